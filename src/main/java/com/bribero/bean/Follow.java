/*
 * Serializable record of one follow entry: ids, a creation date, border and profile display
 * fields, and an int isFollow flag, with Lombok @Data accessors.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 关注的人
 */
@Data
public class Follow implements Serializable {

    private long id;

    private long cid;

    private long focusId;

    private Date createTime;

    private long border;

    private String borderUrl;

    private String nikename;

    private String icon;

    private String sign;

    private int isFollow;


}
