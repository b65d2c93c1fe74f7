/*
 * Search condition for rights, combining role, transaction, sub-transaction, user and position
 * fields with the paging fields inherited from BaseBean. The constructor presets paging, so a new
 * instance already asks for the first page, and a caller narrows the search by setting only the
 * strings it needs; each string stays null until set.
 */
package com.wellebex.jres.bizframe.bean;

public class PermissionSearchBean extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String roleCode;

	private String transCode;

	private String subTransCode;

	private String rightFlag;

	private String subTransName;

	private String userCode;

	private String positionCode;

	// Page 1 of 10 rows where the request gives no paging; the services page this bean as it is.
	public PermissionSearchBean() {
		// Runs at construction, so any later setPageNo or setPageSize call overrides these values.
		setPageNo(1);
		// With page 1 and size 10, a search that never changes paging gets at most ten rows.
		setPageSize(10);
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getTransCode() {
		return transCode;
	}

	public void setTransCode(String transCode) {
		this.transCode = transCode;
	}

	public String getSubTransCode() {
		return subTransCode;
	}

	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getRightFlag() {
		return rightFlag;
	}

	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getSubTransName() {
		return subTransName;
	}

	public void setSubTransName(String subTransName) {
		this.subTransName = subTransName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}

}
