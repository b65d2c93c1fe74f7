package org.syrebex.util;

/**
 * Helper class for passing integers by reference.
 */
public class MInt {

	/**
	 * Create new MInt.
	 */
	public MInt() {
	}
	
	/** Value of mutable integer. */
	public int v;
}
