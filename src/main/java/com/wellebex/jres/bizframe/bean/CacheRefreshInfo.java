/*
 * Serializable record of one cache refresh: its id, name, refresh message, success marker and last
 * refresh time, all held as strings.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class CacheRefreshInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String name;

	private String fresh_info;

	/**
	 * The success marker is a String, not a boolean, so the bean enforces no set of allowed
	 * values.
	 */
	private String is_fresh_sucess;

	private String fresh_last_time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The accessors keep the underscore names, so bean introspection sees properties spelled as
	 * "fresh_info", "is_fresh_sucess" and "fresh_last_time".
	 */
	public String getFresh_info() {
		return fresh_info;
	}

	public void setFresh_info(String fresh_info) {
		this.fresh_info = fresh_info;
	}

	public String getIs_fresh_sucess() {
		return is_fresh_sucess;
	}

	public void setIs_fresh_sucess(String is_fresh_sucess) {
		this.is_fresh_sucess = is_fresh_sucess;
	}

	public String getFresh_last_time() {
		return fresh_last_time;
	}

	public void setFresh_last_time(String fresh_last_time) {
		this.fresh_last_time = fresh_last_time;
	}

}
