package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.domain.TSysPositionRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * @Description: 岗位授权服务
 */
public interface TSysPositionRoleService extends BaseService<TSysPositionRole> {
    /**
     * @description 根据岗位获取所有的岗位角色分页
     * @param page
     * @param pageRows
     * @param queryParam
     * @return
     */
    PageInfo<TSysRole> getPositionRoleListByPage(int page, int pageRows, TSysPositionRole queryParam);



    /**
     * 新增岗位授权
     * @param tSysPositionRole
     * @return
     */
    ReturnDto save(final TSysPositionRole tSysPositionRole);

    /**
     * @description 保存岗位角色列表
     * @param positionRoleBean
     * @return
     */
     ReturnDto savePositionRoles(final TSysPositionRoleBean positionRoleBean);

    /**
     * @description 删除岗位授权与角色的关系
     * @param positionCode
     * @param roleCodes
     * @param saveBefore
     * @param saveAfter
     * @param operator
     * @return
     */
    ReturnDto deletePositionRoleByRoleCodes(final String positionCode, final String[] roleCodes, final String saveBefore, final String saveAfter, final String operator);
}
