/*
 * Runs two scheduled sweeps over replace-job records. One starts records in status 1 whose begin
 * day has come and moves them to status 2; the other ends records in status 2 whose end day is
 * over and moves them to status 3. Each sweep sets the new status on the record and hands it to
 * TSysReplaceJobService, and a failure on one record is logged while the loop goes on.
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.domain.TSysReplaceJob;
import com.wellebex.jres.bizframe.mapper.TSysReplaceJobMapper;
import com.wellebex.jres.bizframe.service.TSysReplaceJobService;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * 顶岗定时任务
 *
 */
@Service
public class ReplaceJobScheduleJob {
    private static Logger log = LoggerFactory.getLogger(ReplaceJobScheduleJob.class);

    @Autowired
    private TSysReplaceJobMapper tSysReplaceJobMapper;
    @Autowired
    private TSysReplaceJobService tSysReplaceJobService;

    /**
     * 启动已到开始日期的顶岗
     */
    @Scheduled(cron = "${replace.job.begin.cron}")
    public void processReplaceJob() {
        // The begin check is inclusive and uses DateUtil's int day, so a job that begins today
        // starts on today's first run.
        int today = DateUtil.getYearMonthDay(new Date());
        log.info("定时查询未开始的顶岗，如果开始了，更新状态并调用顶岗流程");
        TSysReplaceJob willDoReplaceJob = new TSysReplaceJob();
        willDoReplaceJob.setStatus("1");
        List<TSysReplaceJob> willDoReplaceJobs = tSysReplaceJobMapper.getReplaceJobList(willDoReplaceJob);
        if (null != willDoReplaceJobs) {
            for (TSysReplaceJob tSysReplaceJob : willDoReplaceJobs) {
                try {
                    if (today >= tSysReplaceJob.getBeginDate()) {
                        // The new status is set before the service call, so the service receives
                        // the record already at status 2.
                        tSysReplaceJob.setStatus("2");
                        tSysReplaceJobService.processStartReplaceJob(tSysReplaceJob);
                        log.info(tSysReplaceJob.getUserId() + "开始顶岗" + tSysReplaceJob.getReplaceUserId());
                    }
                } catch (Exception e) {
                    // 单条失败只记录日志，继续处理其余记录
                    log.error(tSysReplaceJob.getUserId() + "开始顶岗" + tSysReplaceJob.getReplaceUserId() + "失败", e);
                }
            }
        }
        log.info("定时查询未开始的顶岗结束");
    }

    /**
     * 终止已过结束日期的顶岗
     */
    @Scheduled(cron = "${replace.job.end.cron}")
    public void processReplaceJobForEnd() {
        Date date = new Date();
        // Unlike the start sweep, this compares strings parsed as longs: DateUtil format 7 against
        // the end day with 235959 appended. The two line up only when format 7 yields the date
        // digits followed by six time digits.
        String today = DateUtil.dateString(date, 7);
        log.info("定时查询进行中的顶岗，如果结束了，更新为到期结束状态并调用终止流程");
        TSysReplaceJob doingReplaceJob = new TSysReplaceJob();
        doingReplaceJob.setStatus("2");
        List<TSysReplaceJob> doingReplaceJobs = tSysReplaceJobMapper.getReplaceJobList(doingReplaceJob);
        if (null != doingReplaceJobs) {
            for (TSysReplaceJob tSysReplaceJob : doingReplaceJobs) {
                try {
                    // Appending 235959 makes the job end from the last second of its end day
                    // rather than the day after. A non-numeric end date fails Long.parseLong and
                    // is caught and logged for that record only.
                    String endDate = tSysReplaceJob.getEndDate() + "235959";
                    if (Long.parseLong(today) >= Long.parseLong(endDate)) {
                        tSysReplaceJob.setStatus("3");
                        tSysReplaceJobService.processEndReplaceJob(tSysReplaceJob);
                        log.info(tSysReplaceJob.getUserId() + "结束顶岗" + tSysReplaceJob.getReplaceUserId());
                    }
                } catch (Exception e) {
                    // 单条失败只记录日志，继续处理其余记录
                    log.error(tSysReplaceJob.getUserId() + "结束顶岗" + tSysReplaceJob.getReplaceUserId() + "失败", e);
                }
            }
        }
        log.info("定时查询进行中的顶岗结束");
    }
}
