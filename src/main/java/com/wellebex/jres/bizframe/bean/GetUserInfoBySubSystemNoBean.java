package com.wellebex.jres.bizframe.bean;

/**
 * Takes subsystem numbers as a single string.
 */
public class GetUserInfoBySubSystemNoBean {
	private String  subSystemNos;

	
	/**
	 * @return the subSystemNos
	 */
	public String getSubSystemNos() {
		return subSystemNos;
	}

	
	/**
	 * @param subSystemNos the subSystemNos to set
	 */
	public void setSubSystemNos(String subSystemNos) {
		this.subSystemNos = subSystemNos;
	}
	
	
}
