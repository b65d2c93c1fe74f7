package com.wellebex.jres.impl.t2channel.comm;

/**
 * Security level of a T2 channel.
 */
public enum T2Safety
{
	/**
	 * No encryption.
	 */
	NONE,

	/** Plain password. */
	PWD,

	/**
	 * SSL/TLS level security.
	 */
	SSL;
}
