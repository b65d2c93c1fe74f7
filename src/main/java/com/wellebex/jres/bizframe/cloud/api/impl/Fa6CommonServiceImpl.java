/*
 * Serves menus, operation permissions, fund permissions, white-list sync and right refresh to the
 * fa6 side, combining local login data with calls to a remote DataPermissionService. Menu and
 * permission results come back as XML strings inside MenuResult or ReturnVo. They are built from
 * the user menu tree, the cached session entry and, when isFa6 is set, the role rights of
 * temporary duties returned by the remote service. getOptPermissions and updateUserRights share
 * one HSCache handle, kept in LocalCacheManager under "redis-cache-key" and filled from
 * HSCacheManager on first use. getWhiteFunctions feeds insertFa6WhiteFunction, which writes the
 * transaction-code and sub-transaction-code tables.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.FunSetDutyBean;
import com.wellebex.jres.bizframe.bean.LoginBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TreeNodeUtil;
import com.wellebex.jres.bizframe.bean.UserFundRightBean;
import com.wellebex.jres.bizframe.bean.UserMenuRightParam;
import com.wellebex.jres.bizframe.cache.service.BizLoginParamCacheService;
import com.wellebex.jres.bizframe.cache.service.UserInfo;
import com.wellebex.jres.bizframe.cloud.api.Fa6CommonService;
import com.wellebex.jres.bizframe.cloud.api.IUserLoginService;
import com.wellebex.jres.bizframe.cloud.api.module.ReturnVo;
import com.wellebex.jres.bizframe.common.permission.module.ModuleActionVO;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.Sha1Encrypt;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.common.xmlparse.util.AtomUtil;
import com.wellebex.jres.bizframe.common.xmlparse.util.XmlBeanUtil;
import com.wellebex.jres.bizframe.common.xmlutils.module.DefaultMenu;
import com.wellebex.jres.bizframe.common.xmlutils.module.DefaultMenuRoot;
import com.wellebex.jres.bizframe.common.xmlutils.module.DeflaultMoudle;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.login.api.module.FunctionModule;
import com.wellebex.jres.bizframe.login.api.module.MenuResult;
import com.wellebex.jres.bizframe.mapper.TSysRoleUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysSubTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysTransMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserRightMapper;
import com.wellebex.jres.bizframe.service.TSysUserLoginService;
import com.wellebex.jres.bizframe.vo.LoginDto;
import com.wellebex.jres.bizframe.vo.LoginSysParamCacheVo;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;
import com.wellebex.jrescloud.common.t2.dataset.IDataset;
import com.wellebex.jrescloud.common.t2.dataset.MapWriter;
import com.wellebex.jrescloud.common.t2.util.DatasetUtil;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * fa6相关的基础接口实现
 */

@CloudComponent
public class Fa6CommonServiceImpl implements Fa6CommonService{
	Logger log = LoggerFactory.getLogger(Fa6CommonServiceImpl.class);

	/**
	 * Supplies the user's authorized menu nodes for a session.
	 */
	@Autowired
	private TSysUserLoginService tSysUserLoginService;
	
	/**
	 * Performs the password-free login that yields a refreshed authorization.
	 */
	@Autowired
	private IUserLoginService iUserLoginService;
	
	/**
	 * Source of the shared HSCache when LocalCacheManager does not yet hold one under
	 * "redis-cache-key".
	 */
	@Autowired
	private HSCacheManager cacheManager;
	
	/**
	 * Issues the generic T2 calls to the remote DataPermissionService in getOptPermissions and
	 * getWhiteFunctions.
	 */
	@Autowired
	private IRpcProxyFactory iRpcProxyFactory;
	
	/**
	 * Supplies a role's rights for a user, used to expand temporary duties into module actions.
	 */
	@Autowired
	private TSysUserRightMapper tSysUserRightMapper;
	//用户角色关系表
	@Autowired
	private TSysRoleUserMapper roleUserMapper;
	//交易码表
	@Autowired
	private TSysTransMapper transMapper;
	//子交易码表
	@Autowired
	private TSysSubTransMapper subTransMapper;
	
	/**
	 * Provides the token prefix that, joined with ":" and the user token, forms the cache key of a
	 * login.
	 */
	@Autowired
	private BizLoginParamCacheService bizLoginParamCacheService;
	
