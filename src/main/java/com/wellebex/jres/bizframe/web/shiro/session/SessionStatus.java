/*
 * Serializable flag holder whose onlineStatus starts true; because the field is a boxed Boolean,
 * it can also be set to null.
 */
package com.wellebex.jres.bizframe.web.shiro.session;

import java.io.Serializable;

/**
 * 会话在线状态，保存在会话属性 "bizframe-online-status:" 中；新会话为在线
 */
public class SessionStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 是否在线 */
	private Boolean onlineStatus = true;

	public Boolean getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(Boolean onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
}
