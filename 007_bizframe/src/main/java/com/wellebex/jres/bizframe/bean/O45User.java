package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * A user as answered to O45. No caller reads or sets a member yet.
 */
public class O45User implements Serializable {

	private static final long serialVersionUID = 1L;

}
