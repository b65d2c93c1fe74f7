/*
 * On the archive.log.cron schedule, archives and then truncates the system log table, but only
 * when the isArchiveLog system parameter is true (false if unset).
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.mapper.TSysLogMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
@SuppressWarnings("all")
public class ArchiveScheduleJob {

	private static Logger log = LoggerFactory.getLogger(ArchiveScheduleJob.class);
	@Autowired
	private TSysLogMapper tSysLogMapper;
	@Scheduled(cron="${archive.log.cron}")
	public void processArchiveLog(){		
		try {
			boolean flag = SysParameterUtil.getBoolProperty("isArchiveLog", false);
			if(flag){
				log.info("定时归档日志表开始");
				// Archive runs before truncate, so a failure in archive throws before truncate is
				// reached.
				tSysLogMapper.archive();
				tSysLogMapper.truncate();
				log.info("定时归档日志表成功");
			}
		} catch (Exception e) {
			log.error("定时归档日志表失败", e);
			// Marks the current transaction rollback-only after a failure so that work already
			// done in it is not committed.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}		
	}
}
