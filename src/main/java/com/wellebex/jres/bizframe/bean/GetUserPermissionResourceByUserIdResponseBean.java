/*
 * Returns two string-to-string maps, one of operation permissions and one of authorization
 * permissions. Each map starts out empty.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.HashMap;
import java.util.Map;

public class GetUserPermissionResourceByUserIdResponseBean{

	/**
	 * Built here so a new instance yields empty maps, not null. The getters hand out the live
	 * maps, so callers can fill them in place.
	 */
	private Map<String,String> optPermissionMap = new HashMap<String,String>();
	private Map<String,String> authPermissionMap = new HashMap<String,String>();
	
	
	public Map<String, String> getOptPermissionMap() {
		return optPermissionMap;
	}


	
	/**
	 * Replaces the map reference; passing null makes the getter return null.
	 */
	public void setOptPermissionMap(Map<String, String> optPermissionMap) {
		this.optPermissionMap = optPermissionMap;
	}


	
	public Map<String, String> getAuthPermissionMap() {
		return authPermissionMap;
	}


	
	public void setAuthPermissionMap(Map<String, String> authPermissionMap) {
		this.authPermissionMap = authPermissionMap;
	}


	public GetUserPermissionResourceByUserIdResponseBean(){

	}
}
