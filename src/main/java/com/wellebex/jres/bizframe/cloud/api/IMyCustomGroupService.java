/*
 * Declares the remote contract for custom groups, with each method tied by its annotation to a
 * function id and api url. Save and update take the domain group record, while paged listing and
 * batch deletion by ids take TSysMyCustomGroupBean.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysMyCustomGroupBean;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroup;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface IMyCustomGroupService {

    @CloudFunction(functionId = "111621", apiUrl = "saveMyCustomGroup")
    ReturnDto saveMyCustomGroup(TSysMyCustomGroup tSysMyCustomGroup);

    @CloudFunction(functionId = "111622", apiUrl = "updateMyCustomGroup")
    ReturnDto updateMyCustomGroup(TSysMyCustomGroup tSysMyCustomGroup);

    @CloudFunction(functionId = "111623", apiUrl = "getMyCustomGroupListByPage")
    DataSet<TSysMyCustomGroup> getMyCustomGroupListByPage(TSysMyCustomGroupBean tSysMyCustomGroupBean);

    /**
     * Deletes several groups in one call, with the ids carried inside the bean.
     */
    @CloudFunction(functionId = "111624", apiUrl = "deleteMyCustomGroupBatchByIds")
    ReturnDto deleteMyCustomGroupBatchByIds(TSysMyCustomGroupBean tSysMyCustomGroupBean);
}
