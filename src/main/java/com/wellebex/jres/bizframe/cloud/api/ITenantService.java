/*
 * Declares a remote contract for tenant records and holds no logic of its own. Each method is
 * bound by @CloudFunction to a string function id and to an apiUrl equal to its method name.
 * Eleven of the sixteen methods take a TSysTenant as their only argument, so that one type carries
 * ids, filters and field values alike. The results are ReturnDto, a single TSysTenant, a List, or
 * a DataSet for the paged and tree queries.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.AllotTenantUserReq;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetTenantByTenantIdBean;
import com.wellebex.jres.bizframe.bean.GetTenantIdTreeBean;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassReq;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassRes;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysTenantTreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Ids here run from 119001 to 119016 and none repeats, though several are declared out of numeric
 * order.
 */
@CloudService
public interface ITenantService {

    @CloudFunction(functionId = "119001", apiUrl = "saveTenant")
    public ReturnDto saveTenant(TSysTenant tenantBean);

    @CloudFunction(functionId = "119002", apiUrl = "updateTenant")
    public ReturnDto updateTenant(TSysTenant tenantBean);

    @CloudFunction(functionId = "119003", apiUrl = "deleteTenantIds")
    public ReturnDto deleteTenantIds(TSysTenant tenantBean);

    @CloudFunction(functionId = "119004", apiUrl = "getTenantListByPage")
    public DataSet<TSysTenant> getTenantListByPage(TSysTenant tenantBean);

    @CloudFunction(functionId = "119005", apiUrl = "getTenantList")
    public List<TSysTenant> getTenantList(TSysTenant tenantBean);

    /**
     * This method is numbered 119011 but is declared sixth. It is also the only single-tenant
     * lookup whose argument is a dedicated bean and not TSysTenant.
     */
    @CloudFunction(functionId = "119011", apiUrl = "getTenantByTenantId")
    public TSysTenant getTenantByTenantId(GetTenantByTenantIdBean tenantBean);

    @CloudFunction(functionId = "119006", apiUrl = "batchLockTenantByIds")
    public ReturnDto batchLockTenantByIds(TSysTenant tenantBean);

    @CloudFunction(functionId = "119007", apiUrl = "batchUnlockTenantByIds")
    public ReturnDto batchUnlockTenantByIds(TSysTenant tenantBean);

    @CloudFunction(functionId = "119008", apiUrl = "getTenantListByParentId")
    public List<TSysTenant> getTenantListByParentId(TSysTenant tenantBean);

    /**
     * Here 119010 is declared before 119009.
     */
    @CloudFunction(functionId = "119010", apiUrl = "getParentTenantListByChildId")
    public List<TSysTenant> getParentTenantListByChildId(TSysTenant tenantBean);

    @CloudFunction(functionId = "119009", apiUrl = "deleteTenantLogo")
    public ReturnDto deleteTenantLogo(TSysTenant tenantBean);

    @CloudFunction(functionId = "119012", apiUrl = "getTenantByChangeId")
    public TSysTenant getTenantByChangeId(TSysTenant tenantBean);

    /**
     * getTenantTree and tenantTree share the same argument and result types and differ only in
     * their id and apiUrl. Which of the two a caller reaches depends solely on the name it uses.
     */
    @CloudFunction(functionId = "119013", apiUrl = "getTenantTree")
    public DataSet<TSysTenantTreeNode> getTenantTree(GetTenantIdTreeBean tenantTreeBean);

    @CloudFunction(functionId = "119014", apiUrl = "tenantTree")
    public DataSet<TSysTenantTreeNode> tenantTree(GetTenantIdTreeBean tenantTreeBean);

    /**
     * This method and allotTenantUser below are the only ones here that take request beans of
     * their own in place of TSysTenant or GetTenantIdTreeBean.
     */
    @CloudFunction(functionId = "119015", apiUrl = "getUserByRoleClass")
    public DataSet<GetUserByRoleClassRes> getUserByRoleClass(GetUserByRoleClassReq req);

    @CloudFunction(functionId = "119016", apiUrl = "allotTenantUser")
    public ReturnDto allotTenantUser(AllotTenantUserReq allotTenantUserReq);
}
