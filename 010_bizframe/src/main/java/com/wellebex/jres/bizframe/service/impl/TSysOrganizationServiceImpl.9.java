package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.util.CovertObjUtils;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysCityCodeService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysProvinceCodeService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

	@Autowired
	private TSysOrganizationMapper organizationMapper;
	
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	
	@Autowired
	private BizOrgUserCacheService bizOrgUserCacheService;
	
	
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	
	

	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	
	@Autowired
	private TSysCityCodeService tSysCityCodeService;

	@Autowired
	private TSysProvinceCodeService tSysProvinceCodeService;
	
	@Autowired
	private TSysUserMapper userMapper;
	
	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	

	@Autowired
	private BizUserCacheService bizUserCacheService;
	
	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
	
	/**
	 * 获取当前用户所拥有的机构参数树
	 */
	public List<TSysOrgTreeNode> getAllOrgRightTree(TSysOrganization org) {
		List<TSysOrgTreeNode> nodeList =  new ArrayList<TSysOrgTreeNode>();

		String tenantId = org.getTenantId();//当前关系的租户
		String operatorCode = org.getOperatorCode();
		String kindCode = org.getSystemNo();//当前关系的租户系统
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode",false);
		//隐藏系统编号时,不按systemNo过滤
		if(isHideKindCode){
			kindCode = null;
			// This null check runs after org has already been dereferenced above, so a null org
			// fails before reaching it.
			if(org!=null){
				org.setKindCode(null);
			}
		}
		// A non-"0" return code means the operator has no right on this tenant/system. The caller
		// then gets a tree built from an empty list instead of an error.
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			nodeList = TreeBuilder.builOrgTree(new ArrayList<TSysOrganization>());
			return nodeList;
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant",false);
		CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode, org);
		if(isOpenTenant){
			org.setIsOpenTenant("true");
			boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData",false);
			// The admin account is excluded, so child tenant ids are only added for other
			// operators.
			if(isShowChildTenantData && !StringUtils.equals("admin", operatorCode)){//表示可以展示子租户数据,且不是admin账号
				org.setIsShowChildTenantData("true");
				String[] childTenantIds = getChildTenantIdsByTenantId(tenantId,true);
				org.setChildTenantIds(childTenantIds);
			}
		}
		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag",false);
		if(isDataAccess){
			// Data-access filtering by the operator's own org paths applies only when
			// multi-tenancy is off; if the operator has no org links, no path filter is set.
			if(!isOpenTenant){//业务系统不要开启多租户
				TSysOrgUser orgUser = new TSysOrgUser();
				orgUser.setUserId(operatorCode);
				List<TSysOrganization>  orgUserList=tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
				Set<String> allSetPath = new HashSet<String>();
				if(null!=orgUserList&&orgUserList.size()>0){
					for(TSysOrganization o:orgUserList){
						allSetPath.add(o.getOrgPath());
					}
				}
				if(allSetPath.size()>0){
					 String[] group = allSetPath.toArray(new String[allSetPath.size()]);	
					 org.setOrgPathArray(group);				 	
				}
			}
		}
		boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch",false);
		// This is always set explicitly to "true" or "false", never left null.
		org.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch?"true":"false");
		
		//当前保存数据权限的管理范围
		List<TSysOrganization> arrayList2 = bizOrgUserCacheService.getOrgListByUserId(org.getUserId());
		List<TSysOrganization> tSysOrganizationList = new ArrayList<TSysOrganization>();
		if(null!=arrayList2&&arrayList2.size()>0){
			for(TSysOrganization o:arrayList2){
				List<TSysOrganization> arrayList1 = new ArrayList<TSysOrganization>();
				arrayList1.add(o);
				List<TSysOrganization> list2 = getTSysUserParent(o,arrayList1);
				tSysOrganizationList.addAll(list2);
			}
		}
		List<TSysOrganization> list = getAuthTypeFunction(org,operatorCode,isOpenTenant,tSysOrganizationList);
		
		//去除重复的树节点
		List<TSysOrganization> result = new ArrayList<TSysOrganization>(list.size());
        for (TSysOrganization str : list) {
            if(!result.contains(str)){
                result.add(str);
            }

        }
        list.clear();
        list.addAll(result);
		
        // The null check is redundant here, because list was already used above. A node is marked
        // as a leaf when the org cache reports no direct children.
        if(null!=list&&list.size()>0){
			for(TSysOrganization o:list){
				Map<String, Object> map = CovertObjUtils.pojo2MapByCamel(o, false);
				TSysOrgTreeNode treeNode = (TSysOrgTreeNode) CovertObjUtils.mapperObj(map,TSysOrgTreeNode.class);
				treeNode.setParent_id(o.getParentId());
				List<TSysOrganization> childsList=bizOrgCacheService.getDirectChildsByParentId(o.getOrgId());
				if(null!=childsList&&childsList.size()>0){
					treeNode.setLeaf(false);
				}else{
					treeNode.setLeaf(true);
				}
				nodeList.add(treeNode);
			}
		}
		
		// The flat node list is linked into a tree by parent_id, so every parent must be in
		// nodeList or its children cannot attach to it.
		List<TSysOrgTreeNode> resultList = TreeBuilder.builOrgTreeByTreeNode(nodeList);
		return resultList;
	}
	
	/**
	 * Walks up from o through each parent until reaching "bizroot", appending every ancestor to
	 * arrayList, so the list holds o followed by its chain up to the root. It reads the database
	 * at every level, and the parent fetched by selectByPrimaryKey is used on the next call
	 * without a null check.
	 */
	private List<TSysOrganization> getTSysUserParent(TSysOrganization o, List<TSysOrganization> arrayList) {
		TSysOrganization tSysOrganization = new TSysOrganization();
		// A parentId of null throws here, because equals is called on it; only the literal
		// "bizroot" stops the climb.
		if(!o.getParentId().equals("bizroot")){
			tSysOrganization.setOrgId(o.getParentId());
			TSysOrganization organization = organizationMapper.selectByPrimaryKey(tSysOrganization.getOrgId());
			arrayList.add(organization);
			getTSysUserParent(organization, arrayList);
		}
		return arrayList;
	}

	private List<TSysOrganization> getAuthTypeFunction(TSysOrganization org,String operatorCode,boolean isOpenTenant,List<TSysOrganization> list) {
		String authName = "";
		String type = "";
		for(TSysOrganization item : list){
			TSysOrgUser record = new TSysOrgUser();
			record.setUserId(org.getUserId());
			record.setOrgId(item.getOrgId());
			// The same user is fetched once for every org in the list; the result depends only on
			// org.getUserId().
			TSysUser userObj = userMapper.getUserByUserId(org.getUserId());
			String orgId = userObj!=null?userObj.getOrgId():null;
			TSysOrgUser orgUser = new TSysOrgUser();
			// The two root ids are always looked up through selectOne, even when multi-tenancy is
			// on, so they are not filtered by the target user's tenant and system.
			if(isOpenTenant && !StringUtil.equals(item.getOrgId(),"0_000000") && !StringUtil.equals(item.getOrgId(),"1_000000_pos")){//开启多租户且不是root
				record.setSystemNo(org.getTargetUserKindCode());
				record.setTenantId(org.getTargetUserTenantId());
				orgUser = tSysOrgUserMapper.getOrgUserForTenant(record);
			}else{
				orgUser = tSysOrgUserMapper.selectOne(record);
			}
			// An org counts as allotted ("1") when a user-org link exists or when it is the user's
			// own home org; otherwise it is "0". The type picks both the dictionary prompt and the
			// colour (green for "1", red for "0").
			if(orgUser == null && !StringUtils.equals(orgId, item.getOrgId())){
				item.setAuthType("0");
				type = "0";
				authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
			}else{
				item.setAuthType("1");
				type = "1";
				authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
			}
			String color = StringUtils.equals("1", type)?"green":"red";
			item.setAuthTypeName("<font color="+color+">"+authName+"</font>");
			
			//字典转化
			String orgCateName = bizDictItemCacheService.getPrompt("BIZ_ORG_CATE", item.getOrgCate(), "BIZ");
			String orgLevelName = bizDictItemCacheService.getPrompt("BIZ_ORG_LEVEL", item.getOrgLevel(), "BIZ");
			item.setOrgCateName(orgCateName);
			item.setOrgLevelName(orgLevelName);
			item.setOrgTypeName(bizDictItemCacheService.getPrompt("BIZ_ORG_TYPE", item.getOrgType(), "BIZ"));
			String userName = userObj!=null?userObj.getUserName():"";
			String tmpStr1 = ExceptionPropertiesUtil.getMessage("11001", operatorCode);
			String tmpStr2 = ExceptionPropertiesUtil.getMessage("11002", operatorCode);
			// Only the org matching org.getOrgId() gets its name rewritten as HTML. The name and
			// the user name are escaped before being wrapped in markup.
			if(StringUtils.equals(item.getOrgId(), org.getOrgId())){
				String tmp = "<strong>"+StringEscapeUtils.escapeHtml4(item.getOrgName())+"</strong><br><font  color=\"#FF0000\">["+tmpStr1+"【"+StringEscapeUtils.escapeHtml4(userName)+"】"+tmpStr2+"]</font>";
				item.setOrgName(tmp);
			}
		}
		return list;
	}

	/**
	 * 通过机构编号获取已分配的用户列表.
	 */
	public List<TSysUser> getAllocatedUserByOrgIds(TSysOrgSearchBean tSysOrganization) {
		String tenantId = tSysOrganization.getTenantId();//当前关系的租户
		String operatorCode = tSysOrganization.getOperatorCode();
		String kindCode = tSysOrganization.getSystemNo();//当前关系的租户系统
		// Same rule as for the tree: when system numbers are hidden, the tenant right check
		// ignores systemNo.
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode",false);
		//隐藏系统编号时,不按systemNo过滤
		if(isHideKindCode){
			kindCode = null;
		}
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return new ArrayList<TSysUser>();
		}
		
		List<TSysUser> userList = new ArrayList<TSysUser>();
		TSysOrganization o = new TSysOrganization();
		// orgId is a comma-separated list of ids, for example "a,b" gives two ids. A null orgId
		// throws here.
		o.setOrgIds(tSysOrganization.getOrgId().split(","));
		List<TSysOrganization>	orgList =organizationMapper.getOrgDetailList(o);
		// A set is used because several orgs can share a path, so duplicate paths are sent to the
		// query only once.
		Set<String> allSetPath = new HashSet<String>();
		if(orgList.size()>0){
			for(TSysOrganization org:orgList){
				allSetPath.add(org.getOrgPath());
			}
			String[] group = allSetPath.toArray(new String[allSetPath.size()]);	
			userList = organizationMapper.getAllocatedUserByOrgPaths(group, tSysOrganization.getUserId(), tSysOrganization.getUserName());
			if(userList!=null && userList.size()>0){
				for(TSysUser user:userList){
					// The password is cleared before any user leaves this service.
					user.setUserPwd(null);
					user.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", user.getUserType(), "BIZ"));
					user.setUserStatusName(bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", user.getUserStatus(), "BIZ"));
					if(StringUtils.isNotBlank(user.getWorkStatus())){
						user.setWorkStatusName(bizDictItemCacheService.getPrompt("SYS_USER_WORK_STATE", user.getWorkStatus(), "BIZ"));
					}
					if(StringUtils.isNotBlank(user.getIsLeader())){
						user.setIsLeaderName(bizDictItemCacheService.getPrompt("NOTICE_NEW", user.getIsLeader(), "BIZ"));
					}
					TSysOrganization org = bizOrgCacheService.getOrgById(user.getOrgId());
					if(org!= null){
						user.setOrgName(org.getOrgName());
						user.setOrgCode(org.getOrgCode());
						user.setSsoOrgCode(org.getSsoOrgCode());
					}
					// Date and time are joined with a single space, in the form "date time".
					user.setCreateDateTime(DateUtil.dateStr(user.getCreateDate())+" "+DateUtil.timeStr(user.getCreateTime()));
					user.setModiyDateTime(DateUtil.dateStr(user.getModifyDate())+" "+DateUtil.timeStr(user.getModifyTime()));
					
					UserLoginBean bean= userLoginMapper.getUserLoginInfo(user.getUserId());
					// The last login time is only filled when a positive last-login date is
					// recorded; otherwise it stays unset.
					if(bean!=null && bean.getLastLoginDate()>0){
						user.setLastLoginTime(DateUtil.dateStr(bean.getLastLoginDate())+" "+DateUtil.timeStr(bean.getLastLoginTime()));
					}
				}
			}
		}
		
		return userList;
	}

	/**
	 * 获取缓存中机构需要的字典信息.
	 * @return
	 */
	private Map<String, List<TSysDictItem>> getOrgItemListMap(){
		// Every dictionary list is fetched once into this map, so that setOrgObj can resolve many
		// orgs without repeating cache lookups.
		Map<String, List<TSysDictItem>> orgItemListMap = new HashMap<String, List<TSysDictItem>>();
		orgItemListMap.put("BIZ_ORG_DIMEN", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_DIMEN", "BIZ"));
		orgItemListMap.put("BIZ_ORG_CATE", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_CATE", "BIZ"));
		orgItemListMap.put("BIZ_ORG_TYPE", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_TYPE", "BIZ"));
		orgItemListMap.put("BIZ_ORG_LEVEL", bizDictItemCacheService.getSysDictItemList("BIZ_ORG_LEVEL", "BIZ"));
		orgItemListMap.put("BRANCH_TYPE", bizDictItemCacheService.getSysDictItemList("BRANCH_TYPE", "BIZ"));
		orgItemListMap.put("BRANCH_KIND", bizDictItemCacheService.getSysDictItemList("BRANCH_KIND", "BIZ"));
		orgItemListMap.put("COMPANY_NO", bizDictItemCacheService.getSysDictItemList("COMPANY_NO", "BIZ"));
		orgItemListMap.put("BRANCH_ZONE", bizDictItemCacheService.getSysDictItemList("BRANCH_ZONE", "BIZ"));
		orgItemListMap.put("IS_BRANCH", bizDictItemCacheService.getSysDictItemList("IS_BRANCH", "BIZ"));
		return orgItemListMap;
	}
	
	/**
	 * 对机构进行数据转化.
	 * @param o
	 * @param orgItemListMap
	 */
	private void setOrgObj(TSysOrganization o,Map<String, List<TSysDictItem>> orgItemListMap){
		// The multi-tenant flag is read again on every call and passed on to each prompt lookup.
		boolean isOpenTenant  = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		o.setDimensionName(bizDictItemCacheService.getPromptFromList(o.getDimension(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_DIMEN")));
		o.setOrgCateName(bizDictItemCacheService.getPromptFromList(o.getOrgCate(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_CATE")));
		o.setOrgTypeName(bizDictItemCacheService.getPromptFromList(o.getOrgType(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_TYPE")));
		o.setOrgLevelName(bizDictItemCacheService.getPromptFromList(o.getOrgLevel(), isOpenTenant, "BIZ",orgItemListMap.get("BIZ_ORG_LEVEL")));
		o.setBranchTypeTxt(bizDictItemCacheService.getPromptFromList(o.getBranchType(), isOpenTenant, "BIZ",orgItemListMap.get("BRANCH_TYPE")));
		o.setBranchKindTxt(bizDictItemCacheService.getPromptFromList(o.getBranchKind(), isOpenTenant, "BIZ",orgItemListMap.get("BRANCH_KIND")));
		// Numeric fields are turned into strings with +"", so a null value becomes the string
		// "null" before the lookup.
		o.setCompanyNoTxt(bizDictItemCacheService.getPromptFromList(o.getCompanyNo()+"", isOpenTenant, "BIZ",orgItemListMap.get("COMPANY_NO")));
		o.setBranchZoneTxt(bizDictItemCacheService.getPromptFromList(o.getBranchZone()+"", isOpenTenant, "BIZ",orgItemListMap.get("BRANCH_ZONE")));
		o.setProvinceCodeTxt(tSysProvinceCodeService.getProviceName(o.getProvinceCode()));
		o.setCityCodeTxt(tSysCityCodeService.getCityName(o.getCityCode()));
		o.setIsBranchTxt(bizDictItemCacheService.getPromptFromList(o.getIsBranch()+"", isOpenTenant, "BIZ",orgItemListMap.get("IS_BRANCH")));
	}

	/**
	 * 填充机构关联字段的显示名称.
	 * @param o
	 * @param orgItemListMap
	 */
	private void setAllOrgObj(TSysOrganization o,Map<String, List<TSysDictItem>> orgItemListMap){
		//heads 和 leader 的用户编号转化为名称显示
		if(StringUtils.isNotBlank(o.getHeads())){
			TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(o.getHeads());
			if(null != headsUser){
				o.setHeadsName(headsUser.getUserName());
			}
		}
		if(StringUtils.isNotBlank(o.getLeader())){
			TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(o.getLeader());
			if(null != leaderUser){
				o.setLeaderName(leaderUser.getUserName());
			}
		}
		//对关联机构的转化.
		if(StringUtils.isNotBlank(o.getRelationalOrgId())){
			TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(o.getRelationalOrgId());
			if(relationalOrg != null){
				o.setRelationalOrgName(relationalOrg.getOrgName());
			}
		}
		//对父机构的转化.
		if(StringUtils.isNotBlank(o.getParentId())){
			TSysOrganization parentOrg = bizOrgCacheService.getOrgById(o.getParentId());
			if(parentOrg != null){
				o.setParentName(parentOrg.getOrgName());
			}
		}
		//对管辖机构的转化
		if(StringUtils.isNotBlank(o.getManageId())){
			TSysOrganization manageOrg = bizOrgCacheService.getOrgById(o.getManageId());
			if(manageOrg != null){
				o.setManageName(manageOrg.getOrgName());
			}
		}
		//职位名称的转化
		if(StringUtils.isNotBlank(o.getPositionCode())){
			TSysPosition pos = bizPositionCacheService.getPosition(o.getPositionCode());
			if(pos != null){
				o.setPositionName(pos.getPositionName());
			}
		}
		// The dictionary-based names are filled last, after the user, org and position names have
		// been resolved.
		setOrgObj(o, orgItemListMap);
	}
	
}
