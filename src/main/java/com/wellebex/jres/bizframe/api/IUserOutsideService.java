/*
 * Declares save, update, paged listing and batch delete of TSysUserOutside rows. The batch delete
 * takes ids as one String with operator, tenant and system.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysUserOutsideBean;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface IUserOutsideService {
    ReturnDto saveUserOutside(TSysUserOutside userOutside);

    ReturnDto updateUserOutside(TSysUserOutside userOutside);

    DataSet<TSysUserOutside> getUserOutSideListByPage(TSysUserOutsideBean userOutsideBean);

    ReturnDto deleteOutUserBatchByIds(String ids, String operatorNo, String tenantId, String systemCode);
}
