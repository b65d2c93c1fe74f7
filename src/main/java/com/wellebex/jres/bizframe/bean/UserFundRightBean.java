package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * A fund right of a user, as the Fa6 fund permission answer lists them.
 */
public class UserFundRightBean implements Serializable {

	/**
	 * Declares no fields beyond serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
}
