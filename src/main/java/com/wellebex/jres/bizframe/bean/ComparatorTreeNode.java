/*
 * Compares TreeNode values by order_no, then by id, and gives 0 when neither field can decide.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.Comparator;

public class ComparatorTreeNode implements Comparator<TreeNode>{

	@Override
	public int compare(TreeNode arg0, TreeNode arg1) {
		int flag;
		if(arg0.getOrder_no() != null && arg1.getOrder_no() != null){
			flag = arg0.getOrder_no().compareTo(arg1.getOrder_no());
		}else{
			flag = 0;
		}

		// If order_no is null on one node, flag is 0 here, so the ids alone decide the order.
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
