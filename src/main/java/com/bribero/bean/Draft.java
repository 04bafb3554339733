/*
 * Serializable Lombok data holder that the afinal @Table annotation maps to the SQLite table
 * "drafts".
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import net.tsz.afinal.annotation.sqlite.Table;

@Data
@Table(name = "drafts")
public class Draft implements Serializable {
    private int id ;
    private String content ;
    private Date createTime;
}
