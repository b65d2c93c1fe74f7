package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.AllotTenantUserReq;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetTenantByTenantIdBean;
import com.wellebex.jres.bizframe.bean.GetTenantIdTreeBean;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassReq;
import com.wellebex.jres.bizframe.bean.GetUserByRoleClassRes;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysTenantTreeNode;

import java.util.List;

/**
 * 租户信息表服务
 */
public interface TSysTenantService {
    /**
     * @description 新增租户
     * @param tenant
     * @return
     */
    ReturnDto saveTenant(final TSysTenant tenant);

    /**
     * @description 修改租户
     * @param tenant
     * @return
     */
     ReturnDto updateTenant(TSysTenant tenant);
    /**
     * @description 删除租户
     * @param id
     * @param user
     * @return
     */
    ReturnDto deleteTenantIds(String id, String user);
    /**
     * 分页查询租户信息表
     * @param queryParam
     * @return
     */
    PageInfo<TSysTenant> getTenantListByPage(final TSysTenant queryParam);

    /**
     * 查询租户信息表列表
     * @param queryParam
     * @return
     */
    List<TSysTenant> getTenantList(TSysTenant queryParam);
    /**
     * 根据租户ID查询租户信息
     * @param queryParam
     * @return
     */
    TSysTenant getTenantByTenantId(GetTenantByTenantIdBean queryParam);
    /**
     * @description 保存其他操作
     * @param ids
     * @param type
     * @param userInfo
     * @return
     */
    ReturnDto saveBatchOptByIds(String[] ids, int type, String userInfo);

    /**
     *根据租户父ID查询租户列表
     * @param parentTenantIds
     * @return
     */
    List<TSysTenant> getTenantListByParentId(TSysTenant parentTenantIds);

    /**
     *根据租户ID查询上级租户信息
     * @param queryParam
     * @return
     */
     List<TSysTenant> getParentTenantListByChildId(TSysTenant queryParam);
    /**
     * @description 删除上传租户logo
     * @param queryParam
     * @return
     */
    ReturnDto deleteTenantLogo(TSysTenant queryParam);

    /**
     * @description 根据租户id查询租户变更信息
     * @param queryParam
     * @return
     */
     TSysTenant getTenantByChangeId(TSysTenant queryParam);

    /**
     * @description 获取tenant相关树
     * @param queryParam
     * @return
     */
    DataSet<TSysTenantTreeNode> getTenantTree(GetTenantIdTreeBean queryParam);



    /**
     * @description 获取tenant相关树
     * @param queryParam
     * @return
     */
    DataSet<TSysTenantTreeNode> tenantTree(GetTenantIdTreeBean queryParam);

    /**
     * @param reqBean
     * @return: PageInfo<GetUserByRoleClassRes>
     */
     PageInfo<GetUserByRoleClassRes> getUserByRoleClass(int page, int pageRows, GetUserByRoleClassReq reqBean);

    /**
     *@description 根据租户id和用户id数组关联用户和租户
     *@return
     */
     ReturnDto insertTenantUser(AllotTenantUserReq tenantUserReq);

}
