package com.wellebex.jres.bizframe.bean;

/**
 * Condition of the list of approvals the operator started; the common request fields come from BaseBean.
 */
public class GetMyApprovalStartBean extends BaseBean {

	/**
	 * Has no fields of its own. Paging stays null unless the request sets it.
	 */
	private static final long serialVersionUID = 1L;

}
