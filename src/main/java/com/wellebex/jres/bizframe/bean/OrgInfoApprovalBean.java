package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysOrganization;

/**
 * The organisation under approval, as read back from the approval's data JSON.
 */
public class OrgInfoApprovalBean extends TSysOrganization {

	/**
	 * Declares no field of its own; all its data comes from TSysOrganization.
	 */
	private static final long serialVersionUID = 1L;

}
