package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.BaseBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.RoleResult;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.UIExtendBean;
import com.wellebex.jres.bizframe.bean.UIExtendObj;
import com.wellebex.jres.bizframe.bean.UserInfoBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.UserTenantCacheService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.EncryptUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.UIExtendPropertiesUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import com.wellebex.jresplus.security.gm.GMCryptoUtil;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserServiceImpl implements IUserService {

	@Autowired
	private UserMsgMQ userMsgMQ;

	@Autowired
	private TSysUserMapper userMapper;

	@Autowired
	private TSysUserService tSysUserService;

	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	@Autowired
	private HSCacheManager cacheManager;
	@Autowired
	private TSysLogService tSysLogService;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private UserTenantCacheService userTenantCacheService;

	@Override
	public ReturnDto batchResetPwdByIds(TSysUserBean param) {
		String ids = param == null ? null : param.getUserIds();
		String loginName =param == null ? null : param.getOperatorCode();
		String defaultUserPwd = param == null ? null : param.getDefaultUserPwd();
		ReturnDto rs = new ReturnDto();
		LogExtBean extInfo=new LogExtBean();
		if (param!=null){
			extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
			extInfo.setComputerName(param.getComputerName());
			extInfo.setCpu(param.getCpu());
			extInfo.setCurrMac(param.getCurrMac());
		}
		if (StringUtils.isBlank(ids)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为空", "",extInfo);
            return rs;
		}
		StringBuffer str = new StringBuffer();
		String str2 = null;
		StringBuffer tpids=new StringBuffer();//第三方人员关联用户和角色，不可以操作
		String[] tmpIds = ids.split(",");
		//是否重置所有用户密码，默认为false
		boolean isResetAllUserPwd = SysParameterUtil.getBoolProperty("isResetAllUserPwd", false);
		if(!isResetAllUserPwd && tmpIds != null && tmpIds.length > 0){
			for (String id : tmpIds) {
				TSysUser user = userMapper.selectByPrimaryKey(id);
				if(user == null){
					str.append(id).append("，");
				}else {
					if (user.getUserResource() != null && user.getUserResource().equals("99")) {
						tpids.append(id).append("，");
					}
					TSysUser creator = tSysUserService.getById(loginName);
					if (StringUtils.equals(id, creator.getCreator())) {
						str2 = creator.getCreator();
					}
				}
			}
		}
		if (tpids!= null && tpids.length() > 0) {
			rs.setReturn_code("-1");
			rs.setReturn_info(tpids +  ExceptionPropertiesUtil.getMessage("16650",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
			return rs;
		}
		if (str != null && str.length() > 0) {
			rs.setReturn_code("-1");
			rs.setReturn_info(str +  ExceptionPropertiesUtil.getMessage("16025",param.getOperatorCode()));
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
            return rs;
		}
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		if (str2!=null&&isDataAccess) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16026",param.getOperatorCode())+ ":" + str2);
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
            return rs;
		}
		rs = tSysUserService.saveBatchResetPwdByIds(tmpIds, loginName, defaultUserPwd,param.getTenantId(),param.getSystemNo(),param.getIp(),extInfo);
		if (rs.getReturn_code().equals("0")) {

			// 发送重置密码消息
			userMsgMQ.resetPwdSendMsg(tmpIds, defaultUserPwd, loginName, "1012");

		}else {
			tSysLogService.saveLogNew(param.getOperatorCode(),param.getIp(), BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_RESETPASS.getCode(), "用户重置密码失败,用户编号为："+ StringUtils.join(tmpIds, ",") + "，失败原因为：" + rs.getReturn_info(), "",extInfo);
		}
		return rs;
	}

	@Override
	public ReturnDto updatePwd(TSysUserBean param) {
		ReturnDto rs = new ReturnDto();
		String userId = param == null ? null : param.getOperatorCode();
		String oldPassword = param == null ? null : param.getOldPassword();
		String newPassword = param == null ? null : param.getNewPassword();
		TSysUser user = userMapper.selectByPrimaryKey(userId);
		if(user == null){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1601", userId));
			rs.setError_no("1601");
			rs.setError_info(ExceptionPropertiesUtil.getMessage("1601", userId));
			return rs;
		}else {
			//安全平台第三方人员 不允许修改密码
			if (user.getUserResource() != null && user.getUserResource().equals("99")) {
				rs.setReturn_code("-1");
				rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16652", userId));
				rs.setError_no("16652");
				rs.setError_info(ExceptionPropertiesUtil.getMessage("16652", userId));
				return rs;
			}
			rs = tSysUserService.updatePwd(userId, oldPassword, newPassword, param.getOperatorCode());
			if (rs.getReturn_code().equals("0")) {
				userMsgMQ.updatePwdSendMsg(userId, oldPassword, newPassword, "1012"); // 发送修改密码消息
			}
		}
		return rs;
	}

	@Override
	public ReturnDto updatePwdForExternal(TSysUserBean param) {
		ReturnDto rs = new ReturnDto();
		String userId = param == null ? null : param.getUserId();
		if (StringUtils.isBlank(userId)) {
			userId = param.getOperatorCode();
		}
		String oldPassword = param == null ? null : param.getOldPassword();
		String newPassword = param == null ? null : param.getNewPassword();
		rs = tSysUserService.updatePwdForExternal(userId, oldPassword, newPassword, param.getOperatorCode());
		boolean isCms = SysParameterUtil.getBoolProperty("isCms", false);
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if (!isCms && !isUF3) {
			if (rs.getReturn_code().equals("0")) {
				userMsgMQ.updatePwdSendMsg(userId, oldPassword, newPassword, "1012"); // 发送修改密码消息
			}
		} else {
			if (isUF3 && rs.getReturn_code().equals("0")) {
				userMsgMQ.updatePwdSendMsg(userId, oldPassword, newPassword, "1028"); // 发送修改密码消息
			}
		}

		return rs;
	}

	@Override
	public boolean checkDefaultPwd(TSysUserBean param) {
		boolean isCheckMeetPwdStrength = SysParameterUtil.getBoolProperty("isCheckMeetPwdStrength", true);
		if (!isCheckMeetPwdStrength) {
			return false;
		}
		String loginName =param == null ? null : param.getOperatorCode();
		if(StringUtils.isBlank(loginName)){
			return false;
		}
		TSysUser user = tSysUserService.getUserByUserId(loginName);
		//只有admin 自己登录的才会被检查；客户账号登录是不理睬的
		if(user != null && StringUtils.equals("2", user.getLoginType())  && !StringUtils.equals("admin", loginName)){
			return false;
		}
		String loginModel = SysParameterUtil.getProperty("loginModel", "1");
		if (StringUtils.equals("1", loginModel)) {
			String algorithm = SysParameterUtil.getProperty("userPwdEncryptModel", "MD5");
			String defPwd = SysParameterUtil.getProperty("defaultUserPassword", "111111");
			String encryptpwd = "";
			// userPwd利用encryptString方法进行加密
			if (!"SM2".equals(algorithm)) {
				encryptpwd = EncryptUtils.encryptString(algorithm, loginName + defPwd);
				String encryptField = SysParameterUtil.getProperty("encryptField", "");
				if (StringUtils.isNotBlank(encryptField)) {
					encryptpwd = EncryptUtils.getEncryptpwd(user, algorithm, defPwd, encryptField);
				}
			}
			boolean pwdFlag = false;
			String tempPwdSM2 = "";
			if("SM2".equals(algorithm)) {
				if (user != null) {
					tempPwdSM2 = GMCryptoUtil.SM2Decrypt("SM2_PRIVATE_KEY_PLACEHOLDER", user.getUserPwd(), "gbk");
					if (StringUtils.equals(defPwd, tempPwdSM2)) {
						pwdFlag = true;
					}
				}
			}else {
				if (user != null && StringUtils.equals(user.getUserPwd(), encryptpwd)) {
					pwdFlag = true;
				}
			}

			return pwdFlag;
		}
		return false;
	}

	@Override
	public RoleResult getAllotRole(TSysRoleUserBean role) {
		RoleResult rs = new RoleResult();
		List<TSysRoleUser> allotRoles = getUserAssociateRole(role);
		List<TSysRoleUser> unallotRoles = getUserNotAssociateRole(role);
		rs.setAllotRoles(allotRoles);
		rs.setUnallotRoles(unallotRoles);
		return rs;
	}

	/**
	 * 前台角色分配的分页方式：此处接口同上
	 */
	@Override
	public RoleResult getAllotRoleByPage(TSysRoleUserBean role) {
		TSysRoleUserBean newRoleUserBean = (TSysRoleUserBean) role.clone();
		RoleResult rs = new RoleResult();
		DataSet<TSysRoleUser> allotRoles = getUserAssociateRoleByPage(role); // 已分配的角色
		DataSet<TSysRoleUser> unallotRoles = getUserNotAssociateRoleByPage(newRoleUserBean); // 未分配的角色
		rs.setAllotRoles(allotRoles.getRows());
		rs.setUnallotRoles(unallotRoles.getRows());
		rs.setAllotRolesTotal(allotRoles.getTotal());
		rs.setUnallotRolesTotal(unallotRoles.getTotal());
		return rs;
	}

	@Override
	public UIExtendObj getUIExtList() {
		UIExtendObj obj = new UIExtendObj();
		List<UIExtendBean> list = UIExtendPropertiesUtil.getUIExtends();
		obj.setList(list);
		for (UIExtendBean item : list) {
			obj.getItem().put(item.getFieldName(), "");
		}
		return obj;
	}

	@Override
	public UserInfoBean getUserInfo(TSysUserBean param) {
		String userId = param == null ? null : param.getUserId();
		if (StringUtils.isBlank(userId)) {
			return new UserInfoBean();
		}
		// 目标登录租户（查询当前租户信息时，传入空串或不传即取默认租户）
		if (StringUtils.isNotBlank(param.getTargetUserTenantId())) {
			param.setTenantId(param.getTargetUserTenantId());
		}
		UserInfoBean userInfo = null;
		HSCache hsCache = (HSCache)LocalCacheManager.get("redis-cache-key");
		if(hsCache==null){
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key",hsCache);
		}

		// 用于标识userInfo数据是否在在所有节点中被更新
		String userInfoUpdateFlag = BizConstants.USER_INFO_UPDATE_FLAG + userId;
		String key = BizConstants.LOCALCACHE_USER_INFO + userId + param.getTenantId();
		if (StringUtils.isNotBlank(param.getRightFlag())) {
			key = BizConstants.LOCALCACHE_USER_INFO + userId + param.getTenantId() + param.getRightFlag();
		}
		userInfo = LocalCacheManager.get(key) == null ? null : (UserInfoBean) LocalCacheManager.get(key);
		String isUserInfoUpdate = "true";
		String isChangeSpace= (hsCache.get("is_change_space_key") != null && hsCache.get("is_change_space_key").get() != null) ? hsCache.get("is_change_space_key").get().toString() : null;
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		try {
			isUserInfoUpdate = (hsCache.get(userInfoUpdateFlag) != null && hsCache.get(userInfoUpdateFlag).get() != null) ? hsCache.get(userInfoUpdateFlag).get().toString() : null;
		}catch (Exception e){
			LoggerUtils.info(this.getClass(),"redis连接失败，请检查！");
		}

		if(isOpenTenant || StringUtils.equals("true",isChangeSpace)){
			userInfo = tSysUserService.getUserInfo(userId, param.getTenantId(),param.getRightFlag()); // 去库查询
		}
		else{
			if(userInfo==null || !"false".equals(isUserInfoUpdate)) {
				int localCacheExpiryTime = SysParameterUtil.getIntProperty("localCacheExpiryTime", 180000);
				userInfo = tSysUserService.getUserInfo(userId, param.getTenantId(),param.getRightFlag()); // 去库查询
				LocalCacheManager.set(key, userInfo, localCacheExpiryTime);
				try{
					hsCache.put(userInfoUpdateFlag, "false"); // 用户数据在本地被更新到redis
				}catch (Exception e){
					LoggerUtils.info(this.getClass(),"redis连接失败，请检查！");
				}
			}
		}
		if (userInfo != null) {
			// 上下文用户信息里面只有用户ID，用户姓名等信息
			TSysUser user = tSysUserService.getById(userId);
			if (user != null) {
				// 根据证件类型字典编号查询字典内容并给证件类型名称赋值
				if (StringUtils.isNotBlank(user.getcIdentitytype())) {
					String typeName = bizDictItemCacheService.getPrompt("BIZ_CIDENTTYPE", user.getcIdentitytype(), "BIZ");
					user.setcIdentitytypeName(typeName);
				}
				String enBusiLine = user.getEnBusiLine();
				if (!StringUtils.isBlank(enBusiLine)) {
					String[] enBusiLineArr = enBusiLine.split(",");
					List<String> enBusiLineList = new ArrayList<String>();
					for (String busiLineStr : enBusiLineArr) {
						if (bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ") != null) {
							enBusiLineList.add(bizDictItemCacheService.getPrompt("BUSI_LINE", busiLineStr, "BIZ"));
						}
					}
					user.setEnBusiLineTxt(StringUtils.join(enBusiLineList, ","));
				}
				user.setUserPwd(""); // 密码只允许内部访问，前端看不到
				user.setTenantId(param.getTenantId());
				// 开启租户功能时补充用户的系统编号和租户信息
				if(isOpenTenant){
					BaseBean bean = userTenantCacheService.getKindTenantInfoByUser(user.getUserId());
					if(bean != null){
						user.setKindCode(bean.getSystemNo());
						user.setTenantIds(bean.getTenantId());
					}
				}
				userInfo.setUserInfo(user);
			}
			String orgId = user.getOrgId();
			while (StringUtil.isNotBlank(orgId)) {
				TSysOrganization org = bizOrgCacheService.getOrgById(orgId);
				if (org == null) {
					break;
				}
				// 如果上级ID不是空 且是级别0 类别是公司 则认为找到了总公司ID
				if (StringUtil.equals(org.getOrgLevel(), "0") && StringUtil.equals(org.getOrgCate(), "0")) {
					user.setCompanyCode(org.getOrgId());
					break;
				}
				orgId = org.getParentId();
			}
			// 未找到总公司时使用默认机构代码
			if (StringUtil.isBlank(user.getCompanyCode())) {
				user.setCompanyCode("0_000000");
			}
		}
		return userInfo;
	}

}
