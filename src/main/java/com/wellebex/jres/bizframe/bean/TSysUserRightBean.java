package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserRight;

/**
 * The fields of TSysUserRight with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysUserRightBean extends TSysUserRight {

	/**
	 * Adds no fields beyond those of TSysUserRight.
	 */
	private static final long serialVersionUID = 1L;
}
