/*
 * Orders MenuTreeNode entries by orderNo, then by id, with null values counted as ties.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.Comparator;

/**
 * 菜单树节点比较
 */
public class ComparatorUserMenuTreeNode implements Comparator<MenuTreeNode>{

	@Override
	public int compare(MenuTreeNode arg0, MenuTreeNode arg1) {
		int flag;
		if(arg0.getOrderNo() != null && arg1.getOrderNo() != null){
			flag = arg0.getOrderNo().compareTo(arg1.getOrderNo());
		}else{
			flag = 0;
		}
		
		// Matching orderNos, or a null orderNo on either side, lead here. If both ids are present,
		// they set the order.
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
