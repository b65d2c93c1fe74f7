package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * One operation right of a login answer. No caller reads or sets a member yet.
 */
public class OptAuth implements Serializable {

	/**
	 * Fixed at 1 so members can be added without changing the serialized id.
	 */
	private static final long serialVersionUID = 1L;

}
