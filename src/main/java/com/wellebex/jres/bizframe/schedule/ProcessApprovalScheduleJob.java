/*
 * Runs a scheduled two-pass sweep over permission-approval records. The first pass starts records
 * whose start day has arrived, and the second ends running records whose end day has passed. Each
 * pass asks the mapper for records matching a probe object's status pair, compares day numbers
 * from DateUtil, and routes each record by process type to one of the injected services. Business
 * status goes from 0 to 1 on start, or from 0 straight to 2 when no end day is set, and from 1 to
 * 2 on expiry. Since the second pass queries again after the first has saved, a record started in
 * this run whose end day has already passed is also ended in the same run.
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ProcessApprovalEnum;
import com.wellebex.jres.bizframe.domain.TSysProcessApproval;
import com.wellebex.jres.bizframe.mapper.TSysProcessApprovalMapper;
import com.wellebex.jres.bizframe.service.IGrantProcessApprovalService;
import com.wellebex.jres.bizframe.service.IPosProcessApprovelService;
import com.wellebex.jres.bizframe.service.IReplaceJobProcessApprovelService;
import com.wellebex.jres.bizframe.service.IUserProcessApprovelService;
import com.wellebex.jres.bizframe.service.IUserStopProcessApprovelService;
import com.wellebex.jres.bizframe.service.RoleApplyService;
import com.wellebex.jres.bizframe.service.TSysProcessApprovalService;
import com.wellebex.jres.bizframe.service.UserAuthService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * @Description 权限申请流程定时任务
 */
@Service
public class ProcessApprovalScheduleJob {
    private static Logger log = LoggerFactory.getLogger(ProcessApprovalScheduleJob.class);

    @Autowired
    private UserAuthService userAuthService;
    /**
     * Used only for the two list queries, each passed a probe record with status and bizStatus set
     * to the pair wanted.
     */
    @Autowired
    private TSysProcessApprovalMapper tSysProcessApprovalMapper;
    @Autowired
    private IPosProcessApprovelService posProcessApprovelService;
    /**
     * Saves a record's changed business status; every call in this class passes null as the second
     * argument.
     */
    @Autowired
    private TSysProcessApprovalService processApprovalService;
    @Autowired
    private RoleApplyService roleApplyService;
    @Autowired
    private IGrantProcessApprovalService grantProcessApprovalService;
    @Autowired
    private IReplaceJobProcessApprovelService replaceJobProcessApprovelService;
    @Autowired
    private IUserStopProcessApprovelService userStopProcessApprovelService;
    @Autowired
    private IUserProcessApprovelService userProcessApprovelService;

