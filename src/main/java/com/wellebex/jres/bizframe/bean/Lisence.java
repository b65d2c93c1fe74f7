/*
 * Holds code constants as two-digit strings grouped by their leading digit, and size limits that
 * are also written as strings.
 */
package com.wellebex.jres.bizframe.bean;

public class Lisence {

	public final static String LICENSETYPE = "01";
	public final static String VERSION = "02";
	public final static String VALIDDATE = "03";
	public final static String COMPANYNO = "11";
	public final static String COMPANYNAME = "12";
	public final static String PROVIDERNO = "21";
	public final static String PROVIDERNAME = "22";
	public final static String MAXBRANCH = "31";
	public final static String MAXCLIENT = "32";
	public final static String MAXCONN = "41";
	public final static String ACTIVECONN = "42";
	public final static String MAXPACKETS = "43";
	public final static String MAXBYTES = "44";
	public final static String ROUTEBYNAME = "45";
	public final static String BULDSEND = "46";
	public final static String PROTOCOL = "47";
	public final static String FUNCTIONS = "48";
	/**
	 * BUSINNAME is declared after FUNCTIONS, but its code 92 sits next to MODULEID at 91, so
	 * declaration order does not follow code order.
	 */
	public final static String BUSINNAME = "92";
	public final static String ACUSERNO = "62";
	public final static String MAXACCOUNT = "61";
	public final static String MODULEID = "91";
	/**
	 * Values are not unique across the class: MAXCLIENT and MAX_COMPANY_LONG_LEN are both "32", so
	 * a lookup by value alone cannot tell a code from a limit.
	 */
	public final static String MAX_COMPANY_LONG_LEN		= "32";
	public final static String MAX_COMPANY_SHORT_LEN	= "8";

	public final static String MAX_PROVIDER_LONG_LEN	= "32";
	public final static String MAX_PROVIDER_SHORT_LEN	= "8";

	public final static String MAX_CONTACT_LEN			= "32";
	public final static String MAX_NOTE_LEN			    = "32";
	public final static String MAX_LICENSE_NO_LENGTH	= "64";
	/**
	 * Limits are Strings, so numeric use needs parsing; for example
	 * Integer.parseInt(MAX_BUFFER_SIZE) gives 2048.
	 */
	public final static String MAX_BUFFER_SIZE			= "2048";
	public final static String MAX_FUNCTIONSTR_LEN		= "2048";
	public final static String MAX_REMARK_LEN			= "258";
}
