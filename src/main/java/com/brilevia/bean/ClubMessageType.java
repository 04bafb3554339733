/*
 * Holds one message category's name, state, icon URL and sort order; Lombok generates accessors,
 * and it is Serializable.
 */
package com.brilevia.bean;

import java.io.Serializable;

import lombok.Data;

@Data
public class ClubMessageType implements Serializable {
    // id
	private long id;
	// 消息名称
	private String name;
    // 状态
	private int state;
    // 消息类型图标url
    private String icon;
    // 消息类型排序
    private int sort;

    public ClubMessageType() {
    }
}
