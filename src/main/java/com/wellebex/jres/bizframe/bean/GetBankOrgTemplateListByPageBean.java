package com.wellebex.jres.bizframe.bean;

/**
 * Condition of the paged bank organisation template list; the common request fields come from BaseBean.
 */
public class GetBankOrgTemplateListByPageBean extends BaseBean {

	/**
	 * Has no fields of its own. Paging is null unless the request sets it.
	 */
	private static final long serialVersionUID = 1L;

}
