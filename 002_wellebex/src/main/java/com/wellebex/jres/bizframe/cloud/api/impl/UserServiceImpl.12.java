package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllTreeNodeByParentBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleByConditionBean;
import com.wellebex.jres.bizframe.bean.GetAllotRoleListBean;
import com.wellebex.jres.bizframe.bean.GetUserAssociateOrgUF3Bean;
import com.wellebex.jres.bizframe.bean.GetUserListByBusiLineBean;
import com.wellebex.jres.bizframe.bean.GetUserListResponseBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.ReturnOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.RoleResult;
import com.wellebex.jres.bizframe.bean.TSysLdapUserBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysRoleUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserByRoleCodesBean;
import com.wellebex.jres.bizframe.bean.TSysUserForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserListForTaiPingBean;
import com.wellebex.jres.bizframe.bean.TSysUserPassword;
import com.wellebex.jres.bizframe.bean.UserAuthBean;
import com.wellebex.jres.bizframe.bean.UserInfoByAccount;
import com.wellebex.jres.bizframe.cache.service.BizMenuCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizTransCacheService;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.cloud.bean.GetUserInfoBean;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysLdapUser;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.mapper.TSysUserAuthMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserServiceImpl implements IUserService{

	@Autowired
	private UserMsgMQ userMsgMQ;
	
	@Autowired
	private TSysUserService tSysUserService;
	
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	
	@Autowired
	private TSysRoleService roleService;
	
	@Autowired
	private BizMenuCacheService bizMenuCacheService;
	
	@Autowired
	private TSysUserAuthMapper tsysUserAuthMapper;
	
	@Autowired
	private BizTransCacheService bizTransCacheService;
	
	/**
	 * UF3：查询用户所拥有角色相关的机构列表 （不递归下级机构）。
	 *
	 * @param bean 参数
	 * @return 该用户所拥有角色相关的机构列表
	 */
	@Override
	public List<ReturnOrgListByUserIdForUF3Bean> getUserAssociateOrgUF3(GetUserAssociateOrgUF3Bean bean) {
		if (null == bean) return new ArrayList<ReturnOrgListByUserIdForUF3Bean>();
		List<ReturnOrgListByUserIdForUF3Bean> resultList = new ArrayList<ReturnOrgListByUserIdForUF3Bean>();
		// Outside a UF3 system the method always returns an empty list, whatever the input.
		boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
		if(isUF3){
			List<TSysRole> listRoles = roleService.getUserAssociateOrgUF3(bean.getUserId());
			Map<String, String> map = new HashMap<String, String>();
			for(int i=0; i<listRoles.size(); i++){
				TSysRole r = listRoles.get(i);
				// The map only tracks org IDs already handled, so each org appears once in the
				// result even when several roles share it.
				if(!map.containsKey(r.getOrgId())){
					map.put(r.getOrgId(), r.getOrgId());
					TSysOrganization orgObj = bizOrgCacheService.getOrgById(r.getOrgId());
					/*
					 * 机构不存在则不返回（机构 -1 除外）
					 */
					if(null !=orgObj || StringUtils.equals(r.getOrgId(), "-1")){
						ReturnOrgListByUserIdForUF3Bean b = new ReturnOrgListByUserIdForUF3Bean();
						// Org "-1" has to be handled before orgObj is read, because orgObj may be
						// null for it.
						if(StringUtils.equals(r.getOrgId(), "-1")){
							b.setOrgId("-1");
							b.setSsoOrgCode("-1");
						}else{
							//将参数数据拷贝给返回的实体
							b.setOrgId(orgObj.getOrgId());
							b.setSsoOrgCode(orgObj.getSsoOrgCode());
						}
						resultList.add(b);
					}
				}
			}
		}
		return resultList;
	}
	
	@Override
	public List<GetAllotRoleListBean> getAllotRoleByCondition(List<GetAllotRoleByConditionBean> userList, String rightFlag){
		List<GetAllotRoleListBean> list = tSysUserService.getAllotRoleByCondition(userList,rightFlag);
		return list;
	}
	
	@Override
	public List<TSysUser> getUserListByBusiLine(GetUserListByBusiLineBean bean) {
		return tSysUserService.getUserListByBusiLine(bean);
	}
	
	@Override
	public DataSet<TSysUser> getUserListByPageForBrokerAdminAuth(TSysUserBean userBean) {
		String menuCode = "bizOffSiteAuthorization";
		userBean = userBean != null ? userBean : new TSysUserBean();
		// These two flags are forced on every call and override whatever the caller passed in.
		userBean.setIsBranch("1");
		userBean.setIsHideBroker("1");
		DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
		// Missing paging values default to page 1 with 10 rows.
		int pageNo   = userBean.getPageNo() == null ? 1 : userBean.getPageNo();
		int pageSize = userBean.getPageSize() == null ? 10 : userBean.getPageSize();
		PageInfo<TSysUser> pageInfo = tSysUserService.getListByPage(pageNo, pageSize, userBean);//获取用户分页列表
		if(pageInfo != null){
			if(pageInfo.getList() != null && pageInfo.getList().size() > 0){
				List<TSysUserOrgRight> rightList = new ArrayList<TSysUserOrgRight>();//拼接需要校验的按钮列表

				
				TSysUserOrgRight obj = new TSysUserOrgRight();
				obj.setTransCode(menuCode);                 //父菜单
				obj.setSubTransCode(menuCode);			    //子菜单（功能点）
				obj.setRightFlag("1");                      //1-操作权限
				obj.setRightEnable("1");                    //权限控制码控制
				TSysSubTrans subtrans=bizTransCacheService.getSysSubTrans(obj.getTransCode(), obj.getSubTransCode());
				// A sub-transaction is checked only when it exists in the cache and its ctrlFlag
				// is not "0"; an unknown sub-transaction adds no requirement.
				if(null != subtrans && !"0".equals(subtrans.getCtrlFlag()))
					rightList.add(obj);
				
				
				
				TSysUserOrgRight obj1 = new TSysUserOrgRight();
				obj1.setTransCode(menuCode);                 //父菜单
				obj1.setSubTransCode("113702");			    //子菜单（功能点）
				obj1.setRightFlag("1");                      //1-操作权限
				obj1.setRightEnable("1");                    //权限控制码控制
				TSysSubTrans subtrans1=bizTransCacheService.getSysSubTrans(obj1.getTransCode(), obj1.getSubTransCode());
				if(null != subtrans1 && !"0".equals(subtrans1.getCtrlFlag()))
					rightList.add(obj1);
				
				
				
				TSysMenu menuObj = bizMenuCacheService.getMenuByMenuCode(menuCode);//查询菜单
				
				List<TSysMenu> parentMenu=new ArrayList<>();
				if(null != menuObj){
					parentMenu = bizMenuCacheService.getAllParentsMenu(menuObj.getKindCode(),menuCode);//查询菜单所有的父级
				}
				
				//将菜单的所有父菜单按钮添加到list中
				if (parentMenu != null && parentMenu.size() > 0){
					for(TSysMenu menu : parentMenu){
						TSysSubTrans sub=bizTransCacheService.getSysSubTrans(menu.getTransCode(),menu.getSubTransCode());
						// Parent menus whose sub-transaction has ctrlFlag "0" are skipped. A
						// parent with no cached sub-transaction is still required, unlike the two
						// fixed entries above.
						if(null != sub && "0".equals(sub.getCtrlFlag())){
							continue;
						}
						TSysUserOrgRight obj2 = new TSysUserOrgRight();
						obj2.setTransCode(menu.getMenuCode());       //父菜单(菜单code)
						obj2.setSubTransCode(menu.getMenuCode());	 //子菜单（功能点）(菜单code)
						obj2.setRightFlag("1");                      //1-操作权限
						obj2.setRightEnable("1");                    //权限控制码控制
						rightList.add(obj2);
					}
				}
				
				
				//校验用户及授权关系对象，判断用户是否已授权
				List<TSysUser> userList = pageInfo.getList();
				// Each user passes only if every entry in rightList has a matching row for that
				// user and their org; the first missing one stops the inner loop. An empty
				// rightList therefore marks every user as authorized.
				for(TSysUser u : userList){
					boolean hasAuth = true;
					for(TSysUserOrgRight right : rightList){
						// The same TSysUserOrgRight objects are reused for every user, so userId
						// and orgId are overwritten on each pass; the list must not be kept or
						// read after the loop expecting values for one particular user.
						right.setUserId(u.getUserId());//设置用户ID
						right.setOrgId(u.getOrgId());//设置该用户的机构ID
						List<TSysUserOrgRight> result = tsysUserAuthMapper.getUserOrgRightById(right);
						if(null == result || result.size() == 0){
							hasAuth = false;
							break;
						}
					}
					String authTypeName = "未授权";
					String color ="red";
					if(hasAuth){
						authTypeName = "已授权";
						color ="green";
					}
					// The status is stored as an HTML font fragment, so callers render it as
					// markup rather than plain text, e.g. "<font color=green>已授权</font>".
					u.setIsBrokerAdminAuth("<font color="+color+">"+authTypeName+"</font>");
				}
			}
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		
		
		
		
		return dataSet;
	}
	
	
	@Override
	public DataSet<TSysRoleUser> getUserRoleUF3ListByPage(GetUserInfoBean param) {
		DataSet<TSysRoleUser> data = new DataSet<TSysRoleUser>();
		String userId = (param == null) ? null : param.getUserId();
		if (StringUtils.isBlank(userId)) {
			return data;
		}
		List<TSysRoleUser> userRoles = new ArrayList<TSysRoleUser>();
		TSysRoleBean bean = new TSysRoleBean();
		bean.setUserId(param.getUserId());
		bean.setSystemNo(param.getSystemNo());
		bean.setTenantId(param.getTenantId());
		PageInfo<TSysRole> page = tSysUserService.getUserRoleUF3ListByPage(param.getPageNo(), param.getPageSize(), bean);
		// page.getList() is assumed to be non-null here.
		if (page == null || page.getList().size() == 0) {
			return data;
		}
		for (TSysRole rr : page.getList()) {
			TSysRoleUser r = new TSysRoleUser();
			r.setUserCode(userId);
			r.setRoleCode(rr.getRoleCode());
			r.setRoleName(rr.getRoleName());
			r.setRightFlag(rr.getRightFlag());
			// rightFlag must not be null or this throws. Flags other than "1" and "2" leave the
			// name unset.
			if (r.getRightFlag().equals("1")) {//操作权限
				r.setRightFlagName("操作权限");
			} else if (r.getRightFlag().equals("2")) {//授权权限
				r.setRightFlagName("授权权限");
			}
			r.setOrgId(rr.getOrgId());
			r.setOrgName(rr.getOrgName());
			r.setKindCode(rr.getKindCode());
			r.setKindName(rr.getKindName());
			userRoles.add(r);
		}
		data.setRows(userRoles);
		data.setTotal(page.getTotal());
		return data;
	}
	
	@Override
	public DataSet<TSysUser> getAllotUserListByPage(TSysUserBean userBean) {
		DataSet<TSysUser> dataSet = getUsersByPage(userBean);
		return dataSet;
	}
	
	@Override
	public String downloadUserSignature(TSysUser user) {
		return tSysUserService.downloadUserSignature(user);
	}
	
	@Override
	public GetAllTreeNodeByParentBean getAllTreeNodeByParent(UserAuthBean param) {
		GetAllTreeNodeByParentBean bean = new GetAllTreeNodeByParentBean();
		try {
			List<TSysUserRight> userRightList = this.processUserRightToAsnycAll(param.getOperatorCode(), param.getUserId(), param.getRights(), param.getUserToken(), param.getTenantId(), param.getSystemNo());
			if(null != userRightList && userRightList.size() > 0){
				List<MenuTreeNode> rightList = new ArrayList<MenuTreeNode>();
				List<String> list = new ArrayList<String>();
				for(TSysUserRight t : userRightList){
					// The key joins the fields with "$", and the same key is used to skip
					// duplicate rows. The keys joined by "," become the right string, e.g.
					// "A$B$1$0$20200101$20201231".
					String s = t.getTransCode()+"$"+t.getSubTransCode()+"$"+t.getRightFlag()+"$"+t.getIsDelete()+"$"+t.getBeginDate()+"$"+t.getEndDate();
					if(!list.contains(s)){
						list.add(s);
						MenuTreeNode m = new MenuTreeNode();
						m.setParent_id(t.getTransCode());
						// The node ID has the form trans@OMC@subTrans, which keeps sub-transaction
						// nodes from colliding with plain menu IDs.
						m.setId(t.getTransCode() + "@OMC@" + t.getSubTransCode());
						m.setBegin_date(t.getBeginDate());
						m.setEnd_date(t.getEndDate());
						m.setOpt_type("");
						// A row marked as deleted (isDelete not "0") still gets opt_type set, but
						// its has_*_right flag stays false.
						if(StringUtils.equals("1", t.getRightFlag())){
							if(StringUtils.equals("0", t.getIsDelete())){
								m.setHas_opt_right(true);
							}
							m.setOpt_type("1");
						}else if(StringUtils.equals("2", t.getRightFlag())){
							if(StringUtils.equals("0", t.getIsDelete())){
								m.setHas_auth_right(true);
							}
							m.setOpt_type("2");
						}
						rightList.add(m);
						// When trans and sub-trans codes are equal, a second node whose ID is just
						// the code is added, so the menu itself also appears in the tree.
						if(StringUtils.equals(t.getTransCode(), t.getSubTransCode())){
							MenuTreeNode m1 = new MenuTreeNode();
							m1.setParent_id(t.getTransCode());
							m1.setId(t.getSubTransCode());
							m1.setBegin_date(t.getBeginDate());
							m1.setEnd_date(t.getEndDate());
							m1.setOpt_type("");
							if(StringUtils.equals("1", t.getRightFlag())){
								if(StringUtils.equals("0", t.getIsDelete())){
									m1.setHas_opt_right(true);
								}
								m1.setOpt_type("1");
							}else if(StringUtils.equals("2", t.getRightFlag())){
								if(StringUtils.equals("0", t.getIsDelete())){
									m1.setHas_auth_right(true);
								}
								m1.setOpt_type("2");
							}
							rightList.add(m1);
						}
					}
				}
				bean.setRightList(rightList);
				bean.setRight(StringUtils.join(list, ","));
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return bean;
	}

	/**
	 * 查询用户列表数据，根据角色分组返回.
	 *
	 * @return 角色对应的用户分业列表数据
	 */
	@Override
	public List<TSysUserByRoleBean> getUserByRoleList() {
		return tSysUserService.getUserListByRole();
	}

	/**
	 * 查询用户列表数据，根据角色Code查询相关用户
	 * @param param 满足需求的查询实体bean
	 * @return 角色对应的用户分业列表数据
	 */
	@Override
	public List<TSysUserByRoleCodesBean> getUserListByRoleCodes(TSysUserByRoleCodesBean param) {
		if (param == null) return null;
		List<TSysUserByRoleCodesBean> list = new ArrayList<TSysUserByRoleCodesBean>();
		String[] roleCodeStr = null;
		String roleCodes = param.getRoleCodes();
		if (StringUtil.isNotBlank(roleCodes)) {
			// Codes are split on "," with no trimming, so "a, b" queries " b". Each code is
			// queried separately and keeps its own entry even when no users match.
			roleCodeStr = roleCodes.split(",");
		}
		if (null != roleCodeStr && roleCodeStr.length > 0) {
			for (int i = 0; i < roleCodeStr.length; i++) {
				TSysUserByRoleCodesBean user = new TSysUserByRoleCodesBean();
				List<TSysUser> userList = tSysUserService.getUserListByRoleCodes(roleCodeStr[i]);
				user.setRoleCodes(roleCodeStr[i]);
				user.setUserLists(userList);
				list.add(user);
			}
		}
		return list;
	}

	@Override
	public ReturnDto saveUserForTaiPing(TSysUserListForTaiPingBean user) {
		ReturnDto rs = new ReturnDto();
		// Empty input returns null instead of a ReturnDto.
		if (user == null || null == user.getUserList() || user.getUserList().size() == 0) return null;
		rs = tSysUserService.saveUserForTaiPing(user);
		// The "1001" message is sent for every user only when the whole save reports code "0".
		if (rs.getReturn_code().equals("0")) {
			for (TSysUser u : user.getUserList()) {
				userMsgMQ.saveSysUserSendMsg(u, "1001", false);
			}
		}
		return rs;
	}
	
	@Override
	public ReturnDto updateUserPwdForTaiPing(TSysUserForTaiPingBean user) {		
		if (user == null) return null;
		ReturnDto rs = new ReturnDto();
		// Both checks return "-1" with a message looked up by code, so the service is never called
		// with a blank user ID or password.
		if (StringUtils.isBlank(user.getUserId())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", user.getUserId()));
			return rs;
		}
		
		if (StringUtils.isBlank(user.getUserPwd())) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("17013", user.getUserId()));
			return rs;
		}
		
		return tSysUserService.updateUserPwdForTaiPing(user);
	}
	
	@Override
	public Map<String, Object> exportUserRightAll() {
		return tSysUserService.exportUserRightAll("false");
	}
	
	@Override
	public RoleResult getAllotOptRoleByPage(TSysRoleUserBean role) {
		RoleResult rs = new RoleResult();
		if (role == null) return rs;
		role.setRightFlag("1");
		
		//--------------------------复制一份RoleUser
		TSysRoleUserBean newRoleUserBean = (TSysRoleUserBean)role.clone();
		
		// Both queries must return non-null DataSets, because getRows and getTotal are read
		// without checks.
		DataSet<TSysRoleUser> allotRoles = getUserAssociateRoleByPage(role);//已拥有角色
		
		newRoleUserBean.setRightFlag("2");
		newRoleUserBean.setIsOptRoleUser("true");//标识可分配的操作权限角色
		DataSet<TSysRoleUser> unallotRoles = getUserNotAssociateRoleByPage(newRoleUserBean);//可分配的操作角色
		rs.setAllotRoles(allotRoles.getRows());
		rs.setUnallotRoles(unallotRoles.getRows());
		rs.setAllotRolesTotal(allotRoles.getTotal());
		rs.setUnallotRolesTotal(unallotRoles.getTotal());
		return rs;
	}
	
	@Override
	public RoleResult getAllotAuthRoleByPage(TSysRoleUserBean role) {
		RoleResult rs = new RoleResult();
		if (role == null) return rs;
		role.setRightFlag("2");
		
		//--------------------------复制一份RoleUser
		TSysRoleUserBean newRoleUserBean = (TSysRoleUserBean)role.clone();
		
		DataSet<TSysRoleUser> allotRoles = getUserAssociateRoleByPage(role);//已拥有角色
		DataSet<TSysRoleUser> unallotRoles = getUserNotAssociateRoleByPage(newRoleUserBean);//可分配角色
		rs.setAllotRoles(allotRoles.getRows());
		rs.setUnallotRoles(unallotRoles.getRows());
		rs.setAllotRolesTotal(allotRoles.getTotal());
		rs.setUnallotRolesTotal(unallotRoles.getTotal());
		return rs;
	}
	/**
	 * 授权用户
	 * @param param 参数bean
	 * @return ReturnDto
	 */
	@Override
	public ReturnDto authUserForAuth(TSysUserBean param) {
		return authUser(param);
	}
	
	@Override
	public List<TSysUser> getUserInfoByAccount(UserInfoByAccount userBean){
		if(null ==  userBean){
			return null;
		}
		// A missing or blank account returns null rather than an empty list.
		if(StringUtils.isBlank(userBean.getAccount())){
			return null;
		}
		return tSysUserService.getUserInfoByAccount(userBean);
	}
	
	@Override
	public ReturnDto cryptionDeEnPassword(TSysUserPassword lb){
		return tSysUserService.cryptionDeEnPassword(lb);
	}
	
	/**
	 * 同步LDAP后返回的用户列表信息
	 * @param lb 条件
	 * @return DataSet<TSysLdapUser> 返回用户列表信息
	 */
	@Override
	public DataSet<TSysLdapUser> getLdapUsersListByPage(TSysLdapUserBean lb){

		DataSet<TSysLdapUser> dataSet = new DataSet<TSysLdapUser>();
		// A null condition is treated as an empty one, and paging falls back to page 1 with 10
		// rows.
		lb = lb != null ? lb : new TSysLdapUserBean();
		int pageNo   = lb.getPageNo() == null ? 1 : lb.getPageNo();
		int pageSize = lb.getPageSize() == null ? 10 : lb.getPageSize();
		PageInfo<TSysLdapUser> pageInfo = tSysUserService.getLdapUsersListByPage(pageNo, pageSize, lb);//获取同步LDAP后返回的用户列表信息
		if(pageInfo != null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}
	
	@Override
	public List<GetUserListResponseBean> getUserListNew(TSysUserBean userBean) {
		List<GetUserListResponseBean> resultList = new ArrayList<GetUserListResponseBean>();
		List<TSysUser> userList = tSysUserService.getUserList(userBean);
		if(null != userList && userList.size() > 0){
			for(TSysUser u : userList){
				GetUserListResponseBean obj = new GetUserListResponseBean();
				//将参数数据拷贝给返回的实体
				obj.setUserId(u.getUserId());
				obj.setUserName(u.getUserName());
				resultList.add(obj);
			}
		}
		return resultList;
	}
}
