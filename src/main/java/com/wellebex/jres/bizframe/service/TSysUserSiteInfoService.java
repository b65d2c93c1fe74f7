/*
 * Declares the operations on user-site records. Writes, batch deletes and status changes answer
 * with a ReturnDto, while lookups return an entity, a list or a PageHelper PageInfo. The paged
 * queries take no separate page number or size, only the TSysUserSiteInfo bean.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BatchInsertUserSiteInfoBean;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;

public interface TSysUserSiteInfoService {

    ReturnDto save(TSysUserSiteInfo tsysUserSiteInfo);

    ReturnDto  update(TSysUserSiteInfo tsysUserSiteInfo);

    ReturnDto deleteById(String id);

    /**
     * getById accepts any Serializable key while deleteById takes a String, so the two are not
     * symmetric for a caller holding a non-String id.
     */
    TSysUserSiteInfo getById(Serializable id);

    PageInfo<TSysUserSiteInfo> getUserSiteInfoListByPage(TSysUserSiteInfo tsysUserSiteInfo);

    ReturnDto batchDeleteUserSiteInfo(TSysUserSiteInfo tsysUserSiteInfo);

    ReturnDto activeUserSiteInfo(TSysUserSiteInfo tsysUserSiteInfo);

    ReturnDto disabledUserSiteInfo(TSysUserSiteInfo tsysUserSiteInfo);

    List<TSysUserSiteInfo> getUserSiteInfoByUserId(TSysUserSiteInfo tsysUserSiteInfo);

    /**
     * The target site comes before the source site, and both are plain Strings, so swapping them
     * still compiles.
     */
    ReturnDto userSiteCopy(String targetSiteId,String sourceSiteId, String type);

    PageInfo<TSysUserSiteInfo> getUserSiteByBatchUserIdByPage(TSysUserSiteInfo tsysUserSiteInfo);

    /**
     * The tenant id is passed once beside the list rather than inside each bean.
     */
    ReturnDto insertUserSiteInfo(List<BatchInsertUserSiteInfoBean> batchInsertUserSiteInfoBeans,String tenantId);
}
