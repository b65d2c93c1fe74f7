package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Answer of the tenant logo query of the login page.
 */
public class TenantLogoInfoBean implements Serializable {

	/**
	 * Declares no fields or methods beyond serialVersionUID.
	 */
	private static final long serialVersionUID = 1L;
}
