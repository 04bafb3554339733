/*
 * Serializable data holder whose accessors, equals, hashCode and toString all come from Lombok's
 * @Data.
 */
package com.bribero.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class SignExample   implements Serializable {
    private long id;

    private long aid;

    private String title;

    private String name;

    private int state;

    /**
     * Kept as a double, unlike the int priceShow and pricePay fields, so it can hold fractions and
     * is subject to binary rounding.
     */
    private double  price;

    private int priceShow;

    private int pricePay;

    private String imgUrl;

    private String gifUrl;

    private String pngUrl;

    private String iconUrl;

    private String saleNum;

    private String showNum;

    private String authorName;

    private  String icon;
}
