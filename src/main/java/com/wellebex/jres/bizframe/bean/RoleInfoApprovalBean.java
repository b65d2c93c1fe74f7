package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRole;

/**
 * The role under approval, as read back from the approval's data JSON.
 */
public class RoleInfoApprovalBean extends TSysRole {

	/**
	 * Only the version id is declared; all data comes from TSysRole.
	 */
	private static final long serialVersionUID = 1L;

}
