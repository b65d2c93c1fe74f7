/*
 * Declares three remote operations on position-role data, ids 111021 to 111023: a paged read, a
 * save and a delete, each taking a TSysPositionRoleBean.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

/**
 * The read returns TSysRole rows rather than position-role rows, while savePositionRole and
 * deletePositionRoleByRoleCodes answer with a ReturnDto. The same bean type serves as query
 * filter, record to store and delete request.
 */
@CloudService
public interface IPositionRoleService {

    /**
     * 分页查询岗位角色列表
     *
     * @param positionRoleBean
     * @return
     */
    @CloudFunction(functionId = "111021", apiUrl = "getPositionRoleListByPage")
    DataSet<TSysRole> getPositionRoleListByPage(TSysPositionRoleBean positionRoleBean);

    /**
     * 岗位角色设置
     *
     * @param positionRoleBean 岗位角色表
     * @return
     */
    @CloudFunction(functionId = "111022", apiUrl = "savePositionRole")
    ReturnDto savePositionRole(TSysPositionRoleBean positionRoleBean);

    /**
     * 删除岗位角色
     *
     * @param positionRoleBean
     * @return
     */
    @CloudFunction(functionId = "111023", apiUrl = "deletePositionRoleByRoleCodes")
    ReturnDto deletePositionRoleByRoleCodes(TSysPositionRoleBean positionRoleBean);

}
