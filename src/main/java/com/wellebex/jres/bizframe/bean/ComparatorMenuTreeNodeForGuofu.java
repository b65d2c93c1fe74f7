/*
 * Sorts MenuTreeForGuofuBean nodes by orderNo in ascending order and uses id only to break ties.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.Comparator;

/**
 * 菜单树节点比较
 */
public class ComparatorMenuTreeNodeForGuofu implements Comparator<MenuTreeForGuofuBean>{

	@Override
	public int compare(MenuTreeForGuofuBean arg0, MenuTreeForGuofuBean arg1) {
		int flag;
		if(arg0.getOrderNo() != null && arg1.getOrderNo() != null){
			flag = arg0.getOrderNo().compareTo(arg1.getOrderNo());
		}else{
			flag = 0;
		}
		
		// Reached when the orderNos match or either one is null. If either id is also null, the
		// nodes compare equal.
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
