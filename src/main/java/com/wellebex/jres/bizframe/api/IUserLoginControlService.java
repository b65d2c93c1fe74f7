/*
 * Declares save, list and batch delete of TSysUserLoginControl rows for a user, with the save
 * keyed by ywlxCode and userId.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface IUserLoginControlService {
    ReturnDto save(String ywlxCode,String userId);

    List<TSysUserLoginControl> getListByUserId(String userId);

    ReturnDto deleteBatchByIds(String ids);
}
