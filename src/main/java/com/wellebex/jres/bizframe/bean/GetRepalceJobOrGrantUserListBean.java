package com.wellebex.jres.bizframe.bean;

public class GetRepalceJobOrGrantUserListBean extends BaseBean{
	
	private static final long serialVersionUID = 3885977766507874710L;
	
	private Integer today;
	private String rid;
	
	
	/**
	 * @return the today
	 */
	public Integer getToday() {
		return today;
	}
	
	
	/**
	 * @param today the today to set
	 */
	public void setToday(Integer today) {
		this.today = today;
	}

	
	/**
	 * @return the rid
	 */
	public String getRid() {
		return rid;
	}

	
	/**
	 * @param rid the rid to set
	 */
	public void setRid(String rid) {
		this.rid = rid;
	}

	private String userId;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
