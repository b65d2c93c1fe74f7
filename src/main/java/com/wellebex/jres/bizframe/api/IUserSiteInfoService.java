package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;

/**
 * 场地用户信息表 服务类
 *
 */
public interface IUserSiteInfoService {

    /**
     * 保存场地用户信息表
     *
     * @param userSiteInfo
     * @return
     */
    ReturnDto save(TSysUserSiteInfo userSiteInfo);

    /**
     * 更新场地用户信息表
     *
     * @param userSiteInfo
     * @return
     */
    ReturnDto update(TSysUserSiteInfo userSiteInfo);

    /**
     * 根据ID删除场地用户信息表
     *
     * @param id
     * @return
     */
    ReturnDto deleteById(Serializable id);

    /**
     * 根据ID获取场地用户信息表
     *
     * @param id
     * @return
     */
    TSysUserSiteInfo getById(Serializable id);

    /**
     * 获取用户场地信息,分页
     *
     * @param userSiteInfo
     * @return
     */
    DataSet<TSysUserSiteInfo> getUserSiteInfoListByPage(TSysUserSiteInfo userSiteInfo);

    /**
     * 批量删除用户场地信息
     *
     * @param ids
     * @param tenantcode
     * @param name
     * @return
     */
    ReturnDto batchDeleteUserSiteInfo(String ids, String tenantcode, String name);

    /**
     * 批量启用用户场地信息
     *
     * @param ids
     * @param tenantcode
     * @param name
     * @return
     */
    ReturnDto activeUserSiteInfo(String ids, String tenantcode, String name);

    /**
     * 批量禁用用户场地信息
     *
     * @param ids
     * @param tenantcode
     * @param name
     * @return
     */
    ReturnDto disabledUserSiteInfo(String ids, String tenantcode, String name);
}
