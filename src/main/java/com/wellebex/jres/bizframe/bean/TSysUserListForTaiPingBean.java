package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUser;
import java.io.Serializable;
import java.util.List;

/**
 * Bean "tsys user list for tai ping": the fields its callers fill and read.
 */
public class TSysUserListForTaiPingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * userList is null until set. No empty list is created here.
	 */
	private List<TSysUser> userList;

	public List<TSysUser> getUserList() {
		return userList;
	}

	public void setUserList(List<TSysUser> userList) {
		this.userList = userList;
	}
}
