/*
 * Records one like: giver, receiver, type and module, with accessors generated by Lombok.
 */
package com.brilevia.bean;

import lombok.Data;

@Data
public class ClubPraise {
    // id
    private long id;
    // 点赞方id
    private long mid;
    // 被点赞方id
    private long cid;
    // 点赞类型
    private int type;
    // 点赞模块
    private int model;

    public ClubPraise() {
    }
}
