/*
 * Lombok @Data bean holding an int id, a name, a status and num.
 */
package com.bribero.bean;

import lombok.Data;

/**
 * 字体分类
 */
@Data
public class FontType {

    private int id;
    private String name;
    private int status;
    private int num;
}