	@Override
	public MenuResult getUserAuthMenusForXml(String operator_code,String user_token,String token){
		// The whole condition is true exactly when operator_code is blank, so only that case
		// yields null; token is not checked on its own.
		if(StringUtils.isBlank(operator_code) && (StringUtils.isBlank(operator_code) || StringUtils.isBlank(token))){
            return null;
        }
		//user_token如果为空则取token
		String sessionid = user_token;
		if(StringUtils.isBlank(sessionid))
			sessionid = token;
		//使用系统参数中指定的kindCode取菜单信息
		String faKindCode= SysParameterUtil.getProperty("fa_kind_code", "fa6");
		// The extra filters are passed as null, so this returns the user's full authorized menu
		// list for the session before kind filtering.
		List<MenuTreeNode> menuTree = this.tSysUserLoginService.getUserAuthMenus(operator_code, sessionid, null, null, null, null, null, null);
		Set<String>  allMenu = new HashSet<String>();
		List<MenuTreeNode> fa6MenuTree = new ArrayList<MenuTreeNode>();
		if (menuTree != null && menuTree.size() > 0) {
			for (MenuTreeNode node : menuTree) {
				if (!StringUtils.equals(faKindCode, node.getKindCode())) {
					//不为fa6功能直接跳过
					continue;
				}
				allMenu.add(node.getId());
				fa6MenuTree.add(node);
			}
		}
		
		// Rebuilds a nested tree for the operator from the kind-filtered flat list.
		List<MenuTreeNode> formartList = TreeNodeUtil.treeBuild(fa6MenuTree, operator_code);

		//以xml格式返回
		DefaultMenuRoot root = new DefaultMenuRoot();
		root.setDesc("默认根节点，页面不展示此级");
		// Top-level nodes are not emitted themselves. Each child of a top node becomes a
		// DefaultMenu named by its title, and each child of that menu becomes a DeflaultMoudle
		// carrying id, module type, title, url, menu type as UI mode, and param. For example, a
		// top node whose child "Reports" has two leaves gives one DefaultMenu "Reports" with two
		// modules.
		if (formartList != null && formartList.size() > 0) {
			List<DefaultMenu> defaultmenuList = new ArrayList<DefaultMenu>();
			for (MenuTreeNode item : formartList) {
				List<MenuTreeNode> menuList = item.getChildren();
				if (menuList != null && menuList.size() > 0) {
					for (MenuTreeNode menu : menuList) {
						DefaultMenu defaultMenu = new DefaultMenu();
						defaultMenu.setName(menu.getTitle());
						defaultmenuList.add(defaultMenu);
						List<MenuTreeNode> secodChildList = menu.getChildren();
						if (secodChildList != null && secodChildList.size() > 0) {
							List<MenuTreeNode> thirdChildList = menu.getChildren();
							if (thirdChildList != null && thirdChildList.size() > 0) {
								List<DeflaultMoudle> deflaultMoudleList = new ArrayList<DeflaultMoudle>();
								for (MenuTreeNode thirdMenu : thirdChildList) {
									DeflaultMoudle deflaultMoudle = new DeflaultMoudle();
									deflaultMoudle.setCode(thirdMenu.getId());
									deflaultMoudle.setType(thirdMenu.getModuleType());
									deflaultMoudle.setName(thirdMenu.getTitle());
									deflaultMoudle.setUrl(thirdMenu.getUrl());
									deflaultMoudle.setUiMode(thirdMenu.getMenuType());
									deflaultMoudle.setParam(thirdMenu.getParam());
									deflaultMoudleList.add(deflaultMoudle);
								}
								defaultMenu.setDefaultMenuList(deflaultMoudleList);
							}

						}
						root.setDefaultmenuList(defaultmenuList);
					}
				}
			}
		}

		// With no matching nodes the root still serializes, holding only its description and no
		// menus.
		MenuResult menuResult=new MenuResult();
		String userMenuXml = XmlBeanUtil.beanToXml(root);
		menuResult.setReturnData(userMenuXml);

		return menuResult;
	}
	
	/**
	 * 返回用户所有操作权限
	 * 
	 * @param operator_code
	 * @param user_token
	 * @param token
	 * @return
	 */
	@Override
	public ReturnVo getOptPermissions(String operator_code,String user_token,String token){
		
		// Reuses the cache handle kept in the local cache manager, creating and storing it on
		// first use so later calls skip HSCacheManager.
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}

