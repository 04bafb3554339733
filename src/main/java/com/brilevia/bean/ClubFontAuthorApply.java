/*
 * Holds one application with the applicant's id and address, its state, and the audit remark and
 * time.
 */
package com.brilevia.bean;

import java.util.Date;

import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString.
 */
@Data
public class ClubFontAuthorApply {

    private long id;

    //申请人地址
    private String address;

    //申请人id
    private long cid;

    private Date createTime;

    //申请状态：0申请中，1驳回，2通过
    private int state;

    //审核备注
    private String remark;

    //审核时间
    private Date auditTime;

}
