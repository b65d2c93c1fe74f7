package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.bean.GetChildTenantsByUserIdBean;
import com.wellebex.jres.bizframe.bean.GetSubordinateUsersBean;
import com.wellebex.jres.bizframe.bean.TSysFictitiousUser;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserTenantBean;
import com.wellebex.jres.bizframe.bean.UserRightTreeNode;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.domain.TSysUserTenant;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.service.TSysPermissionService;
import com.wellebex.jres.bizframe.service.TSysRoleService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserServiceImpl implements IUserService{

	@Autowired
	private TSysRoleMapper roleMapper;
	@Autowired
	private TSysUserService tSysUserService;
	@Autowired
	private TSysPermissionService tSysPermissionService;
	@Autowired
	private TSysRoleService tSysRoleService;
	@Autowired
	private TSysOrganizationMapper tSysOrganizationMapper;
	@Autowired
	private TSysPositionMapper tSyspositionMapper;
	private List<TSysRoleUser> bindRoleUserToAllot(String roleCodes,
			String userId, String rightFlags,String tenantIds,String loginName){
		// Role codes and right flags are paired by position, so rightFlags needs at least as many
		// comma-separated parts as roleCodes, or ArrayIndexOutOfBoundsException is thrown. The
		// userId is written to both userCode and userId. tenantIds and loginName are not read.
		String[] ids = roleCodes.split(",");
		String[] tmpRightFlags = rightFlags.split(",");
		List<TSysRoleUser> list = new ArrayList<>();
		for(int i=0;i<ids.length;i++) {
			TSysRoleUser item = new TSysRoleUser();
			String id =ids[i];
			String rightFlag = tmpRightFlags[i];
			item.setUserCode(userId);
			item.setRoleCode(id);
			item.setUserId(userId);
			item.setRightFlag(rightFlag);
			list.add(item);
		}
		return list;
	}

	private List<TSysRoleUser> unBindRoleUserToAllot(String roleCodes,
			String userId, String rightFlags,String tenantIds,String loginName) {
		// Builds the same records as the bind variant and has the same positional pairing rule for
		// role codes and flags.
		String[] ids = roleCodes.split(",");
		String[] tmpRightFlags = rightFlags.split(",");
		List<TSysRoleUser> list = new ArrayList<>();
		for(int i=0;i<ids.length;i++) {
			TSysRoleUser item = new TSysRoleUser();
			String id =ids[i];
			String rightFlag = tmpRightFlags[i];
			item.setUserCode(userId);
			item.setRoleCode(id);
			item.setUserId(userId);
			item.setRightFlag(rightFlag);
			list.add(item);
		}
		return list;
	}
	private List<TSysOrgUser> bindOrgUserToAllot(String ids,String userId,String loginName){
		// An empty ids string splits to one empty id, which yields one record with an empty orgId.
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<>();
		for(String id :tmpIds) {
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		}
		return list;
	}
   
	private List<TSysOrgUser> unBindOrgUserToAllot(String ids, String userId, String loginName) {
		String[] tmpIds = ids.split(",");
		List<TSysOrgUser> list = new ArrayList<>();
		for(String id :tmpIds) {
			TSysOrgUser item = new TSysOrgUser();
			item.setOrgId(id);
			item.setUserId(userId);
			list.add(item);
		} 
		return list;
	}

	private List<TSysPositionUser> bindPosUserToAllot(String ids,String userId,String loginName){
		// An empty ids string yields one record with an empty position code.
		String[] posIds = ids.split(",");
		List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
		for (String id : posIds) {
			TSysPositionUser pos = new TSysPositionUser();
			pos.setPositionCode(id);
			pos.setUserId(userId);
			posUsers.add(pos);
		}
		return posUsers;
	}

	private List<TSysPositionUser> unBindPosUserToAllot(String ids, String userId, String loginName) {
		String[] posIds = ids.split(",");
		List<TSysPositionUser> posUsers = new ArrayList<TSysPositionUser>();
		for (String id : posIds) {
			TSysPositionUser pos = new TSysPositionUser();
			pos.setPositionCode(id);
			pos.setUserId(userId);
			posUsers.add(pos);
		}
		return posUsers;
	}
	/**
	 * 描述：字符串转换，取出权限信息
	 * @param currUserId
	 * @param userId
	 * @param rights
	 * @param sessionId
	 * @return
	 */
	private List<TSysUserRight> processUserRightToAllot(String currUserId, String userId, String rights, String sessionId){

		// A blank rights string returns null, not an empty list, so callers must handle null.
		if(StringUtils.isBlank(rights)){
			return null;
		}
		// 格式：transCode$subTransCode$rightFlag$isDelete$beginDate$endDate[$flag]，多条以逗号分隔
	    String[] tmpRights = rights.split(",");
	    List<TSysUserRight> userRightList = new ArrayList<TSysUserRight>();
	    for(String right:tmpRights){
	      TSysUserRight userRight = new TSysUserRight();
	      // Each entry is split on "$" and fields 0 to 5 are read by index, so an entry with fewer
	      // than six parts throws ArrayIndexOutOfBoundsException, and a non-numeric date throws
	      // NumberFormatException.
	      String[] rightTemps = right.split("\\$");
	      String transCode = rightTemps[0];
	      String subTransCode = "";
	      // A subTransCode containing "@OMC@" keeps only the part after the marker; if that part
	      // equals transCode the entry is dropped entirely. For example "A$X@OMC@A$..." is
	      // skipped, while "A$X@OMC@B$..." keeps "B".
	      String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
	      if(subTransCodeTemp.length == 1){
	    	  subTransCode = subTransCodeTemp[0];
	      }else{
	    	  subTransCode = subTransCodeTemp[1];
	    	  if(StringUtils.equals(subTransCode, transCode)){
	    		  continue;
	    	  }
	      }
	      String rightFlag = rightTemps[2];
	      String isDelete = rightTemps[3];
	      Long beginDate = Long.parseLong(rightTemps[4]);
	      Long endDate = Long.parseLong(rightTemps[5]);
		  // The skip test runs after the dates are parsed, so a flagged entry with bad dates still
		  // throws instead of being skipped.
		  if(rightTemps.length==7 && StringUtils.equals("1",rightTemps[6])) // 第7段标记为1的权限不加入列表
	      {
	    	  continue;
		  }
	      userRight.setTransCode(transCode);
	      userRight.setSubTransCode(subTransCode);
	      userRight.setRightFlag(rightFlag);
	      userRight.setIsDelete(isDelete);
	      userRight.setBeginDate(beginDate);
	      userRight.setEndDate(endDate);
	      userRight.setUserId(userId);
	      userRightList.add(userRight);	
	      // A "fa6FunctionCode" right adds a second right on transCode and subTransCode "fa6" with
	      // the same flag, delete marker and dates, so one input entry can yield two list items.
	      if("fa6FunctionCode".equals(subTransCode))
		  {
	    	  //同时分配fa6节点权限
	    	  userRight = new TSysUserRight();
	    	  userRight.setTransCode("fa6");
		      userRight.setSubTransCode("fa6");
		      userRight.setRightFlag(rightFlag);
		      userRight.setIsDelete(isDelete);
		      userRight.setBeginDate(beginDate);
		      userRight.setEndDate(endDate);
		      userRight.setUserId(userId);
		      userRightList.add(userRight);
		  }
	    }

	    
	    return userRightList;
	  }
  /**
	 * 描述：针对异步加载模式下接口二次加工
	 * @param currUserId
	 * @param userId
	 * @param rights
	 * @param sessionId
	 * @param tenantId
	 * @param kindCode
	 * @return
	 */
	private List<TSysUserRight> processUserRightToAsnycAll(String currUserId, String userId, String rights, String sessionId,String tenantId,String kindCode){

		// A blank rights string returns null, while rights that produce no tree nodes return an
		// empty list.
		if(StringUtils.isBlank(rights)){
			return null;
		}
		// 格式：transCode$subTransCode$rightFlag$isDelete$beginDate$endDate[$parentCode$leaf]，多条以逗号分隔
	    String[] tmpRights = rights.split(",");
	    List<TSysUserRight> userRightList = new ArrayList<TSysUserRight>();
	    List<UserRightTreeNode> userRightTreeNodes = new ArrayList<UserRightTreeNode>();
	    for(String right:tmpRights){
	      String[] rightTemps = right.split("\\$");
	      String transCode = rightTemps[0];
	      String subTransCode = "";
	      String[] subTransCodeTemp = rightTemps[1].split("@OMC@");
	      if(subTransCodeTemp.length == 1){
	    	  subTransCode = subTransCodeTemp[0];
	      }else{
	    	  subTransCode = subTransCodeTemp[1];
	      }
	      String rightFlag = rightTemps[2];
	      String isDelete = rightTemps[3];
	      Long beginDate = Long.parseLong(rightTemps[4]);
	      Long endDate = Long.parseLong(rightTemps[5]);
		  // Only entries with exactly eight parts and a non-blank parent code become tree nodes.
		  // All other entries are parsed (and can still throw) but are otherwise ignored.
		  if(rightTemps.length==8 && !StringUtils.isBlank(rightTemps[6])) //带父节点的选中节点
	      {
	    	  //构造树节点
		      UserRightTreeNode userRight = new UserRightTreeNode();
		      userRight.setTransCode(transCode);
		      userRight.setSubTransCode(subTransCode);
		      userRight.setRightFlag(rightFlag);
		      userRight.setIsDelete(isDelete);
		      userRight.setBeginDate(beginDate);
		      userRight.setEndDate(endDate);
		      userRight.setParentCode(rightTemps[6]);
		      if("1".equals(rightTemps[7])){
		    	  userRight.setLeaf(true);
		      }else{
		    	  userRight.setLeaf(false); //非叶子节点
		      }
		      userRightTreeNodes.add(userRight);
	      }
	    }
	    
	    // With no tree nodes the permission service is never called and an empty list is returned.
	    // A blank rights string returns null instead.
	    if(userRightTreeNodes.size()>0){
	    	//根据树节点查询对应的用户权限
	    	userRightList = tSysPermissionService.getUserRightByAsnycParent(userRightTreeNodes,currUserId,tenantId,kindCode);
	    }
	    
	    return userRightList;
	  }
	
	public List<DictObj> getDirectSupervisorList(TSysUserBean param) {
		String currUserId = param==null?null:param.getOperatorCode();
		String tenantId = param==null?null:param.getTenantId();
		String systemNo = param==null?null:param.getSystemNo();
		return tSysUserService.getAllUserDicts(currUserId, tenantId, systemNo);
	}

	/**
	 * 
	 * 描述：导出用户权限
	 * @param param
	 * @return
	 */
	public Map<String, Object> exportUserRight(TSysUserBean param) {
		String userIds = param==null?null:param.getUserIds();//用户code,逗号分割
		String currUserId = param==null?null:param.getOperatorCode();
		return tSysUserService.exportUserRight(userIds, currUserId);
	}
	/**
	 * 描述：查询当前用户的所在租户信息
	 *
	 * @param param
	 * @return
	 */
	public List<TSysUserTenant> getUserTenantInfo(TSysUserTenantBean param) {
		String userId = param==null?null:param.getUserId();
		// The operator code is the fallback only when a bean is given; a null bean passes a null
		// userId to the service.
		if(StringUtils.isBlank(userId) && param != null) {
			userId = param.getOperatorCode();
		}
		return tSysUserService.getUserTenantInfo(userId);
	}


	/**
	 * 描述：根据登陆用户查询出当前用户能看到的最大租户列表
	 *
	 * @param params
	 * @return
	 */
	@Override
	public List<TSysTenant> getMaxTenantsByUserId(GetChildTenantsByUserIdBean params) {
		// A null bean is replaced with an empty one, so the service never receives null.
		if(null==params) {
			params=new GetChildTenantsByUserIdBean();
		}
		return tSysUserService.getMaxTenantsByUserId(params);
	}

	@Override
	public List<TSysTenant> getTargetUserOrOperatorUserPublicTenant(GetChildTenantsByUserIdBean params) {
		if(null==params) {
			params=new GetChildTenantsByUserIdBean();
		}
		return tSysUserService.getTargetUserOrOperatorUserPublicTenant(params);
	}
	/**
	 * 根据用户ID字符串集合,返回TSysUser集合
	 * @param t
	 * @return
	 */
	public List<TSysUser> getUserListByIds(TSysUserBean t) {
		List<TSysUser> userList=new ArrayList<>();
		String ids = t==null?null:t.getUserIds();
		if(StringUtils.isBlank(ids)) {
			return userList;
		}
		String[] userIds = ids.split(",");
		// An id with no matching user still adds an empty TSysUser, so the output has one entry
		// per input id, in input order.
		for(String userId:userIds) {
			TSysUser user=(TSysUser)tSysUserService.getById(userId);
			if(null!=user) {
				userList.add(user);
			}else {
				userList.add(new TSysUser());
			}
		}

		return userList;
	}

    @Override
    public Map<String, Object> exportUserExcel(TSysUserBean t) {
        return tSysUserService.exportUserExcel(t);
    }

	@Override
	public List<TSysUserRight> getUserRightLists(TSysUserRight bean) {
		return tSysUserService.getUserRightLists(bean);
	}

    @Override
    public String getCacheUserNameById(TSysUserBean t) {
		String id = t==null?null:t.getId();
		if(StringUtils.isBlank(id)){
			return null;
		}
		return tSysUserService.getCacheUserNameById(id);
    }

    @Override
    public ReturnDto resetPwdByIdAndPwd(TSysUserBean t) {
		if(t ==null){
			t = new TSysUserBean();
		}
        return tSysUserService.resetPwdByIdAndPwd(t);
    }

	@Override
	public List<TSysUser> getSubordinateUsers(GetSubordinateUsersBean t) {
		return tSysUserService.getSubordinateUsers(t);
	}

	@Override
	public ReturnDto deleteUserRightByList(List<TSysUserRight> userRightList, String loginName, String tenantId, String systemNo) {
		return tSysUserService.deleteUserRightByList(userRightList, loginName, tenantId, systemNo);
	}

	@Override
	public ReturnDto saveFictitiousUser(TSysFictitiousUser t) {
		return tSysUserService.saveFictitiousUser(t);
	}

	@Override
	public ReturnDto updateFictitiousUser(TSysFictitiousUser t) {
		return tSysUserService.updateFictitiousUser(t);
	}

	@Override
	public DataSet<TSysUser> getFictitiousUserListByPage(TSysUserBean userBean) {

		DataSet<TSysUser> dataSet = new DataSet<>();
		// A null pageInfo leaves the DataSet with no total or rows set.
		userBean = userBean!=null?userBean:new TSysUserBean();
		PageInfo<TSysUser> pageInfo = tSysUserService.getFictitiousUserListByPage(userBean);
		if(pageInfo!=null){
			dataSet.setTotal(pageInfo.getTotal());
			dataSet.setRows(pageInfo.getList());
		}
		return dataSet;
	}

	private ReturnDto bindRoleUserCheck(String roleCodes, String userId, String targetUserTenantId, String targetUserKindCode,String operatorCode){
		ReturnDto rs = new ReturnDto();
		// The literal strings "null" and "undefined", as sent by a browser client, are treated as
		// absent values.
		if("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)){
			targetUserKindCode = null;
		}
		if("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)){
			targetUserTenantId = null;
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);//是否多租户
		// The check applies only when multi-tenancy is on and the target user is not "admin". Any
		// role code "admin" is skipped. An empty rs, with no return code set, means the check
		// passed.
		if(isOpenTenant && !"admin".equals(userId)){
			boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant",false);//是否角色对应多租户
			String[] roleCodeTemp = roleCodes.split(",");
			for(int i=0;i<roleCodeTemp.length;i++){
				if(!"admin".equals(roleCodeTemp[i])){
					if(isRoleToManyTenant){//角色对应多租户，检查参数目标用户所在租户是否存在于角色对应的租户中
						// For a role mapped to many tenants, every class-"0" mapping must carry
						// the target user's kind code; any mismatch fails at once with 1050 or
						// 1051. The role passes only if some mapping matches the tenant, or some
						// mapping's role code is "admin". Blank targetUserTenantId therefore fails
						// with 1052 unless an admin mapping is present. A role with no mappings
						// passes.
						List<TSysRoleTenant> roleList =  roleMapper.getRoleToManyTenantByRoleCode(roleCodeTemp[i]);
						boolean roleManyFlag = false;//角色与租户关联情况
						if(null!= roleList && roleList.size()>0){
							for(TSysRoleTenant r:roleList){
								if(!"admin".equals(r.getRoleCode())){
									if("0".equals(r.getRoleClass())){
										if(StringUtils.isBlank(r.getKindCode())){//条件不满足进入异常
											rs.setReturn_code("-1");
											rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1050",operatorCode));
											return rs;
										}else{
											if(!r.getKindCode().equals(targetUserKindCode)){//条件不满足进入异常
												rs.setReturn_code("-1");
												rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1051",operatorCode));
												return rs;
											}
											if(StringUtils.isNotBlank(targetUserTenantId) && StringUtils.isNotBlank(r.getTenantId()) && r.getTenantId().equals(targetUserTenantId)){
												roleManyFlag = true;
											}
										}
									}
								}else{
									roleManyFlag = true;
								}
							}
							if(!roleManyFlag){//角色与租户关联情况条件不满足进入异常
								rs.setReturn_code("-1");
								rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1052",operatorCode));
								return rs;
							}
						}
					}else{//默认单租户
						// In single-tenant mode an unknown role, or one whose class is not "0",
						// passes. A blank targetUserTenantId skips the tenant comparison.
						TSysRole role = tSysRoleService.getRoleByPrimararyKey(roleCodeTemp[i]);
						if(null != role && !"admin".equals(role.getRoleCode())){
							if("0".equals(role.getRoleClass())){
								if(StringUtils.isBlank(role.getKindCode())){//条件不满足进入异常
									rs.setReturn_code("-1");
									rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1050",operatorCode));
									return rs;
								}else{
									if(!role.getKindCode().equals(targetUserKindCode)){//条件不满足进入异常
										rs.setReturn_code("-1");
										rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1051",operatorCode));
										return rs;
									}
									if(StringUtils.isNotBlank(targetUserTenantId)){
										if(StringUtils.isNotBlank(role.getTenantId())){
											if(!role.getTenantId().equals(targetUserTenantId)){//条件不满足进入异常
												rs.setReturn_code("-1");
												rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1052",operatorCode));
												return rs;
											}
										}else{
											rs.setReturn_code("-1");
											rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1052",operatorCode));
											return rs;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return rs;
	}
	/**
	 * 解除用户与机构/部门绑定关系检查
	 * @param unBindId 机构/部门Id
	 * @param userId 用户Id
	 * @return
	 */
	public ReturnDto unBindOrgUserCheck(String unBindId,String userId){
		ReturnDto rs = new ReturnDto();
		TSysUser user = tSysUserService.getUserByUserId(userId);
		// Throws NullPointerException if the found user has no orgId. Unbinding the user's own
		// primary organization is refused with 16041.
		if(null != user && user.getOrgId().equals(unBindId)){
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16041",null));
			return rs;
		}
		return rs;
	}

	private ReturnDto bindOrgOrPosUserCheck(String bindId, String type, String userId, String targetUserTenantId, String targetUserKindCode,String operatorCode){
		ReturnDto rs = new ReturnDto();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);//是否多租户
		if(isOpenTenant){
			if("null".equals(targetUserKindCode) || "undefined".equals(targetUserKindCode)){
				targetUserKindCode = null;
			}
			if("null".equals(targetUserTenantId) || "undefined".equals(targetUserTenantId)){
				targetUserTenantId = null;
			}
			if(!"admin".equals(userId)){
				// Without multi-tenancy, or for the "admin" user, every bind passes. Ids that are
				// fixed root or common nodes, or that are not found, are skipped. A type other
				// than "org" or "pos" leaves kindCode null and fails with 1061.
				String[] ids = bindId.split(",");
				for(String id :ids){
					String kindCode = null;
					String tenantId = null;
					if(StringUtil.equals(type,"org")){
						if(StringUtil.equals(id,"0_000000") || StringUtil.equals(id,"1_000000_pos")){
							continue;
						}
						TSysOrganization org = tSysOrganizationMapper.selectByPrimaryKey(id);
						if(org == null){
							continue;
						}
						kindCode = org.getKindCode();
						tenantId = org.getTenantId();
					}
					if(StringUtil.equals(type,"pos")){
						if(StringUtil.equals(id,"0_000000common") || StringUtil.equals(id,"0_000000head")
								|| StringUtil.equals(id,"1_000000_poscommon") || StringUtil.equals(id,"1_000000_poshead")){
							continue;
						}
						TSysPosition pos =tSyspositionMapper.selectByPrimaryKey(id);
						if(pos == null){
							continue;
						}
						kindCode = pos.getKindCode();
						tenantId = pos.getTenantId();
					}
					if(StringUtil.isBlank(kindCode)){//条件不满足进入异常
						rs.setReturn_code("-1");
						rs.setReturn_info(ExceptionPropertiesUtil.getMessage(StringUtil.equals(type,"org")?"1060":"1061",operatorCode));
						return rs;
					}else{
						if(!StringUtil.equals(kindCode,targetUserKindCode)){//条件不满足进入异常
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage(StringUtil.equals(type,"org")?"1062":"1063",operatorCode));
							return rs;
						}
						// A blank target tenant accepts any tenant; otherwise the tenants must be
						// equal.
						if(StringUtils.isBlank(targetUserTenantId) || StringUtil.equals(targetUserTenantId,tenantId)){
						}else{
							rs.setReturn_code("-1");
							rs.setReturn_info(ExceptionPropertiesUtil.getMessage(StringUtil.equals(type,"org")?"1064":"1065",operatorCode));
							return rs;
						}
					}
				}
			}
		}
		return rs;
	}

}
