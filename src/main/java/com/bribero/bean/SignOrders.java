/*
 * Data holder for a sign order and its query filters. Lombok @Data generates getters, setters,
 * equals, hashCode and toString for every field.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class SignOrders {

    private long id;
    private String code;
    private String orderid;
    private long aid;
    /**
     * Boxed, so it can stay null when unset, unlike aid and eid, which default to 0.
     */
    private Long cid;
    private long eid;
    private int payPrice;//实际付款
    private int state;
    private Date createDate;
    private Date endDate;
    private String imgUrl;
    private String videoUrl;
    private String iconUrl;

    private int payState;//付款状态
    private Date payDate;
    private String payCode;
    private String pngUrl;

    private int recomment;
    private String icon;
    private String authorName;
    private String name;
    private String title;

    private Integer[] ids;
    private String queryStartDate;
    private String queryEndDate;

}
