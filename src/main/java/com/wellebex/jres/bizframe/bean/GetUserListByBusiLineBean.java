package com.wellebex.jres.bizframe.bean;

/**
 * Filters users by business line.
 */
public class GetUserListByBusiLineBean {

	//操作员所属场景，接入业务配置的业务线seno
	private String enBusiLine;

	
	/**
	 * @return the enBusiLine
	 */
	public String getEnBusiLine() {
		return enBusiLine;
	}

	
	/**
	 * @param enBusiLine the enBusiLine to set
	 */
	public void setEnBusiLine(String enBusiLine) {
		this.enBusiLine = enBusiLine;
	}
}
