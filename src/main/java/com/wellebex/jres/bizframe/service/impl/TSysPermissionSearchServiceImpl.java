/*
 * Read-only permission lookups: roles by menu, roles held by a user, users holding a role, roles
 * by position and positions by role. Most methods call PageHelper.startPage just before the mapper
 * query, so paging happens in SQL. getRoleUserListByRole instead loads every row, merges
 * duplicates and slices the page in memory. Codes are turned into display names through the
 * dictionary, organization, kind and position caches. Exceptions are logged and give an empty
 * PageInfo, except in getOrgPositionByRoleCodePage, which returns null.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.mapper.TSysPermissionSearchMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionSearchService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysPermissionSearchServiceImpl implements TSysPermissionSearchService{

	@Autowired
	private TSysPermissionSearchMapper tSysPermissionSearchMapper;
	/**
	 * The caches only turn stored codes into display names. Nothing here writes to them.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    @Autowired
    private BizKindCacheService bizKindCacheService;
    @Autowired
    private BizPositionCacheService bizPositionCacheService;
	
	/**
	 * 根据菜单编号查询相同菜单编号下的所有角色信息
	 */
	@Override
	public PageInfo<TSysRole> getRoleListByMenuCode(String transCode, String subTransCode,
		String subTransName,String rightFalg,Integer pageNo, Integer pageSize){
		try {
			// PageHelper pages only the next query run on this thread, so the mapper call must
			// come right after startPage.
			PageHelper.startPage(pageNo, pageSize);
			List<TSysRole> list = tSysPermissionSearchMapper.getRoleListByMenuCode(transCode,subTransCode,subTransName,rightFalg);
			for (TSysRole role : list) {
				// Concatenating with "" turns the value into its digits, or into "null" when it is
				// null. dateTimeStr maps "0" to "-".
				String endDateStr = role.getEndDate()+"";
				String beginDateStr = role.getBeginDate()+"";
				role.setBeginDateFmt(dateTimeStr(beginDateStr));
				role.setEndDateFmt(dateTimeStr(endDateStr));;
				
				// roleType is compared as a string. "1" is temporary; every other value, null
				// included, is labelled permanent.
				if(StringUtils.equals("1", role.getRoleType()+"")){//roleType 1 临时角色
					role.setRoleTypeName("临时");
				}else{
					role.setRoleTypeName("永久");
				}
				
				if (role.getRoleFlag() != null)
				{
					/* 查询角色类型缓存数据 */
					String roleFlagName = bizDictItemCacheService.getPrompt("BIZ_ROLEFLAG", role.getRoleFlag()+"", "BIZ");
					role.setRoleFlagName(roleFlagName);
				}
				// A blank kind code falls back to "BIZFRAME" before the kind cache is asked.
				String kindCode = StringUtils.isNotBlank(role.getKindCode()) ? role.getKindCode():"BIZFRAME";
				TSysKind kind = this.bizKindCacheService.getKind(kindCode);
				if(kind != null){
					role.setKindName(kind.getKindName());
				}
			}
			// Wrapping the list PageHelper returned keeps the total row count from the paged
			// query.
			return new PageInfo<TSysRole>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return new PageInfo<TSysRole>(new ArrayList<TSysRole>());
		}
	}

	/**
	 * 时间格式处理
	 */
	private String dateTimeStr(String dateStr) {
		// The first eight characters become the date integer and the rest the time integer.
		// "093000" parses to 93000, losing its leading zero. A string shorter than eight
		// characters, or "null", throws, and the caller turns that into an empty page.
		if(!StringUtils.equals(dateStr, "0")){
			int date =  Integer.parseInt(dateStr.substring(0, 8));
			int time =  Integer.parseInt(dateStr.substring(8));
			String dataTime = DateUtil.dateStr(date) +" "+  DateUtil.timeStr(time);
			return dataTime;
		}
		return "-";
	}
	
	/**
	 * 根据用户编号和组织编号，角色编号，角色名称查询角色信息
	 */
	@Override
	public PageInfo<UserRoleSearchBean> getUserRoleListByUser(UserRoleSearchBean userRole){
		try {
			// A null or empty search bean, as judged by its own isEmpty, returns an empty page
			// without querying.
			if(userRole == null || userRole.isEmpty()){
				return new PageInfo<UserRoleSearchBean>(new ArrayList<UserRoleSearchBean>());
			}
			//根据系统变量是否为CMS数据模式，如果为CMS模式进行权限过滤
			boolean isCms=SysParameterUtil.getBoolProperty("isCms", false);
			if(isCms){
			    // In CMS mode only rows with right flag "1" are searched, whatever flag the caller
			    // sent.
			    userRole.setRightFlag("1");
			}
			PageHelper.startPage(userRole.getPageNo(), userRole.getPageSize());
			List<UserRoleSearchBean> list = tSysPermissionSearchMapper.getUserRoleListByUser(userRole);
			if(list != null && list.size() > 0){
				//将授权类型和用户状态转译

				/* 查询授权类型字典缓存数据 */
				List<TSysDictItem> rightFlagDictList = bizDictItemCacheService.getSysDictItemList("BIZ_RIGHT_TYPE", "BIZ");
				/* 查询用户状态字典缓存数据 */
				List<TSysDictItem> userStatusDictList = bizDictItemCacheService.getSysDictItemList("BIZ_USER_STATUS", "BIZ");

				for (UserRoleSearchBean user : list) {
					user.setRightFlagName(bizDictItemCacheService.getPromptFromList(user.getRightFlag(), "BIZ", rightFlagDictList));
					user.setUserStatusName(bizDictItemCacheService.getPromptFromList(user.getUserStatus(), "BIZ", userStatusDictList));
				}
			}
			
			return new PageInfo<UserRoleSearchBean>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return new PageInfo<UserRoleSearchBean>(new ArrayList<UserRoleSearchBean>());
		}
	}

	/**
	* 根据roleCode查询角色对应的用户，按pageNo,pageSize分页
	* 数据流程：1.sql根据roleCode查询出所有的该角色对应的orgId(组织/针对的对象编码)、userCode(用户编号/针对的对象编码)关系
	* 		  2.构建一個以userCode+roleCode+orgId为key的map数组，每次循环能够获得并判断重复数据，在重复数据中标注区别“只授权角色”&“只非授权角色”&“授权&非授权角色”
	* 		  3.对map进行遍历，生成一个新的数组，此数组包含去重和可以判断角色授权类别内容的最终数据
	* 		  4.根据pageNo和pageSize进行获取部分数据，然后返回
	 */
	@Override
    public PageInfo<UserRoleSearchBean> getRoleUserListByRole(String roleCode, Integer pageNo, Integer pageSize) {
	    try {
	        if (StringUtils.isBlank(roleCode)) {
                return new PageInfo<UserRoleSearchBean>(new ArrayList<UserRoleSearchBean>());
            }
	        // No startPage here: all rows for the role are loaded, because duplicates must be
	        // merged before paging.
	        List<UserRoleSearchBean> list = tSysPermissionSearchMapper.getRoleUserListByRole(roleCode);
	        Map<String, UserRoleSearchBean> maps = new HashMap<String, UserRoleSearchBean>();
	        if (list != null && list.size() > 0) {
	            for (UserRoleSearchBean user : list) {
	                //用户状态修改
                    user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(), "BIZ"));
                    TSysOrganization org1= bizOrgCacheService.getOrgById(user.getUserOrgId());
                    if(org1!=null){
                        user.setUserOrgName(org1.getOrgName());
                    }
					// Rows with the same user, role and organization share a key such as
					// "U1-R1-O1" and merge into one entry.
					String id = user.getUserCode() + "-" + user.getRoleCode() + "-" + user.getOrgId();
	                if (maps.containsKey(id)) {
	                    UserRoleSearchBean uuser = maps.get(id);
	                    // A later row whose flag is the opposite of the kept row's ("1" then "2",
	                    // or "2" then "1") marks the entry "3". A row with the same flag changes
	                    // nothing.
	                    if (("1".equals(uuser.getRightFlag()) && "2".equals(user.getRightFlag()))
	                            || ("2".equals(uuser.getRightFlag()) && "1".equals(user.getRightFlag()))) {//2种授权都有
	                        uuser.setUserRoleType("3");
	                        maps.put(id, uuser);
	                    }
	                } else {
	                    // The first row for a key sets its type from its own flag. Flags other
	                    // than "1" and "2" leave the type unset.
	                    if ("2".equals(user.getRightFlag())) { //非授权
                            user.setUserRoleType("2");
                        }else if ("1".equals(user.getRightFlag())) {//授权
							user.setUserRoleType("1");
                        }
	                    maps.put(id, user);
	                }
	            }
	        }else{
			    return new PageInfo<UserRoleSearchBean>(new ArrayList<UserRoleSearchBean>());
			}
	        //列表结果计算处理 计算入参pageNo,pageSize返回结果的分页
            List<UserRoleSearchBean> newList = new ArrayList<UserRoleSearchBean>();
            // HashMap iteration order is not the query order, so which entries land on which page
            // follows hash order.
            for (String key : maps.keySet()) {
		    	UserRoleSearchBean user = maps.get(key);
		    	newList.add(user);
		    }
            //最终筛选结果list
            List<UserRoleSearchBean> resultList = new ArrayList<UserRoleSearchBean>();
            if(newList.size()>0){
            	// For example, pageNo 3 and pageSize 10 over 25 entries give start 20 and end 25.
            	// pageNo 4 gives start 30, which is past the end, so the page is empty. A null
            	// pageNo or pageSize throws and ends in an empty page.
            	int start = (pageNo-1) * pageSize;
            	int end = start + pageSize > newList.size() ? newList.size() : start + pageSize;
            	if(start < end){
            		for(int j = start; j< end ; j++){
            			resultList.add(newList.get(j));
            		}
            	}
            }
            //分页处理
            PageInfo<UserRoleSearchBean> page  = new PageInfo<UserRoleSearchBean>(resultList);
            // The total is the merged entry count, not the number of raw rows, so callers count
            // pages over merged entries.
            page.setTotal(newList.size());
            return page;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
	    // Reached only after an exception.
	    return new PageInfo<UserRoleSearchBean>(new ArrayList<UserRoleSearchBean>());
    }
    
    /**
     * 根据职位编号来查询角色
     */
	@Override
	public PageInfo<UserRoleSearchBean> getOrgRoleByPositionCode(String currUserId, String positionCode, Integer pageNo,Integer pageSize) {
		try {
			PageHelper.startPage(pageNo, pageSize);
			List<UserRoleSearchBean> list = tSysPermissionSearchMapper.getOrgRoleByPositionCode(positionCode);
			//byAllottedUserOrg代表 被分配用户所在的组织
			for(UserRoleSearchBean userRoleSearchBean : list){
				// "byAllottedUserOrg" is a placeholder org id that is shown as a fixed label. A
				// null orgId throws and gives an empty page.
				if(userRoleSearchBean.getOrgId().equals("byAllottedUserOrg")){
					userRoleSearchBean.setOrgName("关联到被分配用户的组织");
				}
			}
			return new PageInfo<UserRoleSearchBean>(list); 
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return new PageInfo<UserRoleSearchBean>(new ArrayList<UserRoleSearchBean>());
		} 
	}

	/**
	 * 根据角色编号查询职位编号
	 */
	@Override
	public PageInfo<TSysPosition> getOrgPositionByRoleCodePage(String currUserId, String roleCode,Integer pageNo, Integer pageSize) {
		try {
			PageHelper.startPage(pageNo, pageSize);
			List<TSysPosition> list = tSysPermissionSearchMapper.getOrgPositionByRoleCode(roleCode);
			if(list != null && list.size() > 0){
				//授权类型转义
				for(TSysPosition pos : list){
					// The right flag is translated only when it is not blank; otherwise the name
					// stays unset.
					if(null != pos && StringUtils.isNotBlank(pos.getRightFlag())){
						pos.setRightFlagName(bizDictItemCacheService.getPrompt("BIZ_RIGHT_TYPE", pos.getRightFlag(), "BIZ"));
					}
					if(pos.getOrgId().equals("byAllottedUserOrg")){
	                	pos.setOrgName("关联到被分配用户的组织");
	                }
					// The parent position's name comes from the position cache and stays unset
					// when the cache has no entry.
					TSysPosition parent = bizPositionCacheService.getPosition(pos.getParentCode());	//父级职位
	                if(parent!=null){
	                	pos.setParentName(parent.getPositionName());
	                }
				}
			}
			return new PageInfo<TSysPosition>(list);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			// Unlike the other queries, failure here returns null, so callers must check for it.
			return null;
		}
	}
}