    /**
     * 启动已到开始日期的权限申请，并终止已过结束日期的权限申请
     */
    @Scheduled(cron = "${process.approval.cron}")
    public void execute() {
        // Today as an int from DateUtil, compared directly with the records' int start and end
        // days, so the ordering holds only when all of them use the same numeric day layout.
        int today = DateUtil.getYearMonthDay(new Date());
        log.info("定时查询未开始的权限申请流程，如果开始了，更新状态并调用流程");
        // Probe for records not yet started: status 0 with business status 0.
        TSysProcessApproval willDoProcessApproval = new TSysProcessApproval();
        willDoProcessApproval.setStatus("0");
        willDoProcessApproval.setBizStatus("0");
        List<TSysProcessApproval> willDoProcessApprovals = tSysProcessApprovalMapper
                .getProcessApprovalList(willDoProcessApproval);
        if (null != willDoProcessApprovals && willDoProcessApprovals.size() > 0) {
            for (TSysProcessApproval tSysProcessApproval : willDoProcessApprovals) {
                // The start day is inclusive: a record starting today is started in this run,
                // while one starting tomorrow is left for a later run.
                if (today >= tSysProcessApproval.getStartDate()) {
                    // An end day of 0 means the record has no end. It goes straight to business
                    // status 2, which keeps it out of the second pass, so no end handler ever runs
                    // for it.
                    if (0 == tSysProcessApproval.getEndDate()) {
                        tSysProcessApproval.setBizStatus("2");
                    } else {
                        tSysProcessApproval.setBizStatus("1");
                    }
                    // The status is saved before the type-specific handler runs. If a handler throws,
                    // the status is set back to not started and saved, so the record is retried on
                    // the next run while later records still proceed.
                    processApprovalService.update(tSysProcessApproval, null);
                    try {
                    // Dispatch on process type. Types 1, 2 and 16 pass the data JSON and creator
                    // id, the others pass the whole record, and types 5 and 6 share one handler. A
                    // type that matches no branch still keeps the new status saved above, and type
                    // 16 has a start branch only.
                    if (ProcessApprovalEnum.PROCESS_APPROVAL_1.getCode().equals(tSysProcessApproval.getProcessType()))// 更改岗位数据权限
                    {
                        posProcessApprovelService.updatePosType(tSysProcessApproval.getDataJson(),
                                tSysProcessApproval.getCreateUserId());
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(tSysProcessApproval.getProcessType())) {// 更改岗位角色
                        posProcessApprovelService.updatePosRole(tSysProcessApproval.getDataJson(),
                                tSysProcessApproval.getCreateUserId(), tSysProcessApproval.getCreateUserId());
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_3.getCode().equals(tSysProcessApproval.getProcessType())) {
                        roleApplyService.processStartApplyRole(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_4.getCode().equals(tSysProcessApproval.getProcessType())) {
                        roleApplyService.processStartApplyRoleAuth(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(tSysProcessApproval.getProcessType())
                            || ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(tSysProcessApproval.getProcessType())) {
                        userStopProcessApprovelService.updateStopUser(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(tSysProcessApproval.getProcessType())) {
                        replaceJobProcessApprovelService.processReplaceJobAuth(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_9.getCode().equals(tSysProcessApproval.getProcessType())) {
                        userAuthService.processStartApplyUserAuth(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(tSysProcessApproval.getProcessType())) {
                        grantProcessApprovalService.processStartApplyGrant(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_16.getCode().equals(tSysProcessApproval.getProcessType())){//用户封禁
                        userProcessApprovelService.updateUserBan(tSysProcessApproval.getDataJson(), tSysProcessApproval.getCreateUserId());
                    }
                    } catch (RuntimeException e) {
                        // The continue skips the "started" log line, so only records whose handler
                        // returned normally are logged as started.
                        log.error(tSysProcessApproval.getCreateUserId() + "开始权限申请失败", e);
                        tSysProcessApproval.setBizStatus("0");
                        processApprovalService.update(tSysProcessApproval, null);
                        continue;
                    }
                    log.info(tSysProcessApproval.getCreateUserId() + "开始权限申请");
                }
            }
        }
        log.info("定时查询未开始的权限申请结束");
        log.info("定时查询进行中的权限申请，如果结束了，更新为到期结束状态并调用终止流程");
        // Probe for running records: status 0 with business status 1, read after the first pass
        // has saved its changes.
        TSysProcessApproval doingProcessApproval = new TSysProcessApproval();
        doingProcessApproval.setStatus("0");
        doingProcessApproval.setBizStatus("1");
        List<TSysProcessApproval> doingProcessApprovals = tSysProcessApprovalMapper
                .getProcessApprovalList(doingProcessApproval);
        if (null != doingProcessApprovals) {
            // Unlike the first pass, no exception is caught here, so one failing handler ends the
            // whole run and the records after it wait for the next run.
            for (TSysProcessApproval tSysProcessApproval : doingProcessApprovals) {
                // Strictly greater, so the end day itself is still active: a record ending on day
                // N is ended by the first run on day N+1.
                if (today > tSysProcessApproval.getEndDate()) {
                    tSysProcessApproval.setBizStatus("2");// 更改为到期结束状态
                    // Only types 2, 5 and 6 save business status 2 here before calling their undo
                    // handler. Types 7, 9 and 8 get the record with status 2 set in memory but not
                    // saved by this method, and types 1, 3 and 4 call nothing, so for them the
                    // change stays on the in-memory object.
                    if (ProcessApprovalEnum.PROCESS_APPROVAL_1.getCode().equals(tSysProcessApproval.getProcessType()))// 更改岗位数据权限
                    {
                        // 到期时不做处理
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_2.getCode().equals(tSysProcessApproval.getProcessType())) {// 更改岗位角色
                        processApprovalService.update(tSysProcessApproval, null);
                        posProcessApprovelService.updateBackPosRole(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_3.getCode().equals(tSysProcessApproval.getProcessType())) {
                        // 到期时不做处理
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_4.getCode().equals(tSysProcessApproval.getProcessType())) {
                        // 到期时不做处理
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_5.getCode().equals(tSysProcessApproval.getProcessType())
                            || ProcessApprovalEnum.PROCESS_APPROVAL_6.getCode().equals(tSysProcessApproval.getProcessType())) {
                        processApprovalService.update(tSysProcessApproval, null);
                        userStopProcessApprovelService.updateBackStopUser(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_7.getCode().equals(tSysProcessApproval.getProcessType())) {
                        replaceJobProcessApprovelService.processEndApplyReplaceJobAuth(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_9.getCode().equals(tSysProcessApproval.getProcessType())) {
                        userAuthService.processEndApplyUserAuth(tSysProcessApproval);
                    } else if (ProcessApprovalEnum.PROCESS_APPROVAL_8.getCode().equals(tSysProcessApproval.getProcessType())) {
                        grantProcessApprovalService.processEndApplyGrant(tSysProcessApproval);
                    }
                    // Logged for every expired record, including types 1, 3 and 4, where no
                    // handler was called.
                    log.info(tSysProcessApproval.getCreateUserId() + "结束权限申请");
                }
            }
        }
        log.info("定时查询进行中的权限申请结束");
    }
}
