/*
 * Serializable record of three primitive long ids, a creation Date and text content; Lombok
 * generates its accessors.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class VideoWallPaperCollect implements Serializable {
    private long id;
    private long cid;
    private long vwid;
    private Date createTime;
    private String content;
}
