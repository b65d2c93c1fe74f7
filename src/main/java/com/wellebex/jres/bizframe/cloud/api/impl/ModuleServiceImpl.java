/*
 * Resolves comma-separated role codes to function sets through the role-right mapper. Only entries
 * whose function-set code carries a partition prefix are kept, and each is returned with that
 * prefix removed.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.FunSetDutyBean;
import com.wellebex.jres.bizframe.cloud.api.ModuleService;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class ModuleServiceImpl implements ModuleService {
	@Autowired
	private TSysRoleRightMapper rolerRightMapper;

    /**
     * 根据角色编号获取功能集列表
     * 
     * @param role_codes 逗号分隔的角色编号
     * @return
     */
    @Override
    public List<FunSetDutyBean> getFunSetByRoleCode(String role_codes) {
        // Blank input gives null, while codes that match nothing give an empty list.
        if(StringUtils.isBlank(role_codes)){
            return null;
        }
        String[] ids = role_codes.split(",");
        List<FunSetDutyBean> list = rolerRightMapper.getFunSetByRoleCode(ids);
        //适配分区码的情况，不含分区码的不返回
		List<FunSetDutyBean> rslist = new ArrayList<FunSetDutyBean>();
		if(list != null && list.size() > 0){
			for (FunSetDutyBean item : list) {
				String subTransCode = item.getFuncsetCode();
				// Splits on every "#" and keeps the second piece, so "P01#F100" becomes "F100" and
				// "P01#F100#X" also becomes "F100". Codes without "#" are dropped.
				String[] tmpSubTransCode=subTransCode.split("\\#");
				if (tmpSubTransCode != null && tmpSubTransCode.length > 1){
					item.setFuncsetCode(tmpSubTransCode[1]);
					rslist.add(item);
				}
			}	
		}
        return rslist;
    }
}
