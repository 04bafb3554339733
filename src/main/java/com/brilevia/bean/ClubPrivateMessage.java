/*
 * Describes one private chat message with the sender's and receiver's profile data and
 * per-conversation flags such as unread, pinned and mute, mapped to the local SQLite table
 * private_message through afinal annotations; Lombok generates accessors.
 */
package com.brilevia.bean;

import java.util.Date;

import lombok.Data;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Data
@Table(name = "private_message")
public class ClubPrivateMessage {

    /**
     * The afinal primary key is auto, the local row key, not id, which holds the message id.
     */
    @Id
    private long auto;      // 本地数据库主键
    // 消息id
    private long id;
    private long cid;
    private long fid;
    // 发送人
    private long sendId;
    // 接收人
    private long receiveId;
    // 私聊消息类型
    private int type;
    // 对应上述消息类型的消息内容
    private String content;
    // 消息发送时间
    private Date sendTime;
    // 发送人名称
    private String sendName;
    // 发送人头像地址
    private String sendIconUrl;
    // 发送人头像框地址
    private String sendBorderUrl;
    // 接收人名称
    private String receiveName;
    // 接收人头像地址
    private String receiveIconUrl;
    // 接收人头像框地址
    private String receiveBorderUrl;
    // 是否是会员
    private int vip;
    // 未读
    private int unread;
    // 是否置顶对话
    private int topState;
    // 是否免打扰
    private int notifyState;
    // 聊天对象id
    private long contactId;
    private int listener;

    public ClubPrivateMessage() {
    }

}
