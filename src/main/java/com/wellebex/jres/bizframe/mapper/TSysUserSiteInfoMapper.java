/*
 * Declares the MyBatis data access for user-site records. Generic single-table CRUD for
 * TSysUserSiteInfo comes from the tk.mybatis Mapper base, and the added methods are bound to
 * statements defined outside this interface. Queries take a filled TSysUserSiteInfo as their
 * filter object. Deletes and state updates take plain ids named through @Param, so each statement
 * refers to them by those names.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysUserSite;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 用户机构信息 Mapper接口
 */
public interface TSysUserSiteInfoMapper extends Mapper<TSysUserSiteInfo> {

    List<TSysUserSiteInfo> getUserSiteInfoListByPage(TSysUserSiteInfo tSysUserSiteInfo);

    List<TSysUserSiteInfo> getO45UserSiteInfoListByPage(TSysUserSiteInfo tSysUserSiteInfo);

    List<TSysUserSiteInfo> getO45UserSiteInfoByPage(TSysUserSiteInfo tSysUserSiteInfo);

    void deleteUserSiteInfo(@Param("siteId") String siteId);

    void deleteUserSite(@Param("siteId") String siteId, @Param("userId") String userId);

    /**
     * The whole array is bound under the name userIds, so one call hands every id to the statement
     * at once.
     */
    void deleteUserSiteByUserId(@Param("userIds") String[] userIds);

    void updateSiteInfoState(@Param("userId") String userId, @Param("siteId") String siteId, @Param("useFlag") String useFlag);

    void updateLastLoginTime(TSysUserSite tSysUserSite);

    List<TSysUserSiteInfo> getUserSiteInfoByUserId(TSysUserSiteInfo tSysUserSiteInfo);

    List<TSysUserSite> getUserSiteList(@Param("userId") String userId, @Param("useFlag") String useFlag, @Param("siteId") String siteId);

    void insertUserSite(TSysUserSite tSysUserSite);

    void updateUserSiteInfo(TSysUserSiteInfo tSysUserSiteInfo);

    TSysUserSite getRootAllStatus(@Param("userId") String userId);

    List<TSysUserSiteInfo> getUserSiteByBatchUserIdByPage(TSysUserSiteInfo tSysUserSiteInfo);

    void insertUserSiteList(List<TSysUserSite> insertUserSites);
}
