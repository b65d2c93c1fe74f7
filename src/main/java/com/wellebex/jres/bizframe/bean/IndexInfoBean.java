package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * The index page information of a logged-in operator. No caller reads or sets a member yet.
 */
public class IndexInfoBean implements Serializable {

	/**
	 * Kept so members can be added without changing the serialized id.
	 */
	private static final long serialVersionUID = 1L;

}
