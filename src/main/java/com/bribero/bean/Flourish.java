package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

@Data
public class Flourish implements Serializable{
    private long id ;
    private long cid ;
    private String name ;
    private Date createTime;
    private String content ;
    private long fid;//所在碑帖的id
    private int textColor;//文字颜色
    private int textSize;//文字大小
    public int showShader;
    private int startColor;//文字渐变色的起始颜色
    private int endColor;//文字渐变色的结束颜色
    private int shaderType;//0-竖直方向-上到下，1-水平方向-左到右，2-水平线-右到左
    private float shadowX; //文字阴影x坐标
    private float shadowY; //文字阴影y坐标
    private float shadowRadius; //文字阴影羽化程度
    private int shadowColor;//文字阴影颜色
    private int showBorder;//是否需要描边处理
    private int borderColor;//描边颜色
    private float borderWidth;//描边宽度

    private String url;//背景地址
    private String icon;//小图标地址
    private int recomment;//0不是推荐 1是推荐
    private int demo;//这条记录是否需要选择 0都可选 2登录后才能选 1已登录可选
    private String nikename ;
    private String headicon;
    /**
     * As a primitive boolean, Lombok names its getter isCheckCollect rather than getCheckCollect.
     */
    private boolean checkCollect;//是否收藏了
    private int type;//0 我的 1推荐 2收藏

}
