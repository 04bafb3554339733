/*
 * Sign type with sale and settlement prices and its SignDemo entries. Lombok @Data supplies the
 * accessors.
 */
package com.bribero.bean;

import java.util.List;

import lombok.Data;

@Data
public class SignType {
    private int id;
    private String name;
    private float sellPrice;//销售价格
    private float settlePrice;//结算价
    private String remark;
    private String ext1;
    private String ext2;
    private String ext3;
    private String ext4;
    private String ext5;
    private List<SignDemo> data;
}
