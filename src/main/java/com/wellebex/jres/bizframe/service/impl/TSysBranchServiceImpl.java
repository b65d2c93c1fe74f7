/*
 * Manages branch records, each tied to an organization. Save and update check the required fields,
 * the inherited tenant-rights check and uniqueness through the mapper. They also check that the
 * linked organization has the branch type, then write the row and refresh the branch cache. Paged
 * listing fills in currency and country names from the dictionary cache. The nearest-branch
 * lookups walk up the organization tree against the cached branch list, starting from an
 * organization or from a user's organization.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.cache.service.BizBranchCacheService;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysBranchMapper;
import com.wellebex.jres.bizframe.service.TSysBranchService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysBranchServiceImpl extends BaseServiceImpl<TSysBranch> implements TSysBranchService {
	/**机构表机构类别字段值定义为0时表示这个机构是分支机构**/
	private static String ORG_TYPE_OF_BRACH="0";
	@Autowired
	private TSysBranchMapper tSysBranchMapper;
	@Autowired
	private TSysOrganizationService tSysOrganizationService;
	
	@Override
	protected Mapper<TSysBranch> getMapper() {
		// Hands the branch mapper to BaseServiceImpl, whose generic operations then work on branch
		// rows.
		return tSysBranchMapper;
	}

	/**
	 * Fields are checked in order: branch id, then name, then creator, then tenant rights. The
	 * first failure returns its message code. A null argument returns "2211" with no operator
	 * code.
	 */
	public ReturnDto save(TSysBranch t){
		ReturnDto rs = new ReturnDto();
		if (null != t) {
			if (StringUtils.isBlank(t.getBranchId())) {
				return MessageUtil.getMessage(rs, "2201",null);
			} else if (StringUtils.isBlank(t.getBranchName())) {
				return MessageUtil.getMessage(rs, "2204",null);
			} else if (StringUtils.isBlank(t.getCreator())) {
				return MessageUtil.getMessage(rs, "2207",null);
			} 
			String tenantId=t.getTenantId();
			String kindCode=t.getSystemNo();
			String operatorCode=t.getOperatorCode();
			// Any return code other than "0" from the tenant check is passed back to the caller
			// unchanged.
			ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
			if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
				return checkTenantRight;
			}
		} else {
			return MessageUtil.getMessage(rs, "2211",null);
		}
		
		// 检查数据,判断该分支机构编号是否已存在
		TSysBranch branchIdParam=new TSysBranch();
		branchIdParam.setBranchId(t.getBranchId());
		try {
			TSysBranch tSysBranch=tSysBranchMapper.selectOne(branchIdParam);
			if (null != tSysBranch) {
				return MessageUtil.getMessage(rs, "2202",t.getOperatorCode());
			// 判断是否录入组织机构编号
			} else if (StringUtils.isBlank(t.getOrgId())) {
				return MessageUtil.getMessage(rs, "2206",t.getOperatorCode());
			} else {
				//UF3系统的分支机构编号必须为纯数字
				boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
				if (isUF3 && !StringUtils.isNumeric(t.getBranchId())) {
					return MessageUtil.getMessage(rs, "2210",t.getOperatorCode());
				} else {
					// 参数branchMatchOnlyOneOrg为true（默认）时，一个组织机构只能对应一个分支机构；
					// 否则允许多个分支机构对应同一个组织机构。
			        String branchMatchOnlyOneOrg=SysParameterUtil.getProperty("branchMatchOnlyOneOrg", "true");
			        // The comparison is case-sensitive, so any value other than exactly "true"
			        // (for example "TRUE") allows several branches per organization.
			        if(branchMatchOnlyOneOrg.equals("true")){  //校验同一个组织是否有多个分支
			        	// 识别传入的组织机构对应的分支机构编号是否已经存在，若已经存在，提示"组织机构对应的分支机构已经存在，不允许再录入"
						TSysBranch orgCodeParam=new TSysBranch();
						orgCodeParam.setOrgId(t.getOrgId());
						List<TSysBranch> tSysBranchList=tSysBranchMapper.select(orgCodeParam);
						if (!tSysBranchList.isEmpty()) {
							return MessageUtil.getMessage(rs, "2205",t.getOperatorCode());
							} 
			        }
					//判断组织机构是否为分支机构类型
					TSysOrganization oppOrgTemp=tSysOrganizationService.getById(t.getOrgId());
					// The organization must exist and have a non-empty orgType equal to
					// ORG_TYPE_OF_BRACH. Otherwise the result is "2209".
					if(null == oppOrgTemp || StringUtils.isEmpty(oppOrgTemp.getOrgType()) || !oppOrgTemp.getOrgType().equals(ORG_TYPE_OF_BRACH)){
						return MessageUtil.getMessage(rs, "2209",t.getOperatorCode());
					}							
					//设置创建日期和修改日期
					t.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
					t.setLastModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
					tSysBranchMapper.insert(t);
				}
			}
		} catch (Exception e) {
			// Failures are logged at info level and reported as "1000". The cache refresh below is
			// then skipped.
			LoggerUtils.info(getClass(),"保存分支机构失败"+e);
			return MessageUtil.getMessage(rs, "1000",t.getOperatorCode());
		}
		// This runs outside the try, so an exception from the refresh reaches the caller instead
		// of becoming "1000".
		bizBranchCacheService.refresh();
		return rs;
	}
	@Autowired
	private BizBranchCacheService bizBranchCacheService;
	
	@Override
	public ReturnDto update(TSysBranch t){
		ReturnDto rs=new ReturnDto();
		if (null == t) {
			rs.setReturn_code("-1");
			rs.setReturn_info("tSysBranch must not be null");
			return rs;
		}
		// 检查数据
		if (StringUtils.isBlank(t.getBranchId())) {
			return MessageUtil.getMessage(rs, "2201",t.getOperatorCode());
		} else if (StringUtils.isBlank(t.getLastModifier())) {
			return MessageUtil.getMessage(rs, "2208",t.getOperatorCode());
		} else if (StringUtils.isBlank(t.getOrgId())) {
			return MessageUtil.getMessage(rs, "2206",t.getOperatorCode());
		}
		String tenantId=t.getTenantId();
		String kindCode=t.getSystemNo();
		String operatorCode=t.getOperatorCode();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return checkTenantRight;
		}
		
		try {
			// 参数branchMatchOnlyOneOrg为true（默认）时，一个组织机构只能对应一个分支机构；
			// 否则允许多个分支机构对应同一个组织机构。
			String branchMatchOnlyOneOrg=SysParameterUtil.getProperty("branchMatchOnlyOneOrg", "true");
			if(branchMatchOnlyOneOrg.equals("true")){
				// 识别传入的组织机构对应的分支机构编号是否已经存在，若已经存在，提示"组织机构对应的分支机构已经存在，不允许再录入"
				TSysBranch orgCodeParam=new TSysBranch();
				orgCodeParam.setOrgId(t.getOrgId());
				List<TSysBranch> tSysBranchList=tSysBranchMapper.select(orgCodeParam);
				if (!tSysBranchList.isEmpty()) {
					// Only the first row's branchId is compared. Example: organization O1 already
					// has branch B1. Updating B1 with O1 passes, but updating B2 to point at O1
					// returns "2205".
					if (!tSysBranchList.get(0).getBranchId().equals(t.getBranchId())) {
						return MessageUtil.getMessage(rs, "2205",t.getOperatorCode());
					}
				}
			}
			//判断组织机构是否为分支机构类型
			TSysOrganization oppOrgTemp=tSysOrganizationService.getById(t.getOrgId());
			if(null == oppOrgTemp || StringUtils.isEmpty(oppOrgTemp.getOrgType()) || !oppOrgTemp.getOrgType().equals("0")){
				return MessageUtil.getMessage(rs, "2209",t.getOperatorCode());
			}							
			
			// 设置修改日期
			t.setLastModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
			// updateByPrimaryKey writes every column, so fields left null in t are stored as null.
			// Only lastModifyDate is filled in here.
			tSysBranchMapper.updateByPrimaryKey(t);
			// Unlike save, the refresh is inside the try, so a refresh failure is reported as
			// "1000".
			bizBranchCacheService.refresh();
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"修改分支机构失败"+e);
			return MessageUtil.getMessage(rs, "1000",t.getOperatorCode());
		}
		return rs;
	}
	
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Override
	public PageInfo<TSysBranch> getBranchListByPage(int currentNum, int pageSize, TSysBranch tSysBranch) {
		String tenantId=tSysBranch.getTenantId();
		String operatorCode=tSysBranch.getOperatorCode();
		String kindCode=tSysBranch.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			// A tenant rejection returns an empty page that callers cannot tell apart from a
			// search with no rows.
			return new PageInfo<TSysBranch>();
		}
		// PageHelper pages only the next query on this thread. That is why startPage must stay
		// directly before the mapper call, after the tenant check.
		PageHelper.startPage(currentNum, pageSize);
		try {
			
			List<TSysBranch> list = tSysBranchMapper.getBranchListByPage(tSysBranch);
			for(TSysBranch t:list){
				//增加币种、国家等名称返回功能
				String currencyName=bizDictItemCacheService.getPrompt("BIZ_CURRENCY", t.getCurrency(), "BIZ");
				String countryName=bizDictItemCacheService.getPrompt("BIZ_COUNTRY", t.getCountry(), "BIZ");
				t.setCurrencyName(currencyName);
				t.setCountryName(countryName);
			}
			return new PageInfo<TSysBranch>(list);
		} catch (Exception e) {
			LoggerUtils.info(getClass(),"获取机构信息失败"+e);
		}
		// This is reached only when the query or name lookup throws.
		return new PageInfo<TSysBranch>(new ArrayList<TSysBranch>());
	}
	
	/**
	 * The tenant check runs before the null check. An empty array is passed on to the mapper as
	 * is.
	 */
	public ReturnDto deleteBranchByIds(String[] idsStr,String operatorCode, String tenantId,String kindCode) {
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if(!StringUtils.equals("0", checkTenantRight.getReturn_code())){
			return checkTenantRight;
		}
		ReturnDto rs=new ReturnDto();
		if(idsStr == null){
			return MessageUtil.getMessage(rs, "2203",operatorCode);
		}
		try{
			tSysBranchMapper.deleteBranchByBranchIds(idsStr);
			bizBranchCacheService.refresh();
		}catch(Exception e){
			LoggerUtils.info(getClass(),"批量删除分支机构失败"+e);
			return MessageUtil.getMessage(rs, "1000",operatorCode);
		}
		return rs;
	}
	@Override
	public TSysBranch getNearestBranchByOrgId(String orgId, String operatorCode, String tenantId) {
		//root
		//当传入的组织机构在树中无法找到时返回null
		TSysOrganization root=tSysOrganizationService.getRoot();
		//flat
		List<TSysBranch> cacheList=bizBranchCacheService.getAllBranch();
		//find
		TSysBranch branch=null;
		try {
			// Any exception during the walk, including a null root, is logged, and the method
			// returns null.
			branch=findBranchRecursion(orgId,root.getOrgId(),cacheList);
		}catch(Exception e) {
			//当传入的组织机构在树中无法找到时，findBranchRecursion方法递归会抛出异常，捕获并输出日志，返回null
			LoggerUtils.info(getClass(), "根据组织机构编号获取分支机构失败（如果找不到则找最近的分支机构）"+e);
		}
		return branch;
	}
	
	/**
	 * 递归以orgId为叶子节点，向上找最近的分支机构
	 * @param orgId
	 * @param rootId
	 * @param cacheList
	 * @return
	 */
	private TSysBranch findBranchRecursion(String orgId,String rootId,List<TSysBranch> cacheList) {
		TSysBranch branch=findBranchInList(orgId,cacheList);
		if(null==branch) {
			//向上找
			String parentOrgId=tSysOrganizationService.getParentByChildId(orgId, null, null, null).getOrgId();
			if(rootId.equals(parentOrgId)) {
				return bizBranchCacheService.getBranchByOrgId(parentOrgId);
			}else {
				return findBranchRecursion(parentOrgId, rootId, cacheList);
			}
		}else {
			return branch;
		}
	}
	
	private TSysBranch findBranchInList(String orgId,List<TSysBranch> cacheList) {
		for(TSysBranch tSysBranch:cacheList) {
			// The first match in list order wins. When several branches share an organization, the
			// order of the cached list decides which one is returned.
			if(tSysBranch.getOrgId().equals(orgId)) {
				return tSysBranch;
			}
		}
		return null;
	}
	
	@Autowired
	private TSysUserService tSysUserService;
	
	@Override
	public TSysBranch getNearestBranchByUserId(String userId, String operatorCode, String tenantId) {
		try {
			TSysUser user=tSysUserService.getUserByUserId(userId);
			if(null==user) {
				return null;
			}
			// The user's organization drives the tree walk, and null operator and tenant values
			// are passed on. A missing user, or any exception, yields null.
			return getNearestBranchByOrgId(user.getOrgId(), null, null);
		}catch(Exception e) {
			LoggerUtils.info(getClass(),"根据用户编号获取分支机构出错"+e);
			return null;
		}
		
	}
	
}
