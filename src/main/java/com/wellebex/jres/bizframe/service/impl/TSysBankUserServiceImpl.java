/*
 * Manages bank teller user accounts: it creates, updates, pages through and resets the passwords
 * of users, and builds an org's right tree one level at a time with checkbox states taken from
 * roles. Each write method checks the BankUserBean first and stops at the first failed check,
 * returning a message code. When dataAccessFlag is on, it also limits the operator to the orgs
 * they are authorized for. User, position and login rows are then written through the mappers, and
 * any exception marks the surrounding Spring transaction rollback-only. Caches are refreshed only
 * when the result code is still "0". saveBankUser calls resetBankUserPwdById when encryptField is
 * set, and getOrgRolesRightsAsynchronous uses isAllCheckedTemplateRights to decide between full
 * and partial checks.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BankUserBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.RightBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.EncryptUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.mapper.TSysMenuMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleRightMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysBankUserService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * 银行柜员用户Service实现
 *
 */
@Service
public class TSysBankUserServiceImpl implements TSysBankUserService {

	/**
	 * Supplies the set of org ids an operator may manage, which the data-access checks in
	 * saveBankUser and updateBankUser use.
	 */
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private BizUserCacheService bizUserCacheService;
	@Autowired
	private BizPosUserCacheService bizPosUserCacheService;
	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;
	@Autowired
	private TSysPosUserMapper tSysPosUserMapper;
	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
	@Autowired
	private TSysUserMapper userMapper;
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	/**
	 * Source of the shared HSCache when LocalCacheManager holds none yet; only updateBankUser uses
	 * it.
	 */
	@Autowired
	private HSCacheManager cacheManager;
	@Autowired
	private TSysOrgRightMapper orgRightMapper;
	@Autowired
	private TSysRoleRightMapper roleRightMapper;
	/**
	 * The menu and transaction mappers are used only by isAllCheckedTemplateRights, to work out
	 * which codes sit under a tree node.
	 */
	@Autowired
	private TSysMenuMapper menuMapper;
	@Autowired
	private TSysTransMapper tSysTransMapper;
	