		// Session entries are keyed by the SESSION_USER prefix plus the operator code and user
		// token joined by "_". A missing entry leaves the list empty and processing moves on.
		String key = BizConstants.SESSION_USER + operator_code + "_" + user_token;
		String userInfoStr = hsCache.get(key) != null && hsCache.get(key).get() != null ? hsCache.get(key).get().toString() : null;
		List<ModuleActionVO>  moduleActionList = new ArrayList<ModuleActionVO>();
		if(StringUtils.isNotBlank(userInfoStr)){
			UserInfo user = JSONObject.parseObject(userInfoStr, UserInfo.class);
			// Each entry is expected as trans$sub~f0:f1:checkType:actionType, where sub may carry
			// a partition prefix before "#". For example, "T100$P1#A01~x:y:2:add" yields module
			// T100, action A01 and check type 2, while "T100$A01~..." has no "#" and is skipped.
			Set<String> optAuths = user.getTransCodeAndSubTransCode();
			for(String auth:optAuths){
				String[] tmp = auth.split("~");
				String[] transCodeAndSubCode = tmp[0].split("\\$");
				String trancode = transCodeAndSubCode[0];

				String subtrancode = transCodeAndSubCode[1];

				//适配分区码的情况
				String[] tmpActionCode = subtrancode.split("#");
				if (tmpActionCode != null && tmpActionCode.length > 1) {
					subtrancode = tmpActionCode[1];
				} else {
					//不含分区码,直接跳过不处理
					continue;
				}
				String[] dateTime = tmp[1].split(":");
				String checkType = dateTime[2];

				String actionType = dateTime[3];

				ModuleActionVO moduleActionVO = new ModuleActionVO();
				moduleActionVO.setActionCode(subtrancode);
				moduleActionVO.setModuleCode(trancode);
				// A literal "null" check type defaults to "1", and an entry whose action type is
				// the literal "null" is dropped entirely.
				if(!StringUtils.equals("null", checkType)){
					moduleActionVO.setCheckType(checkType);
				} else {
					//默认为公共类
					moduleActionVO.setCheckType("1");
				}
				if(!StringUtils.equals("null", actionType)){
					moduleActionList.add(moduleActionVO);
				}
			}
		}
		
		// The duty-based expansion below runs only when the isFa6 parameter is true; otherwise
		// only cached session rights are returned.
		boolean isFa6 = SysParameterUtil.getBoolProperty("isFa6", false);
		if(isFa6){
			//尝试设置用户在估值的角色权限
			Set<String> userRoles = new HashSet<String>();
			TSysRoleBean orgUser = new TSysRoleBean();
			orgUser.setUserId(operator_code);
			// Collects the roles the user already holds locally; remote duties matching one of
			// these are skipped so their rights are not added a second time.
			List<TSysRole> userRoleList = roleUserMapper.getRoleUserList(orgUser);
			if (userRoleList != null && userRoleList.size() > 0) {
				for (TSysRole role : userRoleList) {
					userRoles.add(role.getRoleCode());
				}
			}
			
			// Any failure in the remote call or the mapping below is caught and logged at info
			// level, and the actions collected up to that point are still returned.
			try {
				MapWriter mw = new MapWriter();
				mw.put("user_code", operator_code);
				IDataset ds = mw.getDataset();
				// 先获取用户临时角色列表，（估值fa6中台）
				IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.datapermission.api." + "DataPermissionService", "0", "0", "List_UserDutyOfFundPermission", ds);
				List<FunSetDutyBean> userFuncRoleList = DatasetUtil.dataset2ObjectList(dataset, FunSetDutyBean.class);
				
				if (userFuncRoleList != null && userFuncRoleList.size() > 0) {
					//如果估值角色list不为NULL才去设置用户权限
					for (FunSetDutyBean obj : userFuncRoleList) {
						//如果估值角色已在用户角色中则不进行用户临时角色处理
						if (!userRoles.contains(obj.getDutyCode())) {
							UserMenuRightParam param = new UserMenuRightParam();
							param.setUserId(operator_code);
							param.setRoleCode(obj.getDutyCode());
							
							// Each right of the duty becomes an action whose check type follows
							// the module type. Book gives 3 and fund gives 2, either gives 4 when
							// the role flag is 4, and system gives 1. Any other type leaves the
							// check type unset but still adds the action.
							List<TSysUserRight> roleRightList = tSysUserRightMapper.getRoleRightByRoleId(param);
							if(roleRightList != null && roleRightList.size() > 0){
								for (TSysUserRight item : roleRightList) {
									ModuleActionVO moduleActionVO = new ModuleActionVO();
									
									String moduleType = item.getModuleType();
									String roleFlag = item.getRoleFlag() + "";
									String transCode = item.getTransCode();
									String subTransCode = item.getSubTransCode();
									moduleActionVO.setActionCode(subTransCode);
									moduleActionVO.setModuleCode(transCode);
									if (StringUtils.equals(moduleType, "book")) {
										if(StringUtils.equals(roleFlag, "4")){
											//禁止授权的直接按最高级判断
											moduleActionVO.setCheckType("4");
										} else {
											//按客户级判断
											moduleActionVO.setCheckType("3");
										}
										
									} else if (StringUtils.equals(moduleType, "fund")) {
										//产品级
										if(StringUtils.equals(roleFlag, "4")){
											//禁止授权的直接按最高级判断
											moduleActionVO.setCheckType("4");
										} else {
											moduleActionVO.setCheckType("2");
										}
										
									} else if (StringUtils.equals(moduleType, "system")) {
										//系统类，默认为公共类
										moduleActionVO.setCheckType("1");
									}
									moduleActionList.add(moduleActionVO);
								}
							}
						}
					}
					
				}
			} catch (Exception e) {
				LoggerUtils.info(getClass(),"估值6的接口hsfa6.operationcenter.datapermission.api." + "DataPermissionService连接失败，请检查" );
			}
		}

