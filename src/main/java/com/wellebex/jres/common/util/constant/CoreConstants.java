/*
 * Shared string constants naming a success, failure or errors outcome.
 */
package com.wellebex.jres.common.util.constant;

public interface CoreConstants {
	public final String SUCCESS = "success";
	public final String FAIL = "fail";
	public final String ERRORS = "errors";
}
