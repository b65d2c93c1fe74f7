/*
 * Extends TSysMenu with a list of TSysSubTrans, plural code strings and an isUnionUser flag. It
 * also replaces the inherited rightFlag and subTransCode accessors with its own fields.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

public class TSysMenuSubTransBean extends TSysMenu{

	private List<TSysSubTrans> subTransList;
	
	/**
	 * A String flag starting as "0" rather than a boolean, so checks must compare text.
	 */
	private String isUnionUser = "0";
	
	private String menuCodes;
	
	private String subTransCode;
	
	private String subTransCodes;
	
	private String rightFlag;

	/**
	 * Overriding both accessors sends every get and set to this class's rightFlag field, even when
	 * called through a TSysMenu reference. Whatever state the inherited accessors used is left
	 * untouched.
	 */
	@Override
	public String getRightFlag() {
		return rightFlag;
	}

	@Override
	public void setRightFlag(String rightFlag) {
		this.rightFlag = rightFlag;
	}

	public String getSubTransCodes() {
		return subTransCodes;
	}

	public void setSubTransCodes(String subTransCodes) {
		this.subTransCodes = subTransCodes;
	}

	/**
	 * Same pattern as rightFlag: reads and writes go to this class's subTransCode, separate from
	 * the single-valued subTransCodes String below.
	 */
	@Override
	public String getSubTransCode() {
		return subTransCode;
	}

	@Override
	public void setSubTransCode(String subTransCode) {
		this.subTransCode = subTransCode;
	}

	public String getMenuCodes() {
		return menuCodes;
	}

	public void setMenuCodes(String menuCodes) {
		this.menuCodes = menuCodes;
	}

	public List<TSysSubTrans> getSubTransList() {
		return subTransList;
	}

	public void setSubTransList(List<TSysSubTrans> subTransList) {
		this.subTransList = subTransList;
	}

	public String getIsUnionUser() {
		return isUnionUser;
	}

	public void setIsUnionUser(String isUnionUser) {
		this.isUnionUser = isUnionUser;
	}
}
