/*
 * Orders UserMenu items by menu order, then by menu id. At either step, a null on one side counts
 * as a tie.
 */
package com.wellebex.jres.bizframe.bean;

import java.util.Comparator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComparatoO45UserMenu implements Comparator<UserMenu> {
	
	private static Logger log = LoggerFactory.getLogger(ComparatoO45UserMenu.class);
	@Override
	public int compare(UserMenu arg0, UserMenu arg1) {
		try {
			int flag = arg0.getMenu_order() != null && arg1.getMenu_order() != null ? arg0.getMenu_order().compareTo(
					arg1.getMenu_order()) : 0 ;
			return flag != 0 ? flag : 
				arg0.getMenu_id() != null && arg1.getMenu_id() != null ? arg0.getMenu_id().compareTo(arg1.getMenu_id()) : 0 ;
		} catch(Exception e){
			// A null argument throws a NullPointerException above. It is logged here and -1 is
			// returned, so arg0 sorts first.
			log.error("用户菜单比较失败:", e);
			return -1;
		}
	}

}
