/*
 * Serializable type with no fields or methods of its own.
 */
package com.wellebex.jres.bizframe.vo;

import java.io.Serializable;

/**
 * VeriyCodeResultDto 值对象
 */
public class VeriyCodeResultDto implements Serializable {

	private static final long serialVersionUID = 1L;

}
