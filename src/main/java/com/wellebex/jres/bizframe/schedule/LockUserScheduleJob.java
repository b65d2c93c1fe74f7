/*
 * Locks users whose last activity is too old. The threshold is the autoUnlockUserForMouth system
 * parameter, compared as a count of whole days. For each user returned by getUnlockUser, the last
 * login date is used, or the creation date when no login is recorded. When the gap exceeds the
 * threshold, the status is set to "3" in the database and both user caches are refreshed. A blank
 * or non-positive parameter disables the job.
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

@Service
@SuppressWarnings("all")
public class LockUserScheduleJob {

	private static Logger log = LoggerFactory.getLogger(LockUserScheduleJob.class);
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	/**
	 * Uses the same cron key as EffectiveDateScheduleJob, so both jobs fire on one schedule.
	 */
	@Scheduled(cron="${user.effective.date.cron}")
	public void lockUserAuto() throws ParseException{
		// Formatting today as yyyyMMdd and parsing it back gives midnight, so the day gap below
		// counts whole days; a parse failure here sits outside the try and propagates.
		int dateNum = DateUtil.getYearMonthDay(new Date());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd"); 
		Date currDate = formatter.parse(dateNum+"");
		String autoUnlockUserForMouth = SysParameterUtil.getProperty("autoUnlockUserForMouth", "");
		try {
			if(StringUtils.isNotBlank(autoUnlockUserForMouth)){
				// Matches only digit strings containing a non-zero digit, such as "30" or "030";
				// "0" and "-5" are rejected. A number too large for int throws
				// NumberFormatException, which is caught below.
				Pattern pattern = Pattern.compile("^[0-9]*[1-9][0-9]*$");
				boolean flag = pattern.matcher(autoUnlockUserForMouth).matches();
				if(flag == true){
					int mouth = Integer.parseInt(autoUnlockUserForMouth);
					TSysUser user = new TSysUser();
					user.setUserStatus("3");
					List<TSysUser> list = userMapper.getUnlockUser(user.getUserStatus());
					if(null != list && list.size() > 0){
						for(TSysUser userUnlock : list){
							TSysUserLogin userLoginInfo = this.userLoginMapper.selectByPrimaryKey(userUnlock.getUserId());
							Date userLoginDate;
							// Users with no login row or a zero last-login date fall back to the
							// creation date; a zero creation date too skips the user.
							if(userLoginInfo == null || userLoginInfo.getLastLoginDate() == 0){
								if(userUnlock.getCreateDate() == 0){
									log.info(userUnlock.getUserId()+"  锁定用户失败，原因是其最后登录时间或创建时间数据异常");
									continue;
								}
								int createDate = userUnlock.getCreateDate();
								userLoginDate = formatter.parse(createDate+"");
							}
							else{
								userLoginDate = formatter.parse(userLoginInfo.getLastLoginDate()+"");
							}
							// Milliseconds divided by 86,400,000 gives days; with a threshold of
							// 30, a gap of 30 days is kept and 31 days locks.
							long betweenDate = (currDate.getTime() - userLoginDate.getTime())/(60 * 60 * 1000 * 24);
							if(betweenDate > mouth){
								userUnlock.setUserStatus("3");
								userMapper.updateLockStatusByUserId(userUnlock);
								// Both caches are refreshed after the database update so lookups
								// see the new status.
								this.bizUserCacheService.refreshUserLoginInfo(userUnlock.getUserId(), null);
								this.bizUserCacheService.refreshUserInfo(userUnlock.getUserId(), userUnlock);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the whole pass, so users later in the list are not checked until
			// the next run.
			log.error("定时锁定用户失败", e);
		}
	}
}
