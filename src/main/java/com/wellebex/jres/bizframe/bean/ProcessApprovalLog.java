package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One entry of a process approval log. No caller reads or sets a member yet.
 */
public class ProcessApprovalLog implements Serializable {

	/**
	 * Fixed at 1, so adding members later keeps forms already serialized readable.
	 */
	private static final long serialVersionUID = 1L;

}
