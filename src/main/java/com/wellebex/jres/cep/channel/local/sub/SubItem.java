/*
 * Holds one subscription entry and decides whether an event matches it. The event's service id is
 * tested against serviceList first, and only if that fails is its service alias tested against
 * aliasIdList, both through StringMatcher.matchServiceList.
 */
package com.wellebex.jres.cep.channel.local.sub;

import com.wellebex.jres.common.share.util.StringMatcher;
import com.wellebex.jres.interfaces.share.event.IEvent;

public class SubItem {
	public String nodeName;
	
	/**
	 * services
	 */
	public String services;	
	public String[] serviceList;

	/**
	 * aliasIds
	 */
	public String aliasId;	
	public String[] aliasIdList;
	
	/**
	 * item所在的索引，需要唯一
	 */
	public int index = -1;
	
	/**
	 * 订阅需要的超时时间（3000）
	 */
	public int timeout = 3000;
	
	/**
	 * 根据event判断是否订阅换种号
	 * 
	 * @param event
	 * @return
	 */
	public boolean isSatisfy(IEvent event) {
		if(event == null) {
			return false;
		}

		String currentServiceId = null;
		String currentFunctionId = null;
		boolean result = false;		
		// A null or empty service id, or a null or empty serviceList, skips this check and leaves
		// result false.
		if(event.getServiceId() != null
				&& event.getServiceId().length() != 0
				&& serviceList != null
				&& serviceList.length != 0){
			currentServiceId = event.getServiceId();
			currentFunctionId = null;		
			result = StringMatcher.matchServiceList(currentServiceId, serviceList);
		}
		// The alias check runs only when the service-id check did not match, so an item with both
		// lists set matches on either one.
		if(!result && event.getServiceAlias() != null
				&& event.getServiceAlias().length() != 0
				&& aliasIdList != null
				&& aliasIdList.length != 0){
			currentServiceId = null;
			currentFunctionId = event.getServiceAlias();		
			result = StringMatcher.matchServiceList(currentFunctionId, aliasIdList);
		}		
		return result;
	}
}
