/*
 * Carries menu codes, kind codes, a right flag and a single kind code as string properties on top
 * of the fields inherited from BaseBean.
 */
package com.wellebex.jres.bizframe.bean;

public class CommonBean extends BaseBean {

	private static final long serialVersionUID = 7334637529354182722L;

	private String menuCodes;

	/**
	 * kindCodes and kindCode are separate fields, so setting one leaves the other as it was.
	 */
	private String kindCodes;
	
	private String rightFlag;
	
	private String kindCode;

	public String getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String menuCodes) {
		this.menuCodes = menuCodes;
	}

	public String getKindCodes() {
		return kindCodes;
	}

	public void setKindCodes(String kindCodes) {
		this.kindCodes = kindCodes;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getKindCode() {
		return kindCode;
	}

	public void setKindCode(String kindCode) {
		this.kindCode = kindCode;
	}
	

}