		// The reply always carries return code "0" and message "success", even when the list is
		// empty or the remote call failed.
		String data = AtomUtil.parseListToXml(moduleActionList);
		ReturnVo rs=new ReturnVo();
		rs.setReturn_code("0");
		rs.setReturn_msg("success");
		rs.setReturn_data(data);
		return rs;
	}
	
	/**
	 * 返回用户资源权限，目前返回空列表
	 * 
	 * @param operator_code
	 * @param user_token
	 * @param token
	 * @return
	 */
	@Override
	public ReturnVo getFundPermissions(String operator_code,String user_token,String token){
		// No fund rights are looked up; the XML of an empty list is returned with a success code.
		ReturnVo rs = new ReturnVo();

		List<UserFundRightBean> list = new ArrayList<UserFundRightBean>();

		String data = AtomUtil.parseListToXml(list);
		rs.setReturn_code("0");
		rs.setReturn_msg("success");
		rs.setReturn_data(data);
		return rs;
	}

	/**
	 * 从fa6中台获取白名单功能，并写入交易码及子交易码表
	 */
	@Override
	public ReturnVo getWhiteFunctions() {
		// The function-set code names the parent transaction row that every white-listed function
		// is attached to; the kind code is stamped on new rows.
		String fa6FuncSet = SysParameterUtil.getProperty("fa_func_set", "fa6FuncSet");
		String bizKindCode = SysParameterUtil.getProperty("biz_kind_code", "BIZFRAME");
		List<FunctionModule> whiteFuncList = null;
		try {
			MapWriter mw = new MapWriter();
			IDataset ds = mw.getDataset();
			// 获取白名单功能列表（估值fa6中台）
			IDataset dataset = iRpcProxyFactory.genericInvokeT2("hsfa6.operationcenter.datapermission.api." + "DataPermissionService", "0", "0", "List_WhiteFunction", ds);
			String return_data = dataset.getString("return_data");
			if(StringUtils.isNotBlank(return_data)){
				whiteFuncList = JSONArray.parseArray(return_data, FunctionModule.class);
			}
		} catch (Exception e) {
			// On failure or blank return_data the list stays null, so insertFa6WhiteFunction
			// writes nothing and success is still reported.
			LoggerUtils.info(getClass(),"估值6的接口hsfa6.operationcenter.datapermission.api." + "DataPermissionService连接失败，请检查" );
		}
		//写入到交易码表
		insertFa6WhiteFunction(fa6FuncSet, bizKindCode, whiteFuncList);
		ReturnVo rs = new ReturnVo();
		rs.setReturn_code("0");
		rs.setReturn_msg("success");
		return rs;
	}
	
	/**
	 * Writes only missing rows, so repeated runs leave existing ones untouched. The parent
	 * transaction is created once with model code "2". Each function code is then inserted as a
	 * sub-transaction under it, with control and login flags "0" and its description as name. Does
	 * nothing for a null or empty list.
	 */
	private void insertFa6WhiteFunction(String fa6FuncSet, String bizKindCode, List<FunctionModule> whiteFuncList) {
		if(whiteFuncList != null && whiteFuncList.size() > 0){
			//首先查看是否已经插入
			TSysTrans transParam = transMapper.selectByPrimaryKey(fa6FuncSet);
			if(transParam == null) {
				TSysTrans trans = new TSysTrans();
				trans.setTransCode(fa6FuncSet);
				trans.setTransName("估值6非权限校验功能集");
				trans.setKindCode(bizKindCode);
				trans.setModelCode("2");
				transMapper.insert(trans);
			}
			
			for(FunctionModule func : whiteFuncList){
				TSysSubTrans subTansParam = new TSysSubTrans();
				subTansParam.setTransCode(fa6FuncSet);
				subTansParam.setSubTransCode(func.getFunctionCode());
				// Looks up by transaction code and sub-transaction code; an existing row is
				// neither updated nor renamed.
				TSysSubTrans subTrans = (subTransMapper.selectOne(subTansParam ));
				if (subTrans == null) {
					subTansParam.setCtrlFlag("0");
					subTansParam.setLoginFlag("0");
					subTansParam.setKindCode(bizKindCode);
					subTansParam.setSubTransName(func.getDesc());
					subTransMapper.insert(subTansParam);
				}
			}
		}
	}

	/**
	* @desc 刷新用户权限并更新登录缓存
	* @param operator_code
	* @param user_token
	* @return
	*/
	@Override
	public ReturnDto updateUserRights(String operator_code, String user_token) {
		// A blank operator code or token returns "-1" with a message before the cache is touched.
		ReturnDto rs = new ReturnDto();
		if(StringUtils.isBlank(operator_code)) {
			rs.setReturn_code("-1");
			rs.setReturn_info("operator_code不能为空");
			return rs;
		}
		if(StringUtils.isBlank(user_token)) {
			rs.setReturn_code("-1");
			rs.setReturn_info("user_token不能为空");
			return rs;	
		}
		HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
		if (hsCache == null) {
			hsCache = cacheManager.getCache();
			LocalCacheManager.set("redis-cache-key", hsCache);
		}
		//校验token在缓存中是否存在
		LoginSysParamCacheVo loginSysParam = bizLoginParamCacheService.getLoginParam();
		String tokenPrefix = loginSysParam.getTokenPrefix();
		// The login must already exist in cache under prefix:token; otherwise "-1" is returned and
		// no login is attempted.
		String key = tokenPrefix+":"+user_token;
		if(!hsCache.exists(key)){
			rs.setReturn_code("-1");
			rs.setReturn_info(user_token+"在"+tokenPrefix+"里不存在");	
			return rs;
		}
		LoginBean param = new LoginBean();
		param.setOperatorCode(operator_code);
		param.setUserToken(user_token);
		// Re-runs login without a password for the same operator and token, flagged as a change of
		// login, to obtain a fresh authorization.
		param.setIsChangeLogin("true");
    	LoginDto freeLogin = this.iUserLoginService.freePasswordLogin(param);
		if(StringUtils.equals("0", freeLogin.getReturn_code())) {
			//更新缓存时sessionId不变
			String hashKey = "hash:"+user_token;
			Object obj = (hsCache.get(key) != null && hsCache.get(key).get() != null) ? hsCache.get(key).get() : null;
			String tokenStr = obj != null ? obj.toString() : null;
			// If the entry is gone between the existence check and this read, nothing is written,
			// and the result keeps the default fields of a new ReturnDto.
			if(tokenStr != null) {	
				LoginDto json = JSONObject.parseObject(tokenStr,LoginDto.class);
				json.setAuthorization(freeLogin.getAuthorization());							
				hsCache.put(key, JSONObject.toJSON(json)); 
				//将登录信息json字符串通过sha1加密形成散列，放入缓存中
				String newHash = Sha1Encrypt.sha1(JSONObject.toJSON(json).toString());
				hsCache.put(hashKey, newHash);
			    //设置用户连接网关更新权限的动作标识
			    String rightUpdateFlag = BizConstants.RIGHT_UPDATE_FLAG+operator_code;
			    hsCache.put(rightUpdateFlag, "true");
			}
		} else {
			// A failed login copies its return code into both return_code and error_no, with its
			// message as return_info.
			rs.setReturn_code(freeLogin.getReturn_code());
			rs.setReturn_info(freeLogin.getReturn_info());
			rs.setError_no(freeLogin.getReturn_code());
		    rs.setReturn_info(freeLogin.getReturn_info());
		}
		return rs;
	}
	
}
