/*
 * Runs a scheduled cleanup of expired temporary authorizations and, when enabled, emails each
 * affected user a list of authorizations about to expire. Everything is gated by the systemName
 * parameter equalling UF3. The cleanup and the reminder sit in separate try blocks, so a failed
 * delete does not stop the reminders. Reminder rows come from the mapper for the window from today
 * to today plus the configured warning days. They are grouped per user and become one HTML table
 * mail for each user whose cached email passes isEmail.
 */
package com.wellebex.jres.bizframe.schedule;

import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.message.mail.MailSender;
import com.wellebex.jres.bizframe.message.mail.MailSenderUtils;
import com.wellebex.jres.bizframe.service.impl.TSysUserServiceImpl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

/**
 * @Description 到期临时授权定时任务
 */
@Service
public class ProvisionalAuthScheduleJob {
	
    private static Logger log = LoggerFactory.getLogger(ProvisionalAuthScheduleJob.class);
    
    /**
     * Supplies both the delete of overdue rights and the query for rights that expire inside the
     * warning window.
     */
    @Autowired
    private TSysUserAuthMapper tsysUserAuthMapper;
    
    /**
     * Looked up once per user to get the name and email for the reminder.
     */
    @Autowired
    private BizUserCacheService bizUserCacheService;
    
