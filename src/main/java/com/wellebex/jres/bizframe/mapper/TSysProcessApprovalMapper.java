package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.ProcessApprovalBean;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * Approval process records; the paged variants take a search bean, while the others filter by
 * process type plus the user.
 */
public interface TSysProcessApprovalMapper extends Mapper<TSysProcessApproval>{
    List<TSysProcessApproval> getProcessApprovalList(TSysProcessApproval entity);

    /**
     * [更新审批流程]
     * @param processApproval
     * @return
     */
    void updateProcessApproval(TSysProcessApproval processApproval);

    /**
     * [通过主键删除数据]
     *
     * @param ids
     * @return void
     */
    void deleteBatchByIds(@Param("ids") String[] ids);
    
    /**
     * [根据流程id更新数据状态]
     *
     * @param processId
     * @param status
     * @return void
     */
    void updateProcessApprovalByStatus(@Param("processId") String processId, @Param("status") String status);

    /**
     * [获取审批流程幅度信息条件查询 分页]
     *
     * @param processApprovalBean
     * @return
     */
    List<TSysProcessApproval> getProcessApprovalListByPage( ProcessApprovalBean processApprovalBean);

    /**
     * [获取审批流程幅度信息 限制登录人和审核角色]
     *
     * @param processType
     * @param userId
     * @return
     */
    List<TSysProcessApproval> getProcessApprovalListByProcessType(@Param("processType") String processType, @Param("userId") String userId);
    
    /**
     * [获取审批流程幅度信息 限制申请人和审核角色]
     *
     * @param processType
     * @param userId
     * @return
     */
    List<TSysProcessApproval> getProcessApprovalListByProcessTypeForProposer(@Param("processType") String processType, @Param("userId") String userId);

	/**
	 * [获取审批流程幅度信息 限制登录人和审核角色]
	 * @param processApprovalBean
	 * @return
	 */
	List<TSysProcessApproval> getProcessApprovalNewListByPage(
			ProcessApprovalBean processApprovalBean);
}
