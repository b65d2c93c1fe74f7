/*
 * Gives each thread its own business id, starting as an empty string, and its own HashMap, each
 * created lazily on that thread's first get.
 */
package com.wellebex.jres.common.util;

import java.util.HashMap;
import java.util.Map;

public class ThreadVariableStorage {

	public static ThreadLocal<String> threadBusinessId = new ThreadLocal<String>(){

		@Override
		protected String initialValue()
		{
			return "";
		}};
	public static ThreadLocal threadVariableMap =new ThreadLocal(){

		@Override
		protected Map initialValue()
		{
			return new HashMap();
		}};
		
	
	
	
	
	
}
