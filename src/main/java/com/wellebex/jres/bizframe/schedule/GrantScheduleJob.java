/*
 * Runs two scheduled passes over grant records, each matched against today's yyyyMMdd date. The
 * begin pass takes grants whose begin date is today and sets rights status "2" on the granting
 * user and "3" on the granted user. It then sends message code 1505. The end pass matches on end
 * date, resets both users to "0" and sends 1506.
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.mapper.TSysGrantMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.GrantMsgMQ;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
public class GrantScheduleJob {

	private static Logger log = LoggerFactory.getLogger(GrantScheduleJob.class);
	@Autowired
	private TSysGrantMapper grantMapper;
	@Autowired
	private GrantMsgMQ grantMsgMQ;
	@Autowired
	private TSysUserMapper userMapper;
	
	@Scheduled(cron="${replace.job.begin.cron}")
	public void processReplaceJob(){
		TsysGrant grant = new TsysGrant();
		try {
			String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
			// If the date string is blank, no date is set on the filter and the query runs with
			// that field unset.
			if(StringUtils.isNotBlank(currDateStr)){
				grant.setBeginDate(Integer.parseInt(currDateStr));
			}
			List<TsysGrant> grantList = this.grantMapper.getGrantListByDate(grant);
			for(TsysGrant tempGrant : grantList){
				this.userMapper.updateRightStatus("2", tempGrant.getUserId());//授权人
				this.userMapper.updateRightStatus("3", tempGrant.getGrantUserId());//被授权人
				// Status updates come before the message for each grant; an exception stops the
				// loop, leaving earlier grants already processed.
				this.grantMsgMQ.grantSendMsgForProcess(tempGrant, "1505", false);
			}
		} catch (Exception e) {
			// Exceptions are logged and swallowed, so the scheduler sees a normal return.
			log.info("定时查询进行中的兼岗失败");
		}
		// Logged after the work, whether it succeeded or failed.
		log.info("定时查询进行中的兼岗开始");
	}
	
	@Scheduled(cron="${replace.job.end.cron}")
	public void processReplaceJobForEnd(){
		TsysGrant grant = new TsysGrant();
		try {
			String currDateStr = DateUtil.getCurrentDateString("yyyyMMdd");
			if(StringUtils.isNotBlank(currDateStr)){
				grant.setEndDate(Integer.parseInt(currDateStr));
			}
			List<TsysGrant> grantList = this.grantMapper.getGrantListByDate(grant);
			for(TsysGrant tempGrant : grantList){
				// Both sides of the grant are reset to "0".
				this.userMapper.updateRightStatus("0", tempGrant.getUserId());
				this.userMapper.updateRightStatus("0", tempGrant.getGrantUserId());
				this.grantMsgMQ.grantSendMsgForProcess(tempGrant, "1506", false);
			}
		} catch (Exception e) {
			log.info("定时查询结束的兼岗失败");
		}
		log.info("定时查询进行中的兼岗结束");
	}
}
