/*
 * Maps approval records and their detail rows. TSysApproval rows get the inherited tk.mybatis CRUD
 * plus their own insert, update, delete and query statements. Detail rows are written through
 * insertApprovalDetail and read back through getApprovalDetailList. Some queries return approval
 * entities, while others return purpose-built beans for position, handover and grant approvals.
 * Arguments marked with @Param reach the bound statement under those names; a single bean argument
 * exposes its properties directly.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.ApprovalBean;
import com.wellebex.jres.bizframe.bean.GetMyApprovalStartBean;
import com.wellebex.jres.bizframe.bean.GrantApprovalBean;
import com.wellebex.jres.bizframe.bean.HandoverApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalBean;
import com.wellebex.jres.bizframe.bean.PosApprovalSearchBean;
import com.wellebex.jres.bizframe.bean.UpdateApprovalStatusBean;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysApprovalDetail;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysApprovalMapper extends Mapper<TSysApproval> {

    /**
     * 获取审批信息
     * @return
     */
    public List<TSysApproval> getApprovalInfoByNotApprovalId();

    public List<TSysApproval> getApprovalInfo(TSysApproval approval);

    /**
     * Takes the whole approval entity, next to the generic insert methods inherited from Mapper.
     */
    void insertApproval(TSysApproval approval);

    void updateApprovalId(TSysApproval approval);

    /**
     * Deletes by model type, primary value and operate type together; deleteAllApproval below
     * takes the same first two keys without operateType.
     */
    void deleteApproval(@Param("modelType") String modelType, @Param("primaryValue") String primaryValue, @Param("operateType") String operateType);

    void deleteAllApproval(@Param("modelType") String modelType, @Param("primaryValue") String primaryValue);

    List<TSysApproval> getApprovalInfoList(TSysApproval approval);

    /**
     * Takes a search bean but returns PosApprovalBean rows, a different type from its input. The
     * handover and grant queries below use one bean type for both filter and result.
     */
    List<PosApprovalBean> getPosApprovalInfo(PosApprovalSearchBean PosApprovalSearchBean);

    List<HandoverApprovalBean> getHandoverApprovalInfo(HandoverApprovalBean handoverApprovalBean);

    /**
     * 角色管理查询审批历史信息
     * @param grantApprovalBean
     * @return
     */
    List<GrantApprovalBean> getGrantApprovalInfo(GrantApprovalBean grantApprovalBean);
    /**
     * 查询审批信息
     * @param approval
     * @return java.util.List<com.wellebex.jres.bizframe.domain.TSysApproval>
     */
    List<TSysApproval> getApprovalList(TSysApproval approval);

    /**
     * 查询我申请的审批信息
     * @param getMyApprovalStartBean
     * @return java.util.List<com.wellebex.jres.bizframe.domain.TSysApproval>
     */
    List<TSysApproval> getMyApprovalStart(GetMyApprovalStartBean getMyApprovalStartBean);

    /**
     * 更新审批状态
     * @param tSysApproval
     */
    void updateApprovalStatus(UpdateApprovalStatusBean tSysApproval);

    /**
     * Takes the full TSysApproval entity, whereas updateApprovalStatus above takes a separate
     * UpdateApprovalStatusBean.
     */
    void updateApprovalInfo(TSysApproval tSysApproval);

    /**
     * 插入审批详细信息
     * @param tSysApprovalDetail
     */
    void insertApprovalDetail(TSysApprovalDetail tSysApprovalDetail);

    /**
     * Uses an ApprovalBean as the filter and returns the same TSysApprovalDetail type that
     * insertApprovalDetail writes.
     */
    List<TSysApprovalDetail> getApprovalDetailList(ApprovalBean approvalBean);
}
