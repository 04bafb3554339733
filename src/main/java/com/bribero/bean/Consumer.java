package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class Consumer implements Serializable {

    //获取验证码
    private String checkcode;
    //注册时间
    private String createTime;
    //头像
    private String icon;

    //主键ID
    private long id;
    //消息个数
    private int messageCount;
    //用户名
    private String nikename = "";
    //密码
    private String password;
    //手机号码
    private String phone;
    //盐
    private String salt;
    //状态(1：可用，2：不可用)
    private int state;
    //累计阅读数量
    private int sumReading;
    //token
    private String token;
    //登录类型(1：手机注册，2：微信注册，3：qq注册，4：新浪注册)
    private int type;

    //微信登录ID
    private String wxOpenid;

    //QQ登录ID
    private String qqOpenid;

    //微博登录ID
    private String sinaOpenid;

    //签名
    private String sign;

    //作品数
    private int hwCount;

    //是否允许网友收集自己的语录(0:不允许，1：允许)
    private int sayCollect = 1;

    //是否为vip
    private int vip;

    //话题参与数
    private int topicCount;

    // 当前selected,默认为当前0值
    private long border;

    // 头像框URL
    private String borderUrl;

    // 被赞的次数
    private long good;
    // 被收藏的次数
    private long fans;

    private long followNum;

    /**
     * Lombok names this getter isFollow(), while the int field isFollow below gets getIsFollow(),
     * so the two never clash.
     */
    private boolean follow;

    // 当前userId有没有follow该字体,1是follow
    private int isFollow;

    //背景
    private String bgUrl;

    //话题数
    private long topicNum;

    //备注
    private String remark;

    //是否为字魂评审员，（0为不是）
    private int fontAuthor;

    /**
     * 0为没被拉黑
     * 1为被拉黑
     */
    private int blacklist;

    /**
     * 0为没互相拉黑
     * 1为互相拉黑
     */
    private int otherBlackList;

    /**
     * 0为没有互相关注
     * 1为互相关注
     */
    private int mutual;

    /**
     *  1为东莓
     *  0为不是东莓
     */
    private int limeberry;


    private Date adFreeEndTime;
}
