package com.brilevia.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * As a Serializable class, every field added here must itself be serializable, as Date and the
 * primitives are.
 */
@Data
public class ClubMessage implements Serializable {
    /**
     * Keep this fixed while the field layout stays compatible, because changing it makes
     * previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive id reads 0 until one is assigned.
     */
    private long id;

    private String title;

    private String content;

    private long cid;

    private Date createTime;

    //消息类型：0心情，1资讯，2活动
    private int type;

    //消息状态：0：待审核，1：审核驳回，2：上架，3：下架
    private int state;

    //你丑
    private int pity;

    //有同感
    private int sympathy;

    private String icon;

    //正在阅读
    private int reading;

    //隐藏状态：0：正常，1：隐藏
    private int hideState;

    private String nikename;

    private String phone;

    //消息类型名称
    private String typeName;

    //消息状态名字
    private String stateName;

    private int level;

    private int listener;

    private long border;

    private String borderUrl;

    //1置顶
    private int isTop;

    private String bgUrl;

    //额外的数据
    private long ext1;

    //未隐藏时的文章id
    private long mid;

    //留言是否匿名 1是0否
    private  int saveType;

    //系统时间
    private Date sysTime;

    //所属话题：default灌水区 sign:个性签名
    private String topic;

    //点赞数量
    private long good;

    //点踩数量
    private long stamp;

    //阅读数量
    private long read;

    //回复数量
    private long reply;

    //种类：0:公开，1:互关可见
    private int kind;

    //个性文章卡片效果：1：雪天，2：闪电
    private String manner;

    //分享的数量
    private long share;

    //是否已经收藏了
    private boolean collect;

    //是否关注了作者，1关注
    private boolean follow;

    //可见回复（comment：评论可见；stamp：点踩可见；reply：回复可见）
    private String kindReply;

    //文章图片
    private String imgUrl;

    //是否点赞 1赞
    private boolean checkGood;

    //是否回复 1回复
    private boolean checkReply;

    //是否为信用作者
    private int fontAuthor;

    //字体申请条件
    private String fontCandition;

    //字体下载量
    private int fontCount;

    //是否是vip发布的消息
    private int vip;



}
