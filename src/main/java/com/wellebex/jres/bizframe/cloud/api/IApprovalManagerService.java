/*
 * Declares approval-manager operations as a cloud service interface. It covers listing approval
 * managers page by page, switching them active or disabled, and resolving single approvals by id.
 * It also handles an approval from a history record, answers several no-argument UF3 queries, and
 * reports whether approval is switched on for a type. Each method is bound by @CloudFunction to a
 * distinct function id in the 1125xx range and to an apiUrl equal to its method name. The ids do
 * not follow declaration order, so a new method needs an unused id, not the next one down the
 * file.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysApprovalIdBean;
import com.wellebex.jres.bizframe.bean.TSysApprovalManagerBean;
import com.wellebex.jres.bizframe.domain.TSysApprovalHistory;
import com.wellebex.jres.bizframe.domain.TSysApprovalManager;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.Map;

@CloudService
public interface IApprovalManagerService {

    /**
     * 获取审批单列表
     * 
     * @param tSysApprovalManagerBean
     * @return
     */
    @CloudFunction(functionId = "112501", apiUrl = "getApprovalManagerListByPage")
    DataSet<TSysApprovalManager> getApprovalManagerListByPage(TSysApprovalManagerBean tSysApprovalManagerBean);

    /**
     * 审批管理激活或失效
     * 
     * @param tSysApprovalManagerBean
     * @return
     */
    @CloudFunction(functionId = "112502", apiUrl = "activeOrdisabledApprovalManager")
    ReturnDto activeOrdisabledApprovalManager(TSysApprovalManagerBean tSysApprovalManagerBean);

    /**
     * 获取系统中是否设置了引用权限管理员角色
     * 
     * @return
     */
    @CloudFunction(functionId = "112503", apiUrl = "getUserAssignRightsForUF3")
    Map<String, String> getUserAssignRightsForUF3();

    /**
     * Pairs with successApprovalById below: both take the same TSysApprovalIdBean and return a
     * ReturnDto, differing only in function id and apiUrl.
     */
    @CloudFunction(functionId = "112504", apiUrl = "disableApprovalById")
    ReturnDto disableApprovalById(TSysApprovalIdBean tSysApprovalIdBean);

    /**
     * Id 112505 ends the contiguous run; handleApproval below uses 112509, and 112506 to 112508
     * follow it.
     */
    @CloudFunction(functionId = "112505", apiUrl = "successApprovalById")
    ReturnDto successApprovalById(TSysApprovalIdBean tSysApprovalIdBean);

    /**
     * 处理审批
     * 
     * @param TSysApprovalHistory 审批记录
     * @return
     */
    @CloudFunction(functionId = "112509", apiUrl = "handleApproval")
    ReturnDto handleApproval(TSysApprovalHistory TSysApprovalHistory);

    /**
     * 处理引用权控制审批
     *
     * @return
     */
    @CloudFunction(functionId = "112506", apiUrl = "getApplyReplaceJobRightForUF3")
    String getApplyReplaceJobRightForUF3();

    /**
     * 角色管理分配组织机构人员审批
     *
     * @return
     */
    @CloudFunction(functionId = "112507", apiUrl = "getRoleOrgUserForUF3")
    String getRoleOrgUserForUF3();

    /**
     * 根据审批类型获取该系统是否开启了审批模块
     * 
     * @param approvalManagerBean 审批类型
     * @return 是否开启
     */
    @CloudFunction(functionId = "112508", apiUrl = "isOpenApprovalManager")
    String isOpenApprovalManager(TSysApprovalManagerBean approvalManagerBean);

}
