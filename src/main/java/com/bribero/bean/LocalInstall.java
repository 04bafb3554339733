/*
 * Serializable record mapped to the localinstall SQLite table through the afinal Table annotation.
 */
package com.bribero.bean;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="localinstall")
@Data
public class LocalInstall implements Serializable {
	/**
	 * Fixed version keeps serialized forms compatible.
	 */
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private String code;
	private Date createTime;
}
