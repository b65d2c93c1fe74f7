/*
 * On the user.effective.date.cron schedule, sets status "1" on every user whose effective date is
 * before today, then refreshes the user cache.
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class EffectiveDateScheduleJob {

	private static Logger log = LoggerFactory.getLogger(EffectiveDateScheduleJob.class);
	@Autowired
	private TSysUserMapper userMapper;

	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Scheduled(cron="${user.effective.date.cron}")
	public void updateUserStatusByUser(){
		List<TSysUser> tSysUserList = userMapper.selectAll();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		// Today becomes a yyyyMMdd integer, and comparing such integers orders dates
		// chronologically.
		Integer replace = Integer.valueOf(formatter.format(new Date()).replace("-", ""));

		for(TSysUser sysUser : tSysUserList){
			// The comparison is strict, so a user whose effective date is today is left unchanged
			// until the next day; a null date is skipped.
			if(sysUser.getEffectiveDate()!=null && sysUser.getEffectiveDate() < replace){
				// A new object carrying only the id and status "1" is passed to the update, not
				// the loaded row.
				TSysUser user = new TSysUser();
				user.setUserId(sysUser.getUserId());
				user.setUserStatus("1");
				userMapper.updateUser(user);
			}
		}
		// The cache is refreshed once after the loop, even when no user was updated.
		bizUserCacheService.refresh();
	}
}
