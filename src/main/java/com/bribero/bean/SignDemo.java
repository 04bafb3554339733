/*
 * Serializable data holder; Lombok's @Data generates its getters, setters, equals, hashCode and
 * toString from the fields below, with no logic of its own.
 */
package com.bribero.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignDemo  implements Serializable {
    private int id;

    private String name;

    private int type;

    private String content;

    private int state;

    private int num;

    private String ext1;

    private String ext2;

    private String ext3;

    private String ext4;

    private String ext5;

    private int price;

    private String typeName;
}
