/*
 * Declares the remote operations for role-limit records, each bound by `@CloudFunction` to a
 * function ID in the 1123xx range and an apiUrl. Save, update and batch delete return ReturnDto.
 * Paged queries return a DataSet, either of TSysLimitRole or, for the CMS variant, of TSysRole.
 * Most methods take a TSysLimitRoleBean as their query carrier; the all-user paged query uses its
 * own parameter type.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllUserLimitRoleList;
import com.wellebex.jres.bizframe.bean.TSysLimitRoleBean;
import com.wellebex.jres.bizframe.domain.TSysLimitRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * @ClassName ILimitRoleService
 * @Description 角色权限管理接口
 */
@CloudService
public interface ILimitRoleService {

    /**
     * 保存角色权限
     *
     * @param tSysLimitRole 角色实体数据层对象
     * @return
     */
    @CloudFunction(functionId ="112301", apiUrl = "saveLimitRole")
    ReturnDto saveLimitRole(TSysLimitRole tSysLimitRole);

    /**
     * 更新角色权限
     *
     * @param tSysLimitRole 角色实体数据层对象
     * @return
     */
    @CloudFunction(functionId ="112302", apiUrl = "updateLimitRole")
    ReturnDto updateLimitRole(TSysLimitRole tSysLimitRole);

    /**
     * 分页查询角色权限
     *
     * @param tSysLimitRoleBean 角色权限信息查询桥接对象
     * @return
     */
    @CloudFunction(functionId ="112303", apiUrl = "getLimitRoleListByPage")
    DataSet<TSysLimitRole> getLimitRoleListByPage(TSysLimitRoleBean tSysLimitRoleBean);

    /**
     * 根据id列表批量删除角色权限
     *
     * @param tSysLimitRoleBean 角色权限信息列表桥接对象
     * @return
     */
    @CloudFunction(functionId ="112304", apiUrl = "deleteLimitRoleBatchByIds")
    ReturnDto deleteLimitRoleBatchByIds(TSysLimitRoleBean tSysLimitRoleBean);

    /**
     * 查询角色权限名称不重复的列表
     *
     * @param tSysLimitRoleBean 角色权限列表桥接对象
     * @return
     */
    @CloudFunction(functionId ="112305", apiUrl = "getRoleNameList")
    List<TSysRole> getRoleNameList(TSysLimitRoleBean tSysLimitRoleBean);

    /**
     * The function IDs jump from 112305 to 112310 here. This is the only method in the interface
     * that returns a plain String rather than a ReturnDto, list or DataSet.
     */
    @CloudFunction(functionId ="112310", apiUrl = "getIsLimitRoleUserWithRoleCodes")
    String getIsLimitRoleUserWithRoleCodes(TSysLimitRoleBean tSysLimitRoleBean);

    /**
     * This method takes the same TSysLimitRoleBean as getLimitRoleListByPage, but it pages
     * TSysRole rather than TSysLimitRole records, so the two results are not interchangeable.
     */
    @CloudFunction(functionId ="112311", apiUrl = "getCmsLimitRoleListByPage")
    DataSet<TSysRole> getCmsLimitRoleListByPage(TSysLimitRoleBean tSysLimitRoleBean);
    /**
     * @param getAllUserLimitRoleList
     * @return 所有权限列表分页查询
     */
    @CloudFunction(functionId ="112312", apiUrl = "getAllUserLimitRoleListByPage")
    DataSet<TSysLimitRole> getAllUserLimitRoleListByPage(GetAllUserLimitRoleList getAllUserLimitRoleList);
}
