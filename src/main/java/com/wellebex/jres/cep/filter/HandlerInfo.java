/*
 * Describes one configured handler: its name, class name, enabled flag and string parameters. The
 * class is final, so its protected setters can be called only from this package.
 */
package com.wellebex.jres.cep.filter;

import java.util.HashMap;

public final class HandlerInfo {
	private String name;
	private String className;
	/**
	 * getParamters returns this map itself, so callers can edit it in place. setParamters replaces
	 * it.
	 */
	private HashMap<String, String> paramters = new HashMap<String, String>();
	private volatile boolean enable = true;

	public HandlerInfo(String name, String className, boolean enable) {
		this.name = name;
		this.className = className;
		this.enable = enable;
	}

	protected void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return className;
	}

	protected void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	protected void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public HashMap<String, String> getParamters() {
		return paramters;
	}

	public void setParamters(HashMap<String, String> paramters) {
		this.paramters = paramters;
	}
}
