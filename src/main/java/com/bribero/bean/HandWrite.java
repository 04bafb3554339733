/*
 * Record of one handwriting item: id, cid and code, a name and content, creation and upload dates,
 * a state, a type, a file path, a remark, five spare ext strings, and display fields fid,
 * nikename, icon, num and sumcount. Lombok @Data generates setters, equals, hashCode and toString,
 * and it skips any getter already written by hand.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

/**
 * 手写体(字帖)
 */
@Data
public class HandWrite {

    private int id;

    private long cid;

    private String code;

    private String name;

    private String content;

    private Date createDate;

    private Date uploadDate;

    private int state;

    private int type;

    private String path; //路径

    private String remark; //备注

    /**
     * Five free string slots whose meaning this class leaves entirely to callers.
     */
    private String ext1; // 扩展字段

    private String ext2; // 扩展字段

    private String ext3; // 扩展字段

    private String ext4; // 扩展字段

    private String ext5; // 扩展字段

    private long fid;

    private String nikename;

    private String icon;

    private int num;

    private int sumcount;

    /**
     * These explicit getters return fields exactly as the Lombok-generated ones would, so removing
     * them keeps the same behavior.
     */
    public int getId() {
        return id;
    }

    public long getCid() {
        return cid;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public int getState() {
        return state;
    }

    public int getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getRemark() {
        return remark;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }

    public String getExt4() {
        return ext4;
    }

    public String getExt5() {
        return ext5;
    }

    public long getFid() {
        return fid;
    }

    public String getNikename() {
        return nikename;
    }

    public String getIcon() {
        return icon;
    }

    public int getNum() {
        return num;
    }

    public int getSumcount() {
        return sumcount;
    }
}
