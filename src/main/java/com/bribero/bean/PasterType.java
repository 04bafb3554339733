/*
 * Plain data holder; Lombok's @Data generates its getters, setters, equals, hashCode and toString,
 * and it holds no logic of its own.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class PasterType {

    private long id;

    private String name;

    private String icon;

    private int level;

    private long cid;

    private int showState;

    private int state;

    private Date createTime;

    private String bgColor;

    private int type;

    private String nikename;

    private String consumerIcon;

}
