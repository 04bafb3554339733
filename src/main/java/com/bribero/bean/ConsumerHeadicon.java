/*
 * Serializable data holder; Lombok's @Data generates accessors, equals, hashCode and toString from
 * all ten fields, so it has no logic.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class ConsumerHeadicon implements Serializable{
    private long id;
    private long cid;
    private String url;
    private Date createTime;
    private String content ;
    private String assist ;
    private String bgUrl ;
    private long mid ;
    private String nikename ;
    private String icon ;
}
