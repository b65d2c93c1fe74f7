/*
 * Generic CRUD base for services that work on a tk.mybatis Mapper supplied by a subclass, plus
 * tenant-permission helpers. Write methods catch errors and return a ReturnDto that is left as
 * created on success and filled with message "1000" on failure. Read methods log errors and return
 * null. checkTenantRight gathers the operator's tenants and kind codes from the user-tenant cache,
 * optionally adding child tenants, and checks the requested tenant or kind code against them. The
 * other helpers read the tenant cache or only their arguments.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizTenantCacheService;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.service.BaseService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

import tk.mybatis.mapper.common.Mapper;

public abstract class BaseServiceImpl<T> implements BaseService<T> {

  /**
   * Source of the operator's tenant and kind-code links for checkTenantRight.
   */
  @Autowired
  private UserTenantCacheService userTenantCacheService;

  @Autowired
  private BizTenantCacheService tenantCacheService;

  /**
   * 获取维护对象数据接口，由子类维护
   */
  protected abstract Mapper<T> getMapper();

  /**
   * 新增
   *
   * @param currUserId 当前操作用户
   */
  public ReturnDto save(T t, String currUserId) {
    ReturnDto rs = new ReturnDto();
    try {
      // Errors never reach the caller as exceptions; callers must inspect the returned ReturnDto.
      getMapper().insert(t);
    } catch (Exception e) {
      LoggerUtils.info(this.getClass(), "新增出错" + e);
      // 查询错误号对应信息
      rs = MessageUtil.getMessage(rs, "1000", currUserId);
    }
    return rs;
  }

  /**
   * 按主键修改
   *
   * @param currUserId 当前操作用户
   */
  public ReturnDto update(T t, String currUserId) {
    ReturnDto rs = new ReturnDto();
    try {
      // updateByPrimaryKey writes every mapped column, so null fields in t overwrite the stored
      // values.
      getMapper().updateByPrimaryKey(t);
    } catch (Exception e) {
      LoggerUtils.info(this.getClass(), "修改出错" + e);
      rs = MessageUtil.getMessage(rs, "1000", currUserId);
    }
    return rs;
  }

  /**
   * 按主键删除
   *
   * @param currUserId 当前操作用户
   */
  public ReturnDto deleteById(Serializable id, String currUserId) {
    ReturnDto rs = new ReturnDto();
    try {
      getMapper().deleteByPrimaryKey(id);
    } catch (Exception e) {
      LoggerUtils.info(this.getClass(), "删除出错" + e);
      rs = MessageUtil.getMessage(rs, "1000", currUserId);
    }
    return rs;
  }

  /**
   * 按主键查询，出错时返回 null
   */
  public T getById(Serializable id) {
    T t = null;
    try {
      // Null both when no row matches and when the query fails, so callers cannot tell the two
      // apart.
      t = getMapper().selectByPrimaryKey(id);
    } catch (Exception e) {
      LoggerUtils.info(this.getClass(), "查询出错" + e);

    }
    return t;
  }

  /**
   * 获取列表
   */
  public List<T> getList() {
    List<T> list = null;
    try {
      // Gives null, not an empty list, when the query fails.
      list = getMapper().selectAll();
    } catch (Exception e) {
      LoggerUtils.info(this.getClass(), "查询出错" + e);
    }
    return list;
  }

  /**
   * 分页查询
   */
  public PageInfo<T> getListByPage(int currentNum, int pageSize) {
    PageInfo<T> page = null;
    try {
      // PageHelper.startPage applies to the next query on this thread, which is the selectAll
      // inside getList, so no other query may run between these calls.
      PageHelper.startPage(currentNum, pageSize);
      List<T> list = getList();
      page = new PageInfo<T>(list);
    } catch (Exception e) {
      LoggerUtils.info(this.getClass(), "查询出错" + e);
    }
    return page;
  }

  /**
   *
   * @param operatorCode 操作人员ID
   * @param tenantId     租户ID
   * @param kindCode     条线
   */
  public ReturnDto checkTenantRight(String operatorCode, String tenantId, String kindCode) {
    ReturnDto rs = new ReturnDto();
    List<String> tenantIds = new ArrayList<String>();//保存租户ID
    List<String> kindCodes = new ArrayList<String>();//保存条线KindCode

    // With isOpenTenant false (the default), no check is made and the ReturnDto is returned as
    // created.
    boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
    if(isOpenTenant){
      //1、获取用户所属租户及条线信息
      List<TSysUserTenant> list = this.userTenantCacheService.getUserTenantListByUserId(operatorCode);
      if (list != null && list.size() > 0) {
        // Only direct children of each linked tenant are added, one cache lookup per tenant, and
        // the "admin" operator never gets child tenants.
        boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
        for (TSysUserTenant item : list) {
          tenantIds.add(item.getTenantId());
          kindCodes.add(item.getKindCode());
          // 开启显示子租户数据时，非admin用户同时拥有子租户的权限
          if (isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
            List<TSysTenant> childTenantList = this.tenantCacheService.getTenantInfoByParentId(item.getTenantId());
            if (null != childTenantList && childTenantList.size() > 0) {
              for (TSysTenant t : childTenantList) {
                tenantIds.add(t.getTenantId());
              }
            }
          }
        }
      }
      //未传入操作人员或为admin时不做校验
      if (StringUtils.isNotBlank(operatorCode) && !StringUtils.equals("admin", operatorCode)) {
        boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
        // Example, for an operator linked to tenant T1 with kind K1: (T2, K1) fails with 20006 and
        // (null, K2) fails with 20007 unless isHideKindCode is set. (T1, null) passes. When both
        // values are given, only the tenant is checked.
        if (StringUtils.isNotBlank(kindCode) && StringUtils.isNotBlank(tenantId)) {
          //判断操作人员是否拥有该租户权限
          if (!tenantIds.contains(tenantId)) {
            //返回错误信息
            rs = MessageUtil.getMessage(rs, "20006", operatorCode);
            return rs;
          }
        } else if (StringUtils.isNotBlank(kindCode)) {
          //判断操作人员是否拥有该条线权限
          if (!kindCodes.contains(kindCode) && !isHideKindCode) {
            //返回错误信息
            rs = MessageUtil.getMessage(rs, "20007", operatorCode);
            return rs;
          }
        } else {
          // This branch also covers a blank tenantId, which fails unless the list holds that same
          // value.
          if (!tenantIds.contains(tenantId)) {
            //返回错误信息
            rs = MessageUtil.getMessage(rs, "20006", operatorCode);
            return rs;
          }
        }
      }

    }

    return rs;
  }

  /**
   * 获取指定租户下的所有子租户ID，可选是否包含当前租户
   * @param tenantId
   * @param isIncludeCurrentTenantId 是否包含当前租户
   */
  public String[] getChildTenantIdsByTenantId(String tenantId, boolean isIncludeCurrentTenantId) {
    // Example: with children C1 and C2 and the flag set, the result is [C1, C2, tenantId], with
    // the current tenant last. The result is null when there are no children and either the flag
    // is off or tenantId is null.
    String[] tenantIds = null;
    List<TSysTenant> childTenants = tenantCacheService.getTenantInfoByParentId(tenantId);
    if (null != childTenants && childTenants.size() > 0) {
      if (isIncludeCurrentTenantId) {
        tenantIds = new String[childTenants.size() + 1];
      } else {
        tenantIds = new String[childTenants.size()];
      }
      for (int i = 0; i < childTenants.size(); i++) {
        tenantIds[i] = childTenants.get(i).getTenantId();
      }
      if (isIncludeCurrentTenantId) {
        tenantIds[childTenants.size()] = tenantId;
      }
    } else {
      if (isIncludeCurrentTenantId && tenantId != null) {
        tenantIds = new String[1];
        tenantIds[0] = tenantId;
      }
    }
    return tenantIds;
  }


  /**
   * @param operatorCode
   * @param tenantId
   * @param kindCode
   * @return 1 开放级别 2 机构级别
   */
  protected String getUserTenantLevel(String operatorCode, String tenantId, String kindCode) {
    // Only the presence of both kindCode and tenantId decides the level; operatorCode is not read.
    if (StringUtils.isNotBlank(kindCode) && StringUtils.isNotBlank(tenantId)) {
      return "2";
    }
    return "1";
  }


}
