package com.wellebex.jres.common.util.constant;

public class StringConstants {

	/**
	 * Get new line symbol (always CRLF).
	 * @return
	 */
	public static String getNewLineSymbol(){
		// Always returns CRLF whatever the platform's line separator is.
		return "\r\n";
	}
}
