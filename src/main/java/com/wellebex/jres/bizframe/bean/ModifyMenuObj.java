/*
 * Carries a menu record together with its list of sub-transaction records in one BaseBean, so a
 * menu change and its sub-transactions travel as a single object.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

public class ModifyMenuObj extends BaseBean {
	public TSysMenu getMenu_info() {
		return menu_info;
	}

	private static final long serialVersionUID = -110029325659436419L;
	private TSysMenu menu_info;

	public void setMenu_info(TSysMenu menuInfo) {
		menu_info = menuInfo;
	}

	/**
	 * Null until set; the setter stores the given list by reference without copying.
	 */
	private List<TSysSubTrans> sub_tran_list;

	public List<TSysSubTrans> getSub_tran_list() {
		return sub_tran_list;
	}

	public void setSub_tran_list(List<TSysSubTrans> subTranList) {
		sub_tran_list = subTranList;
	}
}
