package com.wellebex.jres.bizframe.bean;

import java.util.List;

/**
 * Holds the permitted menu nodes and a right flag string shaped like a JSON object of booleans.
 */
public class GetAllTreeNodeByParentBean extends BaseBean {
	
	private static final long serialVersionUID = 5884731705231882026L;

	/**
	 * Null until set; no empty default is created.
	 */
	private List<MenuTreeNode> rightList;
	
	/**
	 * 权限标识 如:{'mobilepower':true,'r':true,'bm':true,'dm':false,'user':true,'controlbhv':true}
	 */
	private String right;	

	
	/**
	 * @return the rightList
	 */
	public List<MenuTreeNode> getRightList() {
		return rightList;
	}
	
	
	/**
	 * @param rightList the rightList to set
	 */
	public void setRightList(List<MenuTreeNode> rightList) {
		this.rightList = rightList;
	}

	
	/**
	 * @return the right
	 */
	public String getRight() {
		return right;
	}

	
	/**
	 * @param right the right to set
	 */
	public void setRight(String right) {
		this.right = right;
	}
	
}
