package com.brilevia.bean;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString here; cid is a boxed Long, so
 * it can be null.
 */
@Data
public class ClubMessageImage {

    // id
    private long id;
    // 消息id
    private long mid;
    // 图片/视频/语音留言
    private String url;
    // 视频预览图
    private String iconUrl;
    // 插入记录的时间
    private Date createTime;
    // 视频/语音时间长度
    private long length;
    // 状态
    private int state;
    // 图片/视频/语音留言
    private int type;
    // 用户id
    private Long cid;
    // 昵称
    private String nikename;
    // 消息内容
    private String content;

    public ClubMessageImage() {
    }

}
