/*
 * Manages user membership in custom groups: adding a user with an optional validity period,
 * changing that period, removing members, and listing users page by page with their membership
 * marked. save and updateCustomGroupUserById both check for an existing row by groupId plus userId
 * and then pass the record through setDate, which fills in a missing begin or end date and rejects
 * a begin after the end. The two list methods start PageHelper paging, add comma-separated user
 * filters from the userFilterData system parameter, query the mapper, and add membership flags and
 * dictionary labels from bizDictItemCacheService to each row. The delete methods refresh
 * bizCustomGroupService after the mapper call.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupUserRequestBean;
import com.wellebex.jres.bizframe.cache.service.BizCustomGroupService;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupUser;
import com.wellebex.jres.bizframe.mapper.TSysCustomGroupUserMapper;
import com.wellebex.jres.bizframe.service.TSysCustomGroupUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysCustomGroupUserServiceImpl extends BaseServiceImpl<TSysCustomGroupUser> implements TSysCustomGroupUserService{

	@Autowired
	private TSysCustomGroupUserMapper tSysCustomGroupUserMapper;
	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	//群组缓存服务
	@Autowired
	private BizCustomGroupService bizCustomGroupService;
	
	@Override
	protected Mapper<TSysCustomGroupUser> getMapper() {
		return tSysCustomGroupUserMapper;
	}
	/**
	 * 保存群组分配系统用户信息
	 */
	@Override
	public ReturnDto save(TSysCustomGroupUser t) {
		ReturnDto rs = new ReturnDto();
		// 检查参数
		if (null == t) {
			return MessageUtil.getMessage(rs, "2120", null);
		}
		if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs, "2101", null);
		}
		if (StringUtils.isBlank(t.getUserId())) {
			return MessageUtil.getMessage(rs, "2105", null);
		}

		// 检查用户是否已在群组中
		TSysCustomGroupUser bean = new TSysCustomGroupUser();
		bean.setUserId(t.getUserId());
		bean.setGroupId(t.getGroupId());
		TSysCustomGroupUser tSysCustomGroupUser = tSysCustomGroupUserMapper.selectOne(bean);
		if (null != tSysCustomGroupUser) {
			return MessageUtil.getMessage(rs, "2106", t.getOperatorCode());
		}

		// setDate may write a default begin or end date into t, so it must run before the insert;
		// a return code of "-1" stops the save.
		ReturnDto dto = setDate(t);
		if(StringUtils.equals("-1", dto.getReturn_code())){
			return dto;
		}
		
		try {
			tSysCustomGroupUserMapper.insert(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "保存群组分配用户失败" + e);
			return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
		}

		return rs;
	}
	
	/**
	 * 设置开始日期和结束日期的信息
	 * @param t
	 * @return
	 */
	public ReturnDto setDate(TSysCustomGroupUser t){
		ReturnDto rs = new ReturnDto();
		// The caller's values are read before any default is written, so the order check below
		// sees the original input, not the filled-in dates.
		Integer beginDate = t.getBeginDate();
		Integer endDate = t.getEndDate();
		try {
			//如果开始时间为空，结束时间不为空，开始时间赋值为当前时间
			if(beginDate==null&&endDate!=null){
				Date begin =new Date();
				t.setBeginDate(DateUtil.getYearMonthDay(begin));
			}
			//如果开始时间不为空，结束时间为空，则结束时间赋值为99990101
			if(beginDate!=null&&endDate==null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				Date end =sdf.parse("99990101");
				t.setEndDate(DateUtil.getYearMonthDay(end));
				
			}
			//如果开始时间和结束时间都是null中的一个或者开始时间小于等于结束时间，则返回成功
			if(!(beginDate==null||endDate==null||beginDate<=endDate)){
				return MessageUtil.getMessage(rs, "30080", t.getOperatorCode());
			}
		} catch (ParseException e) {
			LoggerUtils.info(this.getClass(), "开始时间与结束时间赋值失败" + e);
			return MessageUtil.getMessage(rs, "1000", t.getOperatorCode());
		}
		return rs;
	}
	
	/**
	 * 查询群组用户信息
	 */
	@Override
	public PageInfo<TSysCustomGroupUser> getCustomGroupUserListByPage(int currentNum, int pageSize,
			TSysCustomGroupUser tSysCustomGroupUser) {
		// PageHelper applies this page to the next mapper query on the same thread, so no other
		// query may run between here and the list call.
		PageHelper.startPage(currentNum, pageSize);
		//设置用户过滤过滤字段
		String userFilterData=SysParameterUtil.getProperty("userFilterData","");
		if (StringUtils.isNotBlank(userFilterData)) {
			List<String> userFilters = Arrays.asList(userFilterData.split(","));
			 if (userFilters != null && userFilters.size()>0) {
		           
		            String[] filters = new String[userFilters.size()];
		            for (int i = 0; i < userFilters.size(); i++){
		            	filters[i]=userFilters.get(i);
		            }
		            tSysCustomGroupUser.setUserFilters(filters);
		        }
			
		}		
		try {
			// A blank group id clears the paging started above and returns null without running
			// a query.
			if(StringUtils.isBlank(tSysCustomGroupUser.getGroupId())){
				PageHelper.clearPage();
				return null;
			}
			List<TSysCustomGroupUser> list = tSysCustomGroupUserMapper.getCustomGroupUserListByPage(tSysCustomGroupUser);
			// Rows whose groupId equals the requested one, ignoring case, are members; all other
			// rows (another or null groupId) are marked as non-members and have their dates
			// blanked, so only membership dates are shown.
			for(TSysCustomGroupUser item:list){
				if(null!=item.getGroupId()&&item.getGroupId().equalsIgnoreCase(tSysCustomGroupUser.getGroupId())){
					item.setGroupStatus("1");
					item.setIfInGroup("<font color=green>是</font>");
				}else{
					item.setGroupStatus("0");
					item.setIfInGroup("<font color=red>否</font>");
					item.setBeginDate(null);
					item.setEndDate(null);
				}
				//默认从缓存中获取用户的类型和状态信息
				String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE",item.getUserType(),"BIZ");
				String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS",item.getUserStatus(),"BIZ");
				item.setUserTypeName(userTypeName);
				item.setUserStatusName(userStatusName);
			}
			// PageInfo reads the total and the page numbers from the paged list that PageHelper
			// returned, so it must wrap that list directly.
			PageInfo<TSysCustomGroupUser> result = new PageInfo<TSysCustomGroupUser>(list);
			return result;
			
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询群组信息失败"+ e);
			return null;
		}
	}

	/**
	 * 根据群组ID删除群组用户对象
	 */
	@Override
	public ReturnDto deleteCustomGroupUserByGroupId(String groupId, String operatorCode, String tenantId) {
		ReturnDto rs= new ReturnDto();
		// Only null is rejected; an empty string still reaches the mapper.
		if(groupId==null){
			return MessageUtil.getMessage(rs, "2101",operatorCode);
		}
		try {
			tSysCustomGroupUserMapper.deleteCustomGroupUserByGroupId(groupId);
			///刷新群组缓存
			bizCustomGroupService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据群组ID删除群组用户失败" + e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}

	/**
	 * 根据群组ID、用户编号列表删除群组用户对象
	 */
	@Override
	public ReturnDto deleteCustomGroupUserByUserIds(String groupId, String[] userIds, String operatorCode,
			String tenantId) {
		ReturnDto rs= new ReturnDto();
		if(groupId==null){
			return MessageUtil.getMessage(rs, "2101",operatorCode);
		}
		// An empty array is not rejected and is passed to the mapper as is.
		if(userIds==null){
			return MessageUtil.getMessage(rs, "2107",operatorCode);
		}
		try {
			tSysCustomGroupUserMapper.deleteCustomGroupUserByUserIds(groupId,userIds);
			///刷新群组缓存
			bizCustomGroupService.refresh();
			return rs;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据群组ID和用户编号批量取消用户失败" + e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
	}
	
	/**
	 * 根据群组ID和用户编号修改用户群组实体
	 */
	@Override
	public ReturnDto updateCustomGroupUserById(TSysCustomGroupUserRequestBean t) {
		ReturnDto rs = new ReturnDto();
		// 检查参数
		if (null == t) {
			// With no request there is no operator code, so "admin" is passed to the message
			// lookup.
			return MessageUtil.getMessage(rs, "1009", "admin");
		}
		if (StringUtils.isBlank(t.getGroupId())) {
			return MessageUtil.getMessage(rs, "2101", t.getOperatorCode());
		}
		if (StringUtils.isBlank(t.getUserId())) {
			return MessageUtil.getMessage(rs, "2105", t.getOperatorCode());
		}
		try {
			// 检查用户是否存在
			TSysCustomGroupUser bean = new TSysCustomGroupUser();
			bean.setUserId(t.getUserId());
			bean.setGroupId(t.getGroupId());
			// Unlike in save, this lookup sits inside the try, so a failure here also yields code
			// 19000.
			TSysCustomGroupUser tSysCustomGroupUser = tSysCustomGroupUserMapper.selectOne(bean);
			if (null == tSysCustomGroupUser) {
				return MessageUtil.getMessage(rs, "2124", t.getOperatorCode());
			}
			// The row that was found is not used further; the lookup object itself, holding only
			// groupId and userId, gets the new dates and becomes the update record.
			bean.setBeginDate(t.getBeginDate());
			bean.setEndDate(t.getEndDate());
			// setDate fills in a missing begin or end date on bean just as in save, and rejects a
			// begin after the end.
			ReturnDto dto = setDate(bean);
			if(StringUtils.equals("-1", dto.getReturn_code())){
				return dto;
			}
			// bean holds only the two keys and the two dates, so those are all the update
			// receives.
			tSysCustomGroupUserMapper.updateBeanById(bean);
		} catch (Exception e) {
			return MessageUtil.getMessage(rs, "19000", t.getOperatorCode());
		}
		return rs;
	}
	
	/**
	 * 查询群组用户信息
	 */
	@Override
	public PageInfo<TSysCustomGroupUser> getCustomGroupUserListApproval(int currentNum, int pageSize,
			TSysCustomGroupUser tSysCustomGroupUser) {
		// Follows the same flow as getCustomGroupUserListByPage and differs only in the mapper
		// query that produces the page.
		PageHelper.startPage(currentNum, pageSize);
		//设置用户过滤过滤字段
		String userFilterData=SysParameterUtil.getProperty("userFilterData","");
		if (StringUtils.isNotBlank(userFilterData)) {
			List<String> userFilters = Arrays.asList(userFilterData.split(","));
			 if (userFilters != null && userFilters.size()>0) {
		           
		            String[] filters = new String[userFilters.size()];
		            for (int i = 0; i < userFilters.size(); i++){
		            	filters[i]=userFilters.get(i);
		            }
		            tSysCustomGroupUser.setUserFilters(filters);
		        }
			
		}		
		try {
			// Clearing the pending page keeps it from being applied to an unrelated later query on
			// this thread.
			if(StringUtils.isBlank(tSysCustomGroupUser.getGroupId())){
				PageHelper.clearPage();
				return null;
			}
			List<TSysCustomGroupUser> list = tSysCustomGroupUserMapper.getCustomGroupUserListApproval(tSysCustomGroupUser);
		
			for(TSysCustomGroupUser item:list){
				if(null!=item.getGroupId()&&item.getGroupId().equalsIgnoreCase(tSysCustomGroupUser.getGroupId())){
					item.setGroupStatus("1");
					item.setIfInGroup("<font color=green>是</font>");
				}else{
					item.setGroupStatus("0");
					item.setIfInGroup("<font color=red>否</font>");
					item.setBeginDate(null);
					item.setEndDate(null);
				}
				//默认从缓存中获取用户的类型和状态信息
				String userTypeName = bizDictItemCacheService.getPrompt("BIZ_USER_CATE",item.getUserType(),"BIZ");
				String userStatusName = bizDictItemCacheService.getPrompt("BIZ_USER_STATUS",item.getUserStatus(),"BIZ");
				item.setUserTypeName(userTypeName);
				item.setUserStatusName(userStatusName);
			}
			PageInfo<TSysCustomGroupUser> result = new PageInfo<TSysCustomGroupUser>(list);
			return result;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(),"查询群组信息失败"+ e);
			return null;
		}
	}

}
