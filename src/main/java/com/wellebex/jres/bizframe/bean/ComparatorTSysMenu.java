/*
 * Sorts TSysMenu records by orderNo and breaks ties with menuCode instead of an id.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMenu;

import java.util.Comparator;

/**
 * 菜单树节点比较
 */
public class ComparatorTSysMenu implements Comparator<TSysMenu>{

	@Override
	public int compare(TSysMenu arg0, TSysMenu arg1) {
		int flag;
		if(arg0.getOrderNo() != null && arg1.getOrderNo() != null){
			flag = arg0.getOrderNo().compareTo(arg1.getOrderNo());
		}else{
			flag = 0;
		}
		
		// The menuCode tie-break runs after equal orderNos or a null orderNo. A null menuCode on
		// either side leaves the result at 0.
		if(flag == 0){
			if(arg0.getMenuCode() != null && arg1.getMenuCode() != null){
				flag = arg0.getMenuCode().compareTo(arg1.getMenuCode());
			}else{
				flag = 0;
			}
		}
		return flag;
	}

}
