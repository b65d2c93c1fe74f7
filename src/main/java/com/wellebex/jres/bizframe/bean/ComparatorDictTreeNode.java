/*
 * Sorts DictTreeNode values by order number, then by id when order numbers do not decide.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.vo.DictTreeNode;

import java.util.Comparator;

/**
 * 比较字典TreeNode
 */
public class ComparatorDictTreeNode implements Comparator<DictTreeNode>{

	@Override
	public int compare(DictTreeNode o1, DictTreeNode o2) {
		int flag;
		if(o1.getOrder_no() != null && o2.getOrder_no() != null)
			flag = o1.getOrder_no().compareTo(o2.getOrder_no());
		else 
			flag = 0;
		// Equal or missing order numbers fall through to id. If both ids are not set, the nodes
		// compare as 0.
		if(flag == 0){
			if(o1.getId() != null && o2.getId() != null){
				flag = o1.getId().compareTo(o2.getId());
			}else{
				flag = 0;
			}
		}
		return flag;
	}

}
