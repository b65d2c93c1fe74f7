package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetUserLoginByUserBean;
import com.wellebex.jres.bizframe.bean.IndexInfoBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TenantLogoInfoBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.domain.TSysUserLogin;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

import org.apache.shiro.subject.Subject;

/**
 * @类描述： 用户登录接口类
 */
public interface TSysUserLoginService extends BaseService<TSysUserLogin> {
	
	/**
	 * 根据用户id获取用户登录信息
	 * @param userId
	 * @return
	 */
	UserLoginBean getUserLoginInfo(String userId);
	
	/**
	 * 用户登录
	 * @param clientType
	 * @param appId
	 * @param userId
	 * @param password
	 * @param ipAddr
	 * @param dyncode
	 * @param subject
	 * @return
	 */
	ReturnDto login(String userId, String password, String dyncode, String verifiedId, Subject subject, String ipAddr, 
			String macAddr, String language,String tenantId,String clientType,String appId,LoginSysParamCacheVo loginSysParamCacheVo,
			String authCode, LogExtBean logBean);

	/**
	 * 获取密码已过期邮箱验证码
	 * @param emailAddress
	 * @return
	 */
	ReturnDto getEmailVerificationCode(String emailAddress);
	
	/**
	 * 用户登录成功后，创建 UserInfo对象
	 * @param userId
	 * @param logininfo
	 * @param ipAddr
	 * @param loginSysParam
	 * @param isFree
	 * @return
	 * @throws Exception
	 */
	UserInfo initUserInfo(String userId,UserLoginBean logininfo,String ipAddr, LoginSysParamCacheVo loginSysParam,boolean isFree) throws Exception;
	
	/**
	 * 免密登陆（岗位切换，机构切换等业务场景）
	 * 
	 * @param clientType
	 * @param appId 
	 * @param userId
	 * @param ipAddr
	 * @return
	 */
	ReturnDto freePasswordLogin(String clientType,String appId,String userId,Subject subject,String ipAddr,String macAddr,String language,
			LoginSysParamCacheVo sysParam,String authCode,String tenantId_, LogExtBean logBean);
	
	/**
	 * 重新登录，可以用户进行退出操作
	 * @param clientType
	 * @param appId
	 * @param tenantId
	 * @param loginToken
	 * @return
	 */
	ReturnDto relogin(String clientType,String appId,String tenantId, String loginToken, LogExtBean logBean);

	/**
	 * 登出操作
	 * @param appId
	 * @param clientType
	 * @param token
	 * @return
	 */
	ReturnDto logout(String appId, String clientType, String token, LogExtBean logBean);
	
	/**
	 * 获取用户权限菜单
	 * @param token
	 * @param menuType 1：多标签页模式 2：单标签页模式 3：海外版
	 * @return
	 */
	List<MenuTreeNode> getUserAuthMenus(String token,String sysCode,String appId,String tenantId,String language,String channel, String menuType, String userRoleId);
	
	/**
	 * Variant of getUserAuthMenus with only token, system code, language and tenant. It has no
	 * appId, channel, menuType or userRoleId.
	 */
	List<MenuTreeNode> getUserAuthMenusForO45(String token, String sysCode, String language, String tenantId);

	/**
	 * 判断密码是否过期 true-过期 false-未过期
	 * @param userId
	 * @return
	 */
	boolean checkPwdExpired(String userId);
	
	/**
	 * 获取密码剩余过期天数 返回null时，则该密码不会过期
	 * @param userId
	 * @return
	 */
	Integer expiredDays(String userId);

	/**
	 * 获取密码标准值
	 * @return
	 */
	Map<String, Object> getCheckedPwdStandard(String userId);

	/**
	 * 获取首页信息：如:公告、最新更新、个人代办、月度分数/排名、用户行为日志等
	 * @return
	 */
	IndexInfoBean getIndexInfo(String token);
	
	/**
	 * 租户切换时调用
	 * @param bean
	 * @return
	 */
	LoginDto userTenantChange(LoginBean bean);
	
	/**
	 * 判断用户密码是否符合密码强度规则
	 * @param pwd
	 * @return
	 */
	 Boolean isMeetPwdStrength(String rate,String pwd);

	/**
	 * 新模板获取用户权限菜单
	 * @param token
	 * @param menuType 1：多标签页模式 2：单标签页模式 3：海外版
	 * @return
	 */
	List<MenuTreeNode> getNewUserAuthMenus(String token, String sysCode, String appId, String tenantId, String language,
			String channel, String menuType, String userRoleId);

	/**
	 * 获取租户名称和logo
	 * @param bean
	 * @return
	 */
	TenantLogoInfoBean getTenantLogo(LoginBean bean);

	/**
	 * 是否匹配用户名与密码（兼容用户名为邮箱和手机号情况）
	 * @param userName
	 * @param userPwd
	 * @return
	 */
	boolean isMatchUserNameAndPwd(String userName, String userPwd);

	/**
	 * 根据用户id获取用户登录表
	 * @param pageIndex
	 * @param pageSize
	 * @param getUserLoginByUserBean
	 * @return
	 */
	PageInfo<TSysUserLogin> getUserLoginByUserId(int pageIndex, int pageSize,
			GetUserLoginByUserBean getUserLoginByUserBean);
}
