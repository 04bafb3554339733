/*
 * Lombok data holder for a sign-in record; param and dateStr each pack three pipe-separated values
 * that callers must split and join themselves.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;

@Data
public class ConsumerSignIn {
    private long id ;
    private long cid;
    private Date signTime;
    private String param;//param1|param2|param3  current_days_in_month|current_days|current_days_points
    private String dateStr;//datestr1|datestr2|datestr3  current_days_in_month|current_days|current_days_points

}