	/**
	 * Creates a user and its position rows. randomPwd is used only when pwdType is "2". Checks run
	 * in order and the first failure wins: a bean with both a blank user name and a blank org
	 * returns only 16027.
	 */
	@SuppressWarnings("unused")
	public ReturnDto saveBankUser(BankUserBean bankBean,String randomPwd) {
		ReturnDto rs = new ReturnDto();
		// Read before the null check so that every error message can carry the operator; it is
		// null when the bean itself is null.
		String currUserId=bankBean !=null?bankBean.getOperatorCode():null;
		
		if(bankBean ==null){
			return MessageUtil.getMessage(rs, "1021",currUserId);//用户数据对象为空
		}else if(StringUtil.isBlank(bankBean.getUserId())){
			return MessageUtil.getMessage(rs, "16002",currUserId);//用户ID不能为空
		}else if(StringUtil.isBlank(bankBean.getUserName())){
			return MessageUtil.getMessage(rs, "16027",currUserId);//用户名称不能为空
		}else if(StringUtil.isBlank(bankBean.getOrgId())){
			return MessageUtil.getMessage(rs, "1806",currUserId);//所属机构不能为空
		}else if(StringUtil.isBlank(bankBean.getOptType())){
			return MessageUtil.getMessage(rs, "16022",currUserId);//操作类型不能为空
		}else if(StringUtil.isBlank(bankBean.getPosCodes())){
			return MessageUtil.getMessage(rs, "2003",currUserId);//岗位列表不能为空
		}else if(StringUtil.isBlank(bankBean.getPwdType())){
			return MessageUtil.getMessage(rs, "17013",currUserId);//密码类型不能为空
		}else if(StringUtil.equals(bankBean.getPwdType(), "2") && StringUtils.isBlank(bankBean.getMobile())){
			return MessageUtil.getMessage(rs, "17014",currUserId);//手机号不能为空
		}
		
		TSysUser t =convertBankToUser(bankBean);
		try {
			 // Fixed defaults for a new account. These overwrite the userStatus that
			 // convertBankToUser copied from the bean, so a new user always starts with status
			 // "0".
			 t.setUserType("0"); //普通用户
			 t.setUserStatus("0");//启用
			 t.setLockStatus("0");
			 t.setWorkStatus("1");//正常
			 // Keeps the bean's user resource and falls back to "1" when it is blank.
			 t.setUserResource(StringUtil.isNotBlank(t.getUserResource()) ? t.getUserResource() : "1");//默认用户添加
			 t.setCreator(currUserId);
			 t.setCreateUserTime(DateUtil.getHourMinuteSecond(new Date())+"");
			 // The date string from DateUtil pattern 21 is parsed to an int. A non-numeric result
			 // would throw NumberFormatException, which the catch turns into code 1003.
			 t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(),21)));
			//获取最大的操作员编号进行自增
			Integer maxoperatorNo=userMapper.getMaxoperatorNo();
			// The next operator number is the current maximum plus one: a maximum of 41 gives 42,
			// and 1 is used when no user has a number yet.
			t.setOperatorNo(maxoperatorNo!=null?maxoperatorNo+1:1);
			TSysOrganization orgObj= organizationMapper.selectByPrimaryKey(t.getOrgId());
			// The target org must exist; a missing row or blank org id returns 7019 before
			// anything is written.
			if( orgObj == null || StringUtils.isBlank(orgObj.getOrgId())){
				return MessageUtil.getMessage(rs, "7019",currUserId);//机构有误
			}
			
			// Off by default. When on, the operator must exist and have a valid org, and the new
			// user's org must be in getUserAuthOrgIds for that operator.
			boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
			//判断是否配置了数据权限
			if(isDataAccess){
				TSysUser currUser= userMapper.selectByPrimaryKey(currUserId);
				if(currUser== null || StringUtil.isBlank(currUser.getUserId())){
					return MessageUtil.getMessage(rs, "1601",currUserId);//用户不存在
				}
				TSysOrganization obj= organizationMapper.selectByPrimaryKey(currUser.getOrgId());
				if( obj == null || StringUtil.isBlank(obj.getOrgId())){
					return MessageUtil.getMessage(rs, "1610",currUserId);//用户机构有误
				}
				Set<String> orgs = tSysUserService.getUserAuthOrgIds(currUserId);
				if(!orgs.contains(t.getOrgId())){
					return MessageUtil.getMessage(rs, "1662",currUserId);//所属机构没有权限
				}
			}
			
			// Any existing row with this id blocks creation. Status "1" gets its own code, 1693;
			// every other status gets 1686.
			TSysUser existingUser = userMapper.selectByPrimaryKey(t.getUserId());
			if(null != existingUser && StringUtils.isNotBlank(existingUser.getUserId())){
				if("1".equals(existingUser.getUserStatus()) ){
					return MessageUtil.getMessage(rs, "1693",currUserId);// 用户已存在，但已经删除
				}else{
					return MessageUtil.getMessage(rs, "1686",currUserId);// 用户已经存在
				}
			}
			// The starting plain password is the configured default ("111111" when unset),
			// replaced by randomPwd for pwdType "2".
			String defPwd = SysParameterUtil.getProperty("defaultUserPassword", "111111");
			
			if(StringUtil.equals(bankBean.getPwdType(),"2")){
				//使用传入的随机密码
				defPwd =randomPwd;
			}
			t.setPassModifyDate(Integer.parseInt(DateUtil.dateString(new Date(),21)));
			// t comes from convertBankToUser, which sets no password, so this block runs on every
			// save.
			if(StringUtils.isBlank(t.getUserPwd())){
				String algorithm = SysParameterUtil.getProperty("userPwdEncryptModel", "MD5");
				String encryptField=SysParameterUtil.getProperty("encryptField","");
				// The hash input is the user id joined to the plain password: "u01" and "111111"
				// hash the string "u01111111". When encryptField is set, getEncryptpwd computes
				// the value from t instead.
				String encryptpwd = EncryptUtils.encryptString(algorithm, t.getUserId() + defPwd);
				if(StringUtils.isNotBlank(encryptField)){
					encryptpwd = EncryptUtils.getEncryptpwd(t, algorithm, defPwd, encryptField);
				}
				t.setUserPwd(encryptpwd);
			}
			// Any pwdType other than "1" or "2" stores a single space as the password, replacing
			// the hash.
			if(!StringUtil.equals(bankBean.getPwdType(),"1")&&!StringUtil.equals(bankBean.getPwdType(),"2")){
				t.setUserPwd(" ");
			}
			userMapper.insertSelective(t);
			// With encryptField configured, resetBankUserPwdById recomputes the password after the
			// insert, from the stored row's extension fields. It also unlocks the user and clears
			// login failures, and its ReturnDto is not checked here.
			String encryptField=SysParameterUtil.getProperty("encryptField","");
			if(StringUtils.isNotBlank(encryptField)){
				resetBankUserPwdById(bankBean,defPwd);
			}
			List<TSysPositionUser> posUserList = new ArrayList<TSysPositionUser>();
			// "P01,P02" gives two position rows. A value made only of commas splits to an empty
			// array, so no rows are written.
			String[] pos=bankBean.getPosCodes().split(",");
			if(pos!=null&&pos.length>0){
				for(String p : pos){
					TSysPositionUser pu = new TSysPositionUser();
					pu.setPositionCode(p);
					pu.setUserId(t.getUserId());
					posUserList.add(pu);
				}
				tSysPosUserMapper.insertPosUser(posUserList);
			}
			
		} catch (Exception e) {
			LoggerUtils.error(getClass(),"新增用户失败",e);
			// Requires an active Spring transaction around the call, because
			// currentTransactionStatus throws when there is none; inserts already made are then
			// rolled back.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1003",currUserId);//新增失败
		}

		// Reached only when nothing above returned early, and refreshes the login, org-user and
		// position caches only while rs still carries code "0".
		if(StringUtils.equals("0",rs.getReturn_code())){
			bizUserCacheService.refreshUserLoginInfo(t.getUserId(),null);
			bizOrgUserCacheService.refreshOrgUser(t.getUserId());
			bizPosUserCacheService.refresh();
		}

		return rs;
	}
	
	/**
	 * Updates a user's profile and replaces its positions; the password is left untouched. It runs
	 * the first six checks of saveBankUser but not the pwdType check, and it clears login failures
	 * when the new status is "0".
	 */
	public ReturnDto updateBankUser(BankUserBean bankBean) {
		ReturnDto rs = new ReturnDto();
		String currUserId=bankBean !=null?bankBean.getOperatorCode():null;
		
		if(bankBean ==null){
			return MessageUtil.getMessage(rs, "1021",currUserId);//用户数据对象为空
		}else if(StringUtil.isBlank(bankBean.getUserId())){
			return MessageUtil.getMessage(rs, "16002",currUserId);//用户ID不能为空
		}else if(StringUtil.isBlank(bankBean.getUserName())){
			return MessageUtil.getMessage(rs, "16027",currUserId);//用户名称不能为空
		}else if(StringUtil.isBlank(bankBean.getOrgId())){
			return MessageUtil.getMessage(rs, "1806",currUserId);//所属机构不能为空
		}else if(StringUtil.isBlank(bankBean.getOptType())){
			return MessageUtil.getMessage(rs, "16022",currUserId);//操作类型不能为空
		}else if(StringUtil.isBlank(bankBean.getPosCodes())){
			return MessageUtil.getMessage(rs, "2003",currUserId);//岗位列表不能为空
		}		
		
		TSysUser t =convertBankToUser(bankBean);
		try {
			// The modify date is stored as the formatted string, unlike the create date, which is
			// parsed to an int.
			t.setModifyUserDate(DateUtil.dateString(new Date(),21));
			t.setModifyUserTime(DateUtil.getHourMinuteSecond(new Date())+"");
			TSysUser existingUser = userMapper.selectByPrimaryKey(t.getUserId());
			if(existingUser == null){
				return MessageUtil.getMessage(rs, "1601",currUserId);//用户不存在
			}
			//获取最大的操作员编号进行自增
			if(existingUser.getOperatorNo()==null){
				Integer maxoperatorNo=userMapper.getMaxoperatorNo();
				t.setOperatorNo(maxoperatorNo!=null?maxoperatorNo+1:1);
			}else{
				t.setOperatorNo(existingUser.getOperatorNo());
			}
			
			// The mobile check uses the stored pwdType, not the bean's, since this method does not
			// change the password type.
			if(StringUtil.equals(existingUser.getPwdType(),"2") && StringUtils.isBlank(bankBean.getMobile())){
				return MessageUtil.getMessage(rs, "17014",currUserId);//手机号不能为空
			}
			
			TSysOrganization orgObj= organizationMapper.selectByPrimaryKey(t.getOrgId());
			if( orgObj == null || StringUtils.isBlank(orgObj.getOrgId())){
				return MessageUtil.getMessage(rs, "7019",currUserId);//机构有误
			}
			
			boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
			//判断是否配置了数据权限
			if(isDataAccess){

				TSysUser currUser= userMapper.selectByPrimaryKey(currUserId);
				if(currUser== null || StringUtils.isBlank(currUser.getUserId())){
					return MessageUtil.getMessage(rs, "1601",currUserId);//用户不存在
				}
				TSysOrganization obj= organizationMapper.selectByPrimaryKey(currUser.getOrgId());
				if( obj == null || StringUtils.isBlank(obj.getOrgId())){
					return MessageUtil.getMessage(rs, "1610",currUserId);//用户机构有误
				}
				Set<String> orgs = tSysUserService.getUserAuthOrgIds(currUserId);
				if(!orgs.contains(t.getOrgId())){
					return MessageUtil.getMessage(rs, "1662",currUserId);//所属机构没有权限
				}
			}
			
			userMapper.updateBankUser(t);
			
			List<TSysPositionUser> posUserList = new ArrayList<TSysPositionUser>();
			String[] pos=bankBean.getPosCodes().split(",");
			
			// Delete-then-insert replaces all of the user's positions. If the split gives an empty
			// array (for example ","), the delete is skipped and the old assignments stay.
			if(pos!=null&&pos.length>0){
				tSysPosUserMapper.deletePosUserByUserId(t.getUserId());
				for(String p : pos){
					TSysPositionUser pu = new TSysPositionUser();
					pu.setPositionCode(p);
					pu.setUserId(t.getUserId());
					posUserList.add(pu);
				}
				tSysPosUserMapper.insertPosUser(posUserList);
			}
			// When the bean's status is "0", the fail count and last fail date on the login row
			// are reset, if that row exists.
			if("0".equals(t.getUserStatus())){
				//用户状态为正常时清空登录失败记录
				TSysUserLogin userlogin = userLoginMapper.selectByPrimaryKey(t.getUserId());
				if(userlogin != null){
					userlogin.setLoginFailTimes(0);
					userlogin.setLastFailDate(0L);
					userLoginMapper.updateByPrimaryKey(userlogin);
				}
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(),"修改用户失败",e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1004",currUserId);//修改失败
		}
		if(StringUtils.equals("0",rs.getReturn_code())){
			// The HSCache is kept in LocalCacheManager under "redis-cache-key" and taken from
			// cacheManager only on first use.
			HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
			if(hsCache==null){
				hsCache = cacheManager.getCache();
				LocalCacheManager.set("redis-cache-key", hsCache);
			}
			// Sets the key USER_INFO_UPDATE_FLAG plus the user id to "true", for example for user
			// u01, before the login info and position caches are refreshed.
			hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + t.getUserId(), "true");
			// 刷新用户登录信息缓存
			bizUserCacheService.refreshUserLoginInfo(t.getUserId(), null);
			bizPosUserCacheService.refresh();
		}

		return rs;
	}

	/**
	 * Returns one page of users with display names and joined position lists. It returns null for
	 * a null bean or on any exception, and the status filter defaults to "0" when blank.
	 */
	public PageInfo<TSysUser> getBankUserListByPage(int currentNum, int pageSize,
			BankUserBean bankBean) {
		if(bankBean != null){
			try {
				TSysUserBean userBean = new TSysUserBean();
				userBean.setUserId(bankBean.getUserId());
				userBean.setUserName(bankBean.getUserName());
				userBean.setOrgId(bankBean.getOrgId());
				userBean.setUserStatus(StringUtil.isNotBlank(bankBean.getUserStatus())?bankBean.getUserStatus():"0");
				List<TSysUser> userlist = new ArrayList<TSysUser>();
				// PageHelper applies paging to the next query on this thread, so startPage must
				// come directly before getUserListByPage; PageInfo then reports the totals.
				PageHelper.startPage(currentNum, pageSize);
				userlist = userMapper.getUserListByPage(userBean);
				if(userlist!=null&&userlist.size()>0){
					for(TSysUser li:userlist){
						// Each code field is turned into its display name through the BIZ
						// dictionary entry of the matching name.
						li.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS",li.getUserStatus(),"BIZ"));
						li.setOptTypeName(bizDictItemCacheService.getPrompt("SYS_OPT_TYPE",li.getOptType(),"BIZ"));
						li.setUserResourceName(bizDictItemCacheService.getPrompt("SYS_USER_RESOURCE",li.getUserResource(),"BIZ"));
						li.setPwdTypeName(bizDictItemCacheService.getPrompt("SYS_PWD_TYPE",li.getPwdType(), "BIZ"));
						List<TSysPosition> posUserList=tSysPosUserMapper.getPositionListByUserId(li.getUserId());
						StringBuffer posCodes=new StringBuffer();
						StringBuffer posNames=new StringBuffer();
						// Each position adds a leading comma and substring(1) drops it: P01 then
						// P02 gives ",P01,P02", which becomes "P01,P02". The value is set on every
						// pass, so the last pass holds the full list, and a user with no positions
						// keeps posCodes unset.
						for(TSysPosition pos:posUserList){
							posCodes.append(",").append(pos.getPositionCode());
							posNames.append(",").append(pos.getPositionName());
							if(posCodes.length()>0){
								li.setPosCodes(posCodes.substring(1));
							}
							if(posNames.length()>0){
								li.setPosNames(posNames.substring(1));
							}
						}	
					}
				}
				return new PageInfo<TSysUser>(userlist);
			}catch(Exception e){
				LoggerUtils.error(this.getClass(), "查询失败", e);
			}
		} else {
			return null;
		}
		return null;
	}
	
	/**
	 * Sets a new password for a user. It rejects "admin", optionally applies the creator rule,
	 * writes only the password, type, pass date and lock status (plus the mobile for type "2"),
	 * and clears login failures.
	 */
	public ReturnDto resetBankUserPwdById(BankUserBean bankBean,String randomPwd) {
		ReturnDto rs = new ReturnDto();
		String currUserId=bankBean !=null?bankBean.getOperatorCode():null;
		
		if(bankBean ==null){
			return MessageUtil.getMessage(rs, "1021",currUserId);//用户数据对象为空
		}else if(StringUtil.isBlank(bankBean.getUserId())){
			return MessageUtil.getMessage(rs, "16002",currUserId);//用户ID不能为空
		}else if(StringUtil.isBlank(bankBean.getPwdType())){
			return MessageUtil.getMessage(rs, "17013",currUserId);//密码类型不能为空
		}else  if(StringUtil.equals(bankBean.getPwdType(), "2") && StringUtils.isBlank(bankBean.getMobile())){
			return MessageUtil.getMessage(rs, "17014",currUserId);//手机号不能为空
		}
		// Any request for the user id "admin" returns "-1" before any lookup or write.
		if (StringUtil.equals("admin", bankBean.getUserId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(bankBean.getUserId()+"用户不允许操作！");
			return rs;
		}
		
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
		//判断是否配置了数据权限
		if(isDataAccess){
			TSysUser creator =  userMapper.selectByPrimaryKey(currUserId);
			// With data access on, the request is refused when the target user id equals the
			// creator recorded on the operator's own row.
			if(creator !=null && StringUtil.equals(bankBean.getUserId(),creator.getCreator())){
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",currUserId));//创建用户不能操作本人
				return rs;
			}		
			
		}
		
		TSysUser t = new TSysUser();
		t.setUserId(bankBean.getUserId());
		t.setPwdType(bankBean.getPwdType());
		// Configured default password, replaced by randomPwd for type "2", which also stores the
		// new mobile number.
		String defPwd = SysParameterUtil.getProperty("defaultUserPassword", "111111");
		try {
			if(StringUtil.equals(bankBean.getPwdType(),"2")){
				t.setMobile(bankBean.getMobile());
				defPwd =randomPwd;
			}
			String algorithm = SysParameterUtil.getProperty("userPwdEncryptModel", "MD5");
			String encryptField=SysParameterUtil.getProperty("encryptField","");
			String encryptpwd = EncryptUtils.encryptString(algorithm, t.getUserId() + defPwd);
			if(StringUtils.isNotBlank(encryptField)){
				// Reloads the stored row and copies each ExtField_n value into the matching
				// ExtFieldn property, so that getEncryptpwd encrypts from the stored extension
				// values.
				TSysUser tuser = userMapper.selectByPrimaryKey(t.getUserId());
				if(tuser!=null){
					tuser.setExtField1(tuser.getExtField_1());
					tuser.setExtField2(tuser.getExtField_2());
					tuser.setExtField3(tuser.getExtField_3());
					tuser.setExtField4(tuser.getExtField_4());
					tuser.setExtField5(tuser.getExtField_5());
				}
				encryptpwd = EncryptUtils.getEncryptpwd(tuser, algorithm, defPwd, encryptField);
			}
			t.setUserPwd(encryptpwd);
			// As in saveBankUser, types other than "1" and "2" store a single space instead of the
			// hash.
			if(!StringUtil.equals(bankBean.getPwdType(),"1")&&!StringUtil.equals(bankBean.getPwdType(),"2")){
				t.setUserPwd(" ");
			}
			t.setPassModifyDate(Integer.parseInt(DateUtil.dateString(new Date(),21)));
			t.setLockStatus("0");
			// The selective update writes only the fields set on t, leaving other columns as
			// stored; lock status "0" unlocks the user.
			userMapper.updateByPrimaryKeySelective(t);
			//重置密码后清空登录失败记录
			TSysUserLogin userLogin = userLoginMapper.selectByPrimaryKey(t.getUserId());
			if(userLogin != null){
				userLogin.setLastFailDate(0L);
				userLogin.setLoginFailTimes(0);
				userLoginMapper.updateByPrimaryKey(userLogin);
			}
		} catch (Exception e) {
			LoggerUtils.error(getClass(),"处理失败",e);
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1000",currUserId);//处理失败
		}
		// When isShowPwd is on, return_info is replaced by text that contains the plain password
		// that was just set.
		boolean isShow = SysParameterUtil.getBoolProperty("isShowPwd", false);
		if(isShow){
			rs.setReturn_info("，重置默认密码是" + defPwd);
		}
		
		if(StringUtils.equals("0",rs.getReturn_code())){
			// 刷新用户登录信息缓存
			bizUserCacheService.refreshUserLoginInfo(t.getUserId(), null);
		}
		return rs;
	}
	
	/*
	 * 转换参数
	 */
	private TSysUser convertBankToUser(BankUserBean bankBean) {
		// Copies eight profile fields. Password, dates, creator and operator number are left unset
		// for the callers to fill in.
		TSysUser userBean = new TSysUser();
		userBean.setUserId(bankBean.getUserId());
		userBean.setUserName(bankBean.getUserName());
		userBean.setOrgId(bankBean.getOrgId());
		userBean.setOptType(bankBean.getOptType());
		userBean.setUserStatus(bankBean.getUserStatus());
		userBean.setUserResource(bankBean.getUserResource());	
		userBean.setPwdType(bankBean.getPwdType());
		userBean.setMobile(bankBean.getMobile());	
		return userBean;
	}


	/**
	 * Returns the direct children of one tree node for an org, marked with the rights the given
	 * roles hold under flag "1". Exceptions are logged, and the bean is then returned without a
	 * menu list.
	 */
	public TreeRightReturnBean getOrgRolesRightsAsynchronous(String orgId, String roleCodes, String parentTreeNode) {
		TreeRightReturnBean authsObj = new TreeRightReturnBean();
		try {
			// A blank parent means the tree root, "bizroot".
			if(StringUtils.isBlank(parentTreeNode)){
				parentTreeNode = "bizroot";
			}
			List<TSysMenu> menuList = orgRightMapper.getDirectChildOrgRight(orgId,parentTreeNode,"1");
			// Only at the root: when the org has transactions with no menu, a "common" node is
			// added under the root_id parameter ("bizroot" by default).
			if(StringUtil.equals(parentTreeNode,"bizroot")){
				//存在非菜单功能时补充common目录
				List<String> transMenulist = orgRightMapper.getNotMenuTransWithOrgRight(orgId,null,null);
				if(transMenulist!=null && transMenulist.size()>0){
					String rootId = SysParameterUtil.getProperty("root_id","bizroot");
					TSysMenu commonMenu = new TSysMenu();
					commonMenu.setMenuCode("common");
					commonMenu.setMenuName("非菜单功能集");
					commonMenu.setParentCode(rootId);
					commonMenu.setKindCode("BIZFRAME");
					commonMenu.setTransCode("common");
					commonMenu.setSubTransCode("common");
					menuList.add(commonMenu);
				}
			}
			
			// Holds "trans$sub" keys granted by the roles with flag "1". It stays empty when
			// roleCodes is blank, so no node is checked then.
			Set<String> tmpOptRight = new HashSet<String>();
			
			String[] roleCodeArr = null;
			if(StringUtils.isNotBlank(roleCodes)){
				roleCodeArr = roleCodes.split(",");
				List<String> menuCodes = new ArrayList<String>();
				if(menuList!=null&&menuList.size()>0){
					for(int i =0;i<menuList.size();i++){
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}else{
					// With no child menus, the parent code itself is used, since it then names a
					// transaction whose sub-transactions form the leaves.
					menuCodes.add(parentTreeNode);
				}
				List<RightBean> list = new ArrayList<RightBean>();
				
				if (roleCodeArr != null) {
					list = roleRightMapper.getRoleRightsByRoleCodes(roleCodeArr, menuCodes,"1");
				}
				
				if(null != list && list.size()>0){
					for (RightBean right : list) {
						if (StringUtils.equals("1", right .getRightFlag())) {
							tmpOptRight.add(right.getTransCode() + "$" + right.getSubTransCode());
						}
					}
				}
			}
			List<MenuTreeNode> treeNode = new ArrayList<MenuTreeNode>();
			if(menuList!=null&&menuList.size()>0){
			    //一次性批量获取
				List<RightBean> allRightList = new ArrayList<RightBean>();
	    		if(roleCodeArr != null){
			    	// All role rights for all menus are fetched once, so that
			    	// isAllCheckedTemplateRights needs no query per node; the list stays empty
			    	// when there are no roles.
			    	allRightList = roleRightMapper.getRoleRightsByRoleCodes(roleCodeArr,null,"1");        	
		    	}
				for(TSysMenu menu:menuList){
					String authCode = menu.getTransCode() + "$" + menu.getSubTransCode();
					// A menu with a blank trans or sub-trans code falls back to menuCode$menuCode,
					// for example "M9$M9".
					if(StringUtils.isBlank(menu.getTransCode()) || StringUtils.isBlank(menu.getSubTransCode())){
						authCode = menu.getMenuCode() + "$" + menu.getMenuCode();
					}
	        		MenuTreeNode node = new MenuTreeNode();
	        		node.setId(menu.getMenuCode());
	        		node.setTitle(menu.getMenuName());
	        		node.setParent_id(menu.getParentCode());
	        		node.setTransCode(menu.getTransCode());
	        		node.setChildren(new ArrayList<MenuTreeNode>());  
	        		if (tmpOptRight.contains(authCode)) {
	        			node.setAllchecked_opt_right("true");
	        			node.setAuth_type("1");
	        			// A checked node is downgraded to "indeterminate" when any sub-transaction
	        			// in its scope is not granted.
	        			boolean flag=isAllCheckedTemplateRights(menu.getMenuCode(),orgId,"1",allRightList);
	        			if(!flag){
	        				node.setAllchecked_opt_right("indeterminate");
	        			}
	        		}
	        		treeNode.add(node);
				}
			}else{
				//获取功能的子权限
				List<String> transCodes = new ArrayList<String>();
				transCodes.add(parentTreeNode);
				List<TSysSubTrans> subTrans = orgRightMapper.getSysSubTransOrgRight(orgId, transCodes, "1");
				if(subTrans!=null && subTrans.size()>0){
					for(TSysSubTrans sub : subTrans){
						String authCode = sub.getTransCode() + "$" + sub.getSubTransCode();
						MenuTreeNode subMenu = new MenuTreeNode();
						subMenu.setId(sub.getTransCode() + "@OMC@" + sub.getSubTransCode());
						subMenu.setTransCode(sub.getTransCode());
						subMenu.setTitle(sub.getSubTransName());
						subMenu.setParent_id(parentTreeNode);
						subMenu.setChildren(null);
						subMenu.setLeaf(true);
						if (tmpOptRight.contains(authCode)) {
							subMenu.setAllchecked_opt_right("true");
		        			subMenu.setAuth_type("1");
						}
						treeNode.add(subMenu);
					}
				}
			}
			
			authsObj.setMenuList(treeNode);
			
		} catch (Exception e) {
			LoggerUtils.error(this.getClass(), "查询失败", e);
		}
		return authsObj;
	}

	/**
	 * Returns true only when every sub-transaction the org holds under parentMenuCode is granted
	 * in allRightList with the given rightFlag; it also returns true when the org holds none
	 * there.
	 */
	@SuppressWarnings("all")
	/*
	 * 判断菜单下的所有权限是否全选
	 */
	private boolean isAllCheckedTemplateRights(String parentMenuCode,String orgId,String rightFlag,List<RightBean> allRightList){
		List<String> menuCodes = null;
		// The "common" scope covers the org's transactions that have no menu, plus "common"
		// itself.
		if ("common".equals(parentMenuCode)) {
			menuCodes = orgRightMapper.getNotMenuTransWithOrgRight(orgId,null,null);
			if(menuCodes!=null && menuCodes.size()>0){
				menuCodes.add(parentMenuCode);
			}else{
				menuCodes = new ArrayList<String>();
				menuCodes.add(parentMenuCode);
			}
		}else{
			menuCodes = new ArrayList<String>();
			TSysMenu param = new TSysMenu();
			// Clears these fields so that the lookup carries only the menu code; the same object
			// is reused below with menuCode cleared and treeIdx and kindCode set.
			param.setOrderNo(null);
			param.setMenuCode(parentMenuCode);
			param.setIsHidden(null);
			param.setIsKeepAlivea(null);
			TSysMenu menu = menuMapper.selectOne(param);
			if(menu != null && StringUtils.isNotBlank(menu.getTreeIdx())){
				param.setMenuCode(null);
				param.setTreeIdx(menu.getTreeIdx());
				param.setKindCode(menu.getKindCode());
				// A menu with a tree index covers every child menu under that index and kind code.
				List<TSysMenu> menuList = menuMapper.getAllChildMenuList(param);
				if(menuList!=null&&menuList.size()>0){
					for(int i =0;i<menuList.size();i++){
						menuCodes.add(menuList.get(i).getMenuCode());
					}
				}
			}else{
				// When the code is not a menu, a transaction with a tree index covers the org's
				// menu-less transactions under that index; failing both, the code stands alone.
				TSysTrans trans = tSysTransMapper.selectByPrimaryKey(parentMenuCode);
				if(trans != null && StringUtils.isNotBlank(trans.getTreeIdx())){
					List<String> transList = orgRightMapper.getNotMenuTransWithOrgRight(orgId,null,trans.getTreeIdx());
					if(transList!=null && transList.size()>0){
						for(int i =0;i<transList.size();i++){
							menuCodes.add(transList.get(i));
						}
					}
				}else{
					menuCodes.add(parentMenuCode);
				}
			}
		}
		
		// Keys the granted "trans$sub" pairs whose transaction lies in scope, for example "T1$S1".
		Map<String, String> hasmap = new HashMap<String, String>();
		if(allRightList!=null&&allRightList.size()>0){
			for(RightBean bean:allRightList){
				if(rightFlag.equals(bean.getRightFlag())&&menuCodes.contains(bean.getTransCode())){
					hasmap.put(bean.getTransCode() +"$"+bean.getSubTransCode(), "1");
				} 
			}
		}
		// A single sub-transaction in scope that is missing from the map makes the result false.
		List<TSysSubTrans> subTransList = orgRightMapper.getSysSubTransOrgRight(orgId, menuCodes,"1");
		if(subTransList!=null&&subTransList.size()>0){
			for(TSysSubTrans subTrans:subTransList){
				String authCode = subTrans.getTransCode() +"$"+subTrans.getSubTransCode();
				if(!hasmap.containsKey(authCode)){
					return false;
				}
			}
		}
		return true;
	}
}
