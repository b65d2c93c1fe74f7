/*
 * Extends BaseBean with two strings, a cache id and a cache key, which are stored and returned
 * without checks.
 */
package com.wellebex.jres.bizframe.bean;

public class CacheInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String cacheId;

	private String cacheKey;

	public String getCacheId() {
		return cacheId;
	}

	public void setCacheId(String cacheId) {
		this.cacheId = cacheId;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

}
