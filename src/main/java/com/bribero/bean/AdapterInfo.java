/*
 * Serializable holder for a target path, an action path and an integer message code, built through
 * either constructor and then changed through setters; nothing checks the values, so null paths
 * are stored as given.
 */
package com.bribero.bean;

import java.io.Serializable;

public class AdapterInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String toPath;
	private String actionPath;
	private int message;
	
	/**
	 * Leaves both paths null and message at zero until the setters fill them.
	 */
	public AdapterInfo(){}
	public AdapterInfo(String toPath,String actionPath,int message){
		this.toPath = toPath;
		this.actionPath = actionPath;
		this.message = message;
	}
	public String getToPath() {
		return toPath;
	}
	public void setToPath(String toPath) {
		this.toPath = toPath;
	}
	public String getActionPath() {
		return actionPath;
	}
	public void setActionPath(String actionPath) {
		this.actionPath = actionPath;
	}
	public int getMessage() {
		return message;
	}
	public void setMessage(int message) {
		this.message = message;
	}
}
