package com.wellebex.jres.bizframe.bean;

/**
 * GetOrgByBranchTypeAndKindForUF3    请求参数
 *
 */
public class GetOrgByBranchTypeAndKindForUF3Bean {
	/**
	 * 逗号分隔支部分类。
	 */
	private String branchTypes;
	/**
	 * 逗号分隔支部种类。
	 */
	private String branchKinds;

	
	/**
	 * @return the branchTypes
	 */
	public String getBranchTypes() {
		// Null when unset; no trimming is done.
		return branchTypes;
	}

	
	/**
	 * @param branchTypes the branchTypes to set
	 */
	public void setBranchTypes(String branchTypes) {
		this.branchTypes = branchTypes;
	}

	
	/**
	 * @return the branchKinds
	 */
	public String getBranchKinds() {
		return branchKinds;
	}

	
	/**
	 * @param branchKinds the branchKinds to set
	 */
	public void setBranchKinds(String branchKinds) {
		this.branchKinds = branchKinds;
	}
}
