package com.bribero.bean;

import java.util.Date;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class ConsumerAccount {
    // ID
    private long id;
    // 用户ID
    private long cid;
    // 金币数量,默认0
    private int goldAmount;
    // 钻石数量,默认0
    private int diamondAmount;
    // 默认1 1:启用；2：不启用
    private int state;
    //是否允许提现（默认0：可提现）（1:不可提现）
    private int cashState;
    // 创建时间
    private Date createTime;
    // 最后更新时间
    private Date lastUpdateTime;
    // 新人任务完成数量
    private int newman;
    // 视频任务完成数量
    private int videoCount;
    // 签到任务完成数量
    private int signinCount;
    // 点赞任务完成数量
    private int goodCount;
    // 回复任务完成数量
    private int replyCount;
    // 分享任务完成数量
    private int shareCount;
    // 每日任务
    private String dayTask;
    // 挑战任务
    private String challengeTask;
}
