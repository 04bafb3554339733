/*
 * Data holder with Lombok-generated accessors, equals, hashCode and toString; it does not
 * implement Serializable.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class ConsumerHeadiconBorder {
    private long id;
    private String url;
    private Date createTime;
    private long vip;
    private int state ;
    private String name ;
    private int buy;
}
