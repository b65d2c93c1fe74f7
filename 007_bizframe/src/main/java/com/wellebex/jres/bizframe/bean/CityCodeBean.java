package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Condition of the city code query by province. No caller reads or sets a member yet.
 */
public class CityCodeBean implements Serializable {

	private static final long serialVersionUID = 1L;

}
