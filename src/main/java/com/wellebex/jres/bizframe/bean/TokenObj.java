/*
 * Groups three String-to-String maps named auths, funcids and urls. The maps are stored and
 * returned as given, so a caller changing a returned map changes this object's state too.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Bean "token obj": the fields its callers fill and read.
 */
public class TokenObj implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until its setter is called.
	 */
	private Map<String, String> auths;

	private Map<String, String> funcids;

	private Map<String, String> urls;

	public Map<String, String> getAuths() {
		return auths;
	}

	public void setAuths(Map<String, String> auths) {
		this.auths = auths;
	}

	public Map<String, String> getFuncids() {
		return funcids;
	}

	public void setFuncids(Map<String, String> funcids) {
		this.funcids = funcids;
	}

	public Map<String, String> getUrls() {
		return urls;
	}

	public void setUrls(Map<String, String> urls) {
		this.urls = urls;
	}
}
