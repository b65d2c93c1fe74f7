package com.wellebex.jres.bizframe.bean;

/**
 * Links one custom group to a set of kind codes held as one string.
 */
public class CustomGroupKindBean extends BaseBean {


	private static final long serialVersionUID = 3744160871699416847L;

	/**
	 * Both fields are unchecked and may be null.
	 */
	private String groupId;
	
	private String kindCodes;

	
	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	
	/**
	 * @param groupId the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	
	/**
	 * @return the kindCodes
	 */
	public String getKindCodes() {
		return kindCodes;
	}

	
	/**
	 * @param kindCodes the kindCodes to set
	 */
	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}
	
}
