/*
 * Feedback message stored in the afinal sqlite table feedback. It keeps a local id and the
 * server's fbId separately.
 */
package com.bribero.bean;

import java.util.Date;

import lombok.Data;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "feedback")
@Data
public class Feedback {
	private int id;
	private int fbId;	// server id
	private int type;	// 1 user, else reply
	private String content;
	private Date fbTime;
}
