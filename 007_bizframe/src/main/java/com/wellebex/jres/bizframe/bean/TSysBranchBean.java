package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysBranch;

/**
 * The fields of TSysBranch with those the callers of its jobs pass besides them (paging, batch codes, terminal facts).
 */
public class TSysBranchBean extends TSysBranch {

	private static final long serialVersionUID = 1L;
}
