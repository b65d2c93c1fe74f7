package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;

/**
 * The fields of TSysSpaceRoleUser with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysSpaceRoleUserBean extends TSysSpaceRoleUser {

	/**
	 * This class adds nothing to TSysSpaceRoleUser except its own serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
}
