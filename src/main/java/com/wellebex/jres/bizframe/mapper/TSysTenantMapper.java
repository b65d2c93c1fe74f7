package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetTenantIdTreeBean;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.vo.TSysTenantTreeNode;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.MapKey;
import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 租户操作
 */
public interface TSysTenantMapper extends Mapper<TSysTenant>{

    /**
     * 根据ids批量删除客户
     * @param tenantIds
     */
    void deleteTenantByIds(@Param("list")List<String> tenantIds);

    /**
     * 客户分页信息
     * @param sysTenant
     * @return
     */
    List<TSysTenant> getTenantListByPage(TSysTenant sysTenant);

    /**
     * 根据客户编号获取客户信息
     */
    TSysTenant getTenantByTenantId(@Param("tenantId") String tenantId);

    /**
     * 解锁客户
     * @param ids
     */
    void unlockBatchByIds(@Param("ids")String[] ids);

    /**
     * 锁定客户
     * @param ids
     */
    void lockBatchByIds(@Param("ids")String[] ids);

    /**
     * 查询当前客户节点下是否有子节点客户
     * @param tSysTenant
     * @return
     */
    List<TSysTenant> getTenantListByParentId(TSysTenant tSysTenant);

    /**
     * 删除客户的
     * @param ids
     */
    void deleteTenantLogo(@Param("ids")String[] ids);

    /**
     * 以租户编号tenantId为key
     * 获取全量的租户Map
     */
    @MapKey("tenantId")
	Map<String,TSysTenant> getAllTenantMaps();

    /**
     * 获取租户树列表（只供登录页租户树查询使用）
     */
	List<TSysTenantTreeNode> getAllTenantTree(GetTenantIdTreeBean bean);
}
