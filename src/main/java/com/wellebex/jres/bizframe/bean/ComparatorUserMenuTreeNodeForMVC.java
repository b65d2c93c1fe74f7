/*
 * Sorts MenuTreeNodeForMVC entries by order_no and uses id as the tie-breaker.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.Comparator;

/**
 * 菜单树节点比较
 */
public class ComparatorUserMenuTreeNodeForMVC implements Comparator<MenuTreeNodeForMVC>{

	@Override
	public int compare(MenuTreeNodeForMVC arg0, MenuTreeNodeForMVC arg1) {
		int flag;
		if(arg0.getOrder_no() != null && arg1.getOrder_no() != null){
			flag = arg0.getOrder_no().compareTo(arg1.getOrder_no());
		}else{
			flag = 0;
		}
		
		// Runs when order_no gave 0, either from equal values or from a null. Null ids leave the
		// nodes equal.
		if(flag == 0){
			if(arg0.getId() != null && arg1.getId() != null){
				flag = arg0.getId().compareTo(arg1.getId());
			}else{
				flag = 0;
			}
		}
		return flag;
	}

}
