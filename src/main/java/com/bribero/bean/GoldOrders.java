package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class GoldOrders {

    private long id; //订单id

    private long cid; //用户id

    private int amount; //变更数量

    private int type; //订单类型

    private Date createTime; //操作时间

    private String typeName; //交易类型名称

    private String targetName; //交易对象

    private long targetId;  //交易对象id

    private String content; //详情


}