    /**
     * 清理过期临时授权和到期提醒临时授权
     */
    @Scheduled(cron = "${provisional.auth.log.cron}")
    public void processArchiveLog() {
    	
    	// Any other or missing systemName makes the whole method do nothing.
    	boolean isUF3 = ("UF3".equals(SysParameterUtil.getProperty("systemName", "")));
		if(isUF3) {
			Calendar cal = Calendar.getInstance();
		    SimpleDateFormat sp = new SimpleDateFormat("yyyyMMdd"); 
		    //获取当前时间
		    cal.add(Calendar.DATE, 0); 
		    Date todayDate = cal.getTime();
		    // Today is the yyyyMMdd pattern parsed to an eight-digit int, so later days compare
		    // greater. The same Calendar is reused below, so the warning day is counted from this
		    // instant.
		    int today = Integer.parseInt(sp.format(todayDate));
		    
		    //清理过期开始
			try {
				log.info("清理过期临时授权开始");
				tsysUserAuthMapper.deleteOverdueAuth(today);
				log.info("清理过期临时授权完成！");
			} catch (Exception e) {
				log.error("清理过期临时授权失败", e);
			}
			//清理过期结束

			//获取是否开启
			try {
				boolean isAuthOverdueWarning = SysParameterUtil.getBoolProperty("isAuthOverdueWarning", false);
				if(isAuthOverdueWarning) {
					//获取提前天数，默认3天
					int warningDays = SysParameterUtil.getIntProperty("overdueWarningDays", 3);
					// Calendar arithmetic rolls over month and year ends. With the default of 3, a
					// run on the 30th of a 30-day month gives the 3rd of the next month, which
					// yyyyMMdd then turns into a correctly ordered int.
					cal.add(Calendar.DATE, warningDays); 
					Date warnDate = cal.getTime();
					int warnDay = Integer.parseInt(sp.format(warnDate));
					
					//开始逻辑
					log.info("临时授权到期提醒开始");
					log.info("临时授权到期警告提前天数："+warningDays);
					
					//查询所有到期授权
					List<TSysUserOrgRight> userOrgRights = tsysUserAuthMapper.getOverdueAuth(today, warnDay);
					//按用户id分组
					Map<String, List<TSysUserOrgRight>> userAuthMap = new HashMap<String, List<TSysUserOrgRight>>();
					// Grouping keeps each user's rights in query order, so one mail lists all of
					// that user's expiring rights.
					for(TSysUserOrgRight userOrgRight:userOrgRights) {
						String userId = userOrgRight.getUserId();
						if(userAuthMap.containsKey(userId)) {
							userAuthMap.get(userId).add(userOrgRight);
						}else {
							List<TSysUserOrgRight> singleUserOrgRights = new ArrayList<TSysUserOrgRight>();
							singleUserOrgRights.add(userOrgRight);
							userAuthMap.put(userId, singleUserOrgRights);
						}
					}
					//进行邮箱提醒
					for(String userId:userAuthMap.keySet()) {
						TSysUser user = bizUserCacheService.getUserInfoByUserId(userId);
						List<TSysUserOrgRight> tSysUserOrgRights = userAuthMap.get(userId);
						
						MailSender mailInfo = new MailSender();
						// Users with a blank or malformed email are logged under
						// TSysUserServiceImpl's logger and skipped; no mail is sent to them.
						if (StringUtils.isBlank(user.getEmail())) {
							LoggerUtils.info(TSysUserServiceImpl.class, "用户" + userId + "邮箱为空，通知失败，请完善该用户信息！");
							continue;
						} else if (!this.isEmail(user.getEmail())) {
							LoggerUtils.info(TSysUserServiceImpl.class,
									"用户" + userId + "邮箱为" + user.getEmail() + "，该邮箱不合法，请正确完善该用户信息！");
							continue;
						} else {
							mailInfo.setToAddress(user.getEmail().split(","));
						}
						mailInfo.setAttachFileNames(new String[] { "" });
		
						mailInfo.setSubject(user.getUserName()+"用户临时授权到期提醒");
						StringBuilder stringBuilder = new StringBuilder();
						stringBuilder.append("<html>\n<body>\n\n<p>您好：</p>\n");
						stringBuilder.append("<p>您有以下权限即将到期，为防止权限失效为您带来不便，请尽快处理事务或者申请更长时间！</p>\n");
						stringBuilder.append("<table border=\"1\">\n<tr>\n"
								+ "  <td>菜单名称（资源名称）</td>\n" + "  <td>菜单编号（资源编号）</td>\n" + "  <td>权限名称</td>\n" + "  <td>权限编号</td>\n"
								+ "  <td>权限所属组织</td>\n" + "  <td>权限类型</td>\n" + "  <td>开始时间</td>\n" + "  <td>结束时间</td>\n" + "</tr>\n");
						for (TSysUserOrgRight tSysUserOrgRight : tSysUserOrgRights) {
							stringBuilder.append("<tr><td>")
									.append(tSysUserOrgRight.getTransName())
									.append("</td>\n");
							stringBuilder.append("<td>").append(tSysUserOrgRight.getTransCode())
									.append("</td>\n");
							stringBuilder.append("<td>").append(tSysUserOrgRight.getSubTransName())
									.append("</td>\n");
							stringBuilder.append("<td>").append(tSysUserOrgRight.getSubTransCode())
									.append("</td>\n");
							stringBuilder.append("<td>").append(tSysUserOrgRight.getOrgName())
									.append("</td>\n");
							// A right flag of 1 is shown with the operate label; any other value,
							// null included, is shown with the grant label.
							String rightFlag = "1".equals(tSysUserOrgRight.getRightFlag())?"操作":"授权";
							stringBuilder.append("<td>").append(rightFlag)
									.append("</td>\n");
							stringBuilder.append("<td>").append(tSysUserOrgRight.getBeginDate())
									.append("</td>\n");
							stringBuilder.append("<td>").append(tSysUserOrgRight.getEndDate())
									.append("</td></tr>\n");
						}
						stringBuilder.append("</table>\n<p>——操作员中心</p>\n\n</body>\n</html>\n");
						mailInfo.setContent(stringBuilder.toString());
		
						// 得到邮件服务请求
						boolean flag = MailSenderUtils.send(mailInfo, "2");
						// A false return is not logged, so only successful sends leave a trace.
						if (flag) {
							LoggerUtils.info(TSysUserServiceImpl.class, "提醒用户" + userId + "临时授权到期邮件发送成功！");
						}
					}
					
					log.info("临时授权到期提醒完成！");
				}
			} catch (Exception e) {
				// The catch sits outside the per-user loop, so an exception for one user stops the
				// mails to every user after it.
				log.error("临时授权到期提醒失败", e);
			}
			
		}
    }
    
	/***
	 * 方法描述:验证邮箱
	 */
	private boolean isEmail(String email) {
		if (email == null) {
			return false;
		}
		// The whole string must match. The local part is runs of letters or digits, each
		// optionally followed by one hyphen, pipe or dot, and it ends in a letter or digit. After
		// the @ come one or more labels of letters or digits, each with at most one hyphenated
		// part and a trailing dot, then two or more letters. The pattern is compiled again on
		// every call.
		String regEx1 = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
		Pattern p = Pattern.compile(regEx1);
		Matcher m = p.matcher(email);
		if (m.matches())
			return true;
		else
			return false;
	}
}
