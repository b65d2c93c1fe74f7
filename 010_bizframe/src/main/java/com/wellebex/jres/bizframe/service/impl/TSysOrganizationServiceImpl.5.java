package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.TreeBuilder;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.service.TSysDictItemService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Organization queries that apply tenant, kind-code and data-access settings read from
 * SysParameterUtil on every call. A failed tenant check returns an empty result, while an
 * exception is logged and returns null.
 */
@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

	
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	
	@Autowired
	private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;
	
	@Autowired
	private TSysDictItemService tSysDictItemService;
	
	@Autowired
	private TSysOrgUserMapper tSysOrgUserMapper;
	
	/**
	 * 全部查询含权限
	 */
	public List<TSysOrganization> getAllOrgList(TSysOrgBean tSysOrganization) {
		
		// Flags are read on every call, so parameter changes take effect without a restart.
		try {
			boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);
			String systemName=SysParameterUtil.getProperty("systemName","");
			
			String rootId=SysParameterUtil.getProperty("root_id","bizroot");
			List<TSysOrganization> list=new ArrayList<>();
				
				// A null filter is replaced by an empty bean. The two setters that follow copy its
				// own null values back.
				if(null==tSysOrganization) {
				tSysOrganization=new TSysOrgBean();
				tSysOrganization.setTenantId(tSysOrganization.getTenantId());
				tSysOrganization.setKindCode(tSysOrganization.getKindCode());
			   }
				boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
				// A blank or "undefined" orgId selects root's children only when tenancy is off
				// and either the operator is "admin" or data access is off. Otherwise parentId
				// stays unset. A real orgId always becomes the parentId.
				if(StringUtils.isBlank(tSysOrganization.getOrgId()) || StringUtils.equals("undefined", tSysOrganization.getOrgId()) ) {
					if(!isOpenTenant) {
						if(StringUtils.equals("admin", tSysOrganization.getOperatorCode())||!isDataAccess) {
							tSysOrganization.setParentId(rootId);
						}
					}
				}else {
					tSysOrganization.setParentId(tSysOrganization.getOrgId());
				}
				tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch ? "true" : "false");
				String tenantId=tSysOrganization.getTenantId();
				String operatorCode=tSysOrganization.getOperatorCode();
				String kindCode=tSysOrganization.getKindCode();
				
				//判断是否 进行权限校验
				boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
				if(isHideKindCode) {
					kindCode=null;
					if(tSysOrganization != null) {
						tSysOrganization.setSystemNo(null);
						tSysOrganization.setKindCode(null);
					}
				}
				// Any return code other than "0" yields an empty list rather than null, so callers
				// can tell a refused check from a failure.
				ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
				if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
					
					return new ArrayList<TSysOrganization>();
				}
				
				
				TSysOrganization org=new TSysOrganization();
				CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(),
						tSysOrganization.getTenantId(), tSysOrganization.getSystemNo(),tSysOrganization.getTenantCode() ,org);
				
				// Tenant and kind code are copied back as setCommonObj left them on org, so the
				// mapper sees those values and not the raw input.
				tSysOrganization.setTenantId(org.getTenantId());
				tSysOrganization.setKindCode(org.getKindCode());
				
				//判断是否 是多租户模式
				if(isOpenTenant) {
					tSysOrganization.setIsOpenTenant("true");
				}
				
				// Data access only applies when tenancy is off. With tenancy on, the tenant branch
				// below is used instead.
				if(isDataAccess && !isOpenTenant) {//有权限带权限
					List<TSysOrganization> orgUserList=new ArrayList<>();
					if("UF3".equals(systemName)) {
						orgUserList=tsysRoleOrgUserMapper.getOrgUserListByUserId(tSysOrganization.getOperatorCode());
					}else {
						TSysOrgUser orgUser=new TSysOrgUser();
						orgUser.setUserId(tSysOrganization.getOperatorCode());
						orgUserList=tSysOrgUserMapper.getOrgUserListByUserId(orgUser);
					}
					
					
					Set<String> allSetPath=new HashSet<String>();
					Set<String> userHasOrgs=new HashSet<String>();
					
					if(orgUserList.size()>0) {
						for (TSysOrganization tSysOrganization2 : orgUserList) {
							// Paths are '#'-separated, and element 0 is skipped. For "#A#B" the
							// split gives ["", "A", "B"], so A and B are added as orgs the user
							// can reach.
							String[] orgs=tSysOrganization2.getOrgPath().split("\\#");
							if(orgs !=null && orgs.length >1) {
								for(int i=1;i<orgs.length;i++) {
									userHasOrgs.add(orgs[i]);
								}
							}
							allSetPath.add(tSysOrganization2.getOrgPath());
						}
					}
					tSysOrganization.setUserId(tSysOrganization.getOperatorCode());
					if(StringUtils.isBlank(tSysOrganization.getOrgId()) || StringUtils.equals("undefined", tSysOrganization.getOrgId().toLowerCase()) || StringUtils.equals(rootId,tSysOrganization.getOrgId().toLowerCase())  ) {
						// Only "admin" at the root or an "undefined" id takes this shortcut. It
						// returns the cached list for the fixed id "0_000000" and never reaches
						// the mapper.
						if(StringUtils.equals("admin", tSysOrganization.getOperatorCode())) {
							Set<String> parents=new HashSet<>();
							parents.add("0_000000");
							List<TSysOrganization> allParentList=bizOrgCacheService.getAllOrgListByIds(parents);
							return allParentList;
						}
					}else {
						
							// Paths and parent orgs are set only when non-empty, so an empty set
							// leaves those filters null instead of passing empty arrays.
							if(!allSetPath.isEmpty()) {
								String group[] = allSetPath.toArray(new String[allSetPath.size()]);
								tSysOrganization.setOrgPaths(group);
							}
							
							if(!userHasOrgs.isEmpty()) {
								String[] group = userHasOrgs.toArray(new String[userHasOrgs.size()]);
								tSysOrganization.setParentOrgs(group);
							}
					}
			
					list=organizationMapper.getAllOrgRightsList(tSysOrganization);			
				}else if(isOpenTenant) {//开启多租户，按租户加载
					tSysOrganization.setIsOpenTenant("true");
						// Non-admin operators also see child tenants when isShowChildTenantData is
						// on. The child ids are resolved from the operator's tenant id, including
						// child tenants.
						if(isShowChildTenantData && !StringUtils.equals("admin", operatorCode)) {
							tSysOrganization.setIsShowChildTenantData("true");
							String[] childTenantIds=getChildTenantIdsByTenantId(tSysOrganization.getTenantId(), true);
							tSysOrganization.setChildTenantIds(childTenantIds);
						}
					list=organizationMapper.getOrgListByPage(tSysOrganization);
				}else {
					list=organizationMapper.getOrgListByPage(tSysOrganization);
				}
				
	
				
			return list;
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		// Reached only after an exception, so callers must handle null.
		return null;
	}
	
	public List<TSysOrganization> getOrgList(String dimension,String operatorCode,String id,String tenantId,String kindCode){
		
		try {
			
			String rootId=SysParameterUtil.getProperty("root_id","bizroot");

			TSysOrganization tSysOrganization=new TSysOrganization();
			tSysOrganization.setDimension(dimension);
			// A blank or "undefined" id, compared case-insensitively, lists the root's children.
			if(StringUtils.isBlank(id) || StringUtils.equals("undefined", id.toLowerCase())   ) {
				tSysOrganization.setParentId(rootId);
			}else {
				tSysOrganization.setParentId(id);
			}
			//判断是否 进行权限校验
					boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
					if(isHideKindCode) {
						kindCode=null;
						if(tSysOrganization != null) {
							tSysOrganization.setSystemNo(null);
							tSysOrganization.setKindCode(null);
						}
					}
					ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
					if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
						
						return new ArrayList<TSysOrganization>();
					}
					boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
					// Here isOpenCurrTenantSearch defaults to true. The filter is set to "false"
					// only when tenancy is on and the flag is off.
					boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
					CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode ,tSysOrganization);
					
					if(isOpenTenant) {
						tSysOrganization.setIsOpenTenant("true");
						if(isOpenTenant && !isOpenCurrTenantSearch) {
							tSysOrganization.setIsOpenCurrTenantSearch("false");
						}
					}
			
			return organizationMapper.getOrgList(tSysOrganization);
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	
	/**
	 * Returns the ancestors of childId from its orgPath, excluding childId itself. A blank id or
	 * an exception gives null, and a refused tenant check gives an empty list.
	 */
	public List<TSysOrganization> getAllParentsListByChildId(String childId,String operatorCode,String tenantId,String kindCode){
		
		try {
			if(StringUtils.isBlank(childId)) {
				return null;
			}
			
			TSysOrganization param = new TSysOrganization();
			
			param.setOrgId(childId);
			param.setTenantId(null);
			param.setOrgOrder(null);
			//判断是否 进行权限校验
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
				if(param != null) {
					param.setSystemNo(null);
					param.setKindCode(null);
				}
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new ArrayList<TSysOrganization>();
			}
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
				CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode ,param);
			if(isOpenTenant) {
				param.setIsOpenTenant("true");
			}
			
			TSysOrganization obj = (TSysOrganization) this.organizationMapper.selectOne(param);
				
			String orgPath = obj != null ? obj.getOrgPath() : null;
			
			List<TSysOrganization> list= new ArrayList<TSysOrganization>();
			if(orgPath !=null) {
				// Blank segments and childId keep their slot as null. For "#A#B#C" with child C,
				// orgIds is [null, A, B, null].
				String[] orgSplit = orgPath.split("#");
				
				String[] orgIds = new String[orgSplit.length];
				for(int i=0;i<orgSplit.length;i++) {
					String orgId = orgSplit[i];
					if(StringUtils.isNotBlank(orgId) && !StringUtils.equals(orgId, childId)) {
						orgIds[i] = orgId;
					}
				}
				param = new TSysOrganization();
			    param.setOrgIds(orgIds);//全部的父
				list=organizationMapper.getAllOrgList(param);
			}
			
			
			return list;
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		
		return null;
	}
	
	
	/**
	 * parentId may be a comma-separated list. The result holds descendants with dictionary names
	 * filled in, and the requested ids themselves are left out.
	 */
	@Override
	public List<TSysOrganization> getAllChildsByParentId(String parentId,String operatorCode,String tenantId,String kindCode){
		
		try {
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new ArrayList<TSysOrganization>();
			}
			// Blank input returns null, and this check runs after the tenant check.
			if(StringUtils.isBlank(parentId)) {
				return null;
			}
			
		
			
			// More than one id queries by the set of their paths. A single id queries by its own
			// path.
			String[] group = parentId.split(",");
		
			List<TSysOrganization> list= new ArrayList<TSysOrganization>();
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
			
			if(group.length >1) {
				 TSysOrganization o = new TSysOrganization();
				 o.setOrgIds(group);//全部的父
				 List<TSysOrganization> orgList=organizationMapper.getOrgDetailList(o);
				 Set<String> allOrgPaths=new HashSet<>();
				 if(orgList.size()>0) {
					 for (TSysOrganization org : orgList) {
						 allOrgPaths.add(org.getOrgPath());
					}
					 
					TSysOrgBean param = new TSysOrgBean();
					 param.setTenantId(null);
					 param.setKindCode(null);
					 param.setOrgOrder(null);
					 
					 param.setOrgPathArray(allOrgPaths.toArray(new String[allOrgPaths.size()]));
					 
						 // Admin, or tenancy off, queries without tenant and kind filters.
						 if(isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
							 param.setTenantId(tenantId);
							 param.setKindCode(kindCode);
							 param.setIsOpenTenant("true");
							 if(!isOpenCurrTenantSearch) {
								 param.setIsOpenCurrTenantSearch("false");
							 }
							list=organizationMapper.getOrgList(param);
						}else {
							list=organizationMapper.getOrgList(param);
						}
					}
				}else if(group.length == 1) {
					
					TSysOrganization param= new TSysOrganization();
					 param.setOrgId(parentId);
					 param.setTenantId(null);
					 param.setOrgOrder(null);
					 
					 TSysOrganization obj = (TSysOrganization) this.organizationMapper.selectOne(param);
					 String orgPath = obj != null ? obj.getOrgPath() : null;
					 if(orgPath !=null) {
						 param= new TSysOrganization();
						 param.setOrgPath(orgPath);
						 
						 if(isOpenTenant && !StringUtils.equals("admin", operatorCode)) {
							 param.setTenantId(tenantId);
							 param.setKindCode(kindCode);
							 param.setIsOpenTenant("true");
							 if(!isOpenCurrTenantSearch) {
								 param.setIsOpenCurrTenantSearch("false");
							 }
							list=organizationMapper.getOrgList(param);
						}else {
							if(!isOpenCurrTenantSearch) {
								 param.setIsOpenCurrTenantSearch("false");
							 }
							list=organizationMapper.getOrgList(param);
						}
							 
					
					}
					 
				}
			// Dictionary names are keyed as entryCode$itemCode. For entry BIZ_ORG_TYPE and item 1,
			// the key is "BIZ_ORG_TYPE$1".
			List<TSysDictItem> dictlist=tSysDictItemService.getAllEnabledList(null,null,null);
			
			Map<String, String> dictMaps=new HashMap<>();
			for (TSysDictItem dict : dictlist) {
				String key=dict.getDictEntryCode()+"$"+dict.getDictItemCode();
				// On duplicate keys the first item read wins.
				if(!dictMaps.containsKey(key)) {
					 dictMaps.put(key, dict.getDictItemName());
				}
			}
			
			List<TSysOrganization> newList=new ArrayList<>();
				Set<String> sets = new HashSet<String>(Arrays.asList(group));
				
				// If no enabled dictionary items exist, an empty list is returned even when
				// organizations were found.
				if(list.size()>0 && dictMaps.size()>0) {
					for (TSysOrganization org : list) {
						
						org.setDimensionName(dictMaps.get("BIZ_ORG_DIMEN$"+org.getDimension()));
						org.setOrgCateName(dictMaps.get("BIZ_ORG_CATE$"+org.getOrgCate()));
						org.setOrgTypeName(dictMaps.get("BIZ_ORG_TYPE$"+org.getOrgType()));
						org.setOrgLevelName(dictMaps.get("BIZ_ORG_LEVEL$"+org.getOrgLevel()));
						
						
						// Drops the requested parents so only their descendants remain.
						if(!sets.contains(org.getOrgId())) {
							newList.add(org);
						}
					}
				}
			return newList;
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		
		return null;
	}

	/**
	 * Returns the parent taken from the second-to-last path segment. The root, an unknown id or an
	 * exception gives null, and a refused tenant check gives an empty object.
	 */
	@Override
	public TSysOrganization getParentByChildId(String childId, String operatorCode,String tenantId,String kindCode) {
		TSysOrganization oneById = null;
		try {
			//判断是否 进行权限校验
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new TSysOrganization();
			}
			
			oneById = getById(childId);
			// The root has no parent, so null is returned.
			if (null == oneById || childId.equals(getRoot().getOrgId())) {
				return null;
			}
			if (StringUtils.isNotEmpty(oneById.getOrgPath())) {
				String [] orgSplit = oneById.getOrgPath().split("#");
				// For "#A#B#C" the split is ["", "A", "B", "C"] and index length-2 gives B. A
				// trailing '#' adds no element, because split drops trailing empty strings.
				String parentOrg = orgSplit[orgSplit.length -2];
				return getById(parentOrg);
			}
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
		
	}
	
	@Override
	public TSysOrganization getRoot() {
		try {
			return bizOrgCacheService.getRoot();
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
	
	/**
	 * Builds a tree from the ancestors of childId, with childId itself included.
	 */
	public List<TreeNode> getAllParentsTreeByChildId(String childId,String operatorCode,String tenantId,String kindCode) {
try {
			
			if(StringUtils.isBlank(childId)) {
				return null;
			}
			
			TSysOrganization param = new TSysOrganization();
			
			param.setOrgId(childId);
			param.setTenantId(null);
			//判断是否 进行权限校验
			boolean isHideKindCode=SysParameterUtil.getBoolProperty("isHideKindCode", false);
			if(isHideKindCode) {
				kindCode=null;
				if(param != null) {
					param.setSystemNo(null);
					param.setKindCode(null);
				}
			}
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				
				return new ArrayList<>();
			}
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isOpenCurrTenantSearch=SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
			
				CovertUtils.setCommonObj(isOpenTenant, operatorCode, tenantId, kindCode ,param);
				// Tenant filters apply only to non-admin operators when tenancy is on, with the
				// operator code taken as setCommonObj stored it.
				if(isOpenTenant && !StringUtils.equals("admin",param.getOperatorCode())) {
					 param.setTenantId(tenantId);
					 param.setIsOpenTenant("true");
					 if(!isOpenCurrTenantSearch) {
						 param.setIsOpenCurrTenantSearch("false");
					 }
			    }
			TSysOrganization obj = (TSysOrganization) this.organizationMapper.selectOne(param);
			
			String orgPath = obj != null ? obj.getOrgPath() : null;
			
			List<TSysOrganization> list= new ArrayList<TSysOrganization>();
			if(orgPath !=null) {
				//去掉两边的#
				orgPath=orgPath.substring(1, orgPath.length() -1);
				String[] orgSplit = orgPath.split("#");
				
				String[] orgIds = new String[orgSplit.length];
				for(int i=0;i<orgSplit.length;i++) {
					String orgId = orgSplit[i];
					orgIds[i] = orgId;
				}
				param = new TSysOrganization();
			    param.setOrgIds(orgIds);//全部的父
				
				list=organizationMapper.getOrgList(param);
			}
			List<TreeNode> orgTrees=new ArrayList<>();
			for (TSysOrganization org : list) {
				TreeNode node=new TreeNode();
				node.setId(org.getOrgId());
				node.setTitle(org.getOrgName());
				node.setLangTitle(org.getLangOrgName());
				node.setParent_id(org.getParentId());
				orgTrees.add(node);
			}
			
			
			// Each node's parent_id comes from the organization row, so TreeBuilder links nodes by
			// parentId and not by path order.
			return TreeBuilder.bulid(orgTrees);
			
		} catch (Exception e) {
			LoggerUtils.info(getClass(), "查询失败"+e);
		}
		return null;
	}
	
}
