/*
 * Request bean whose ids arrive as one unsplit string; trimming, splitting and empty entries are
 * all left to the code that reads it.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.BaseBean;

/**
 * 缓存刷新请求：操作员、客户端ip（见BaseBean）及要刷新的缓存编号
 */
public class CacheRefreshInfoBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	// 缓存编号，多个以逗号分隔
	private String ids;

	public String getIds() {
		return ids;
	}

	public void setIds(String ids) {
		this.ids = ids;
	}

}
