package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysApprovalManagerBean;
import com.wellebex.jres.bizframe.domain.TSysApprovalHistory;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.Map;

/**
 * Manages approval configuration: paged listing, enable/disable, lookup by model and button, UF3
 * process references, and a shared handler for approvals.
 */
public interface TSysApprovalManagerService extends BaseService<TSysApprovalManager> {
    /**
     * 分页查询，含查询条件
     *
     * @param pageNum  页数
     * @param pageSize 每页条数
     * @param bean     bean
     * @return list
     */
    PageInfo<TSysApprovalManager> getApprovalManagerListByPage(int pageNum, int pageSize, TSysApprovalManagerBean bean);

    /**
     * 启用/禁用审批
     *
     * @param id       审批管理id
     * @param useFlag  启用标记
     * @param tenantId 租户id
     * @return entity
     */
    ReturnDto activeOrdisabledApprovalManager(String id, String useFlag, String tenantId);

    /**
     * 根据模型id, 按钮id获取审批管理
     *
     * @param modelId 数据id
     * @param btnId   按钮id
     * @return entity
     */
    TSysApprovalManager getApprovalManagerByModelAndBtn(String modelId, String btnId);
    
    /**
     * 获取用户分配权限 key为uf3Process标记
     */
    Map<String, String> getUserAssignRightsForUF3();
    
    /**
     * 获取代岗权限引用 twf processid
     */
    String getApplyReplaceJobRightForUF3();
    
    /**
     * 获取角色 机构用户 引用 uf3 processid
     */
    String getRoleOrgUserForUF3();
    
    
    /**
     * uf3 公共办理审批接口 供TWF调用
     */
    ReturnDto handleApproval(TSysApprovalHistory approvalHistory);

}
