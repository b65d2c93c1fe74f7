/*
 * Lists roles for a position one page at a time, marks each role as assigned or not assigned to
 * that position, and creates or removes position-role links. getPositionRoleListByPage turns the
 * position filter into a role query bean and passes it to getCurrRolesByPage. That method applies
 * system parameters (tenant isolation, role filters, role status, data access) and runs one mapper
 * query under PageHelper paging. The page is then checked against the position's existing links.
 * save and savePositionRoles insert links after a duplicate lookup, and
 * deletePositionRoleByRoleCodes removes links in one batch call. Failures are logged and returned
 * as null or as a message-coded ReturnDto.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cache.service.BizKindCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysKind;
import com.wellebex.jres.bizframe.domain.TSysPositionRole;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleTenant;
import com.wellebex.jres.bizframe.mapper.TSysPositionRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.service.TSysPositionRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import tk.mybatis.mapper.common.Mapper;

/**
 * 岗位角色信息数据库操作接口实现类
 */
@Service
public class TSysPositionRoleServiceImpl extends BaseServiceImpl<TSysPositionRole>  implements TSysPositionRoleService {

	@Autowired
	private TSysPositionRoleMapper tSysPositionRoleMapper;
	
	@Autowired
    private BizKindCacheService bizKindCacheService;
	
	@Autowired
	private TSysRoleMapper tSysRoleMapper;
	
	
	/**
	 * Returns null when the position code is blank or when an exception is caught. Otherwise each
	 * role on the page gets allot type "1" and a green 是 label if the position, under the same
	 * right flag, already links that role code. Every other role gets "0" and a red 否 label.
	 */
	public PageInfo<TSysRole> getPositionRoleListByPage(int currentNum, int pageSize,
			TSysPositionRole tSysPositionRole) {
		if(StringUtils.isBlank(tSysPositionRole.getPositionCode())){
			return null;
		}
		try {
			TSysRoleBean tSysRole = new TSysRoleBean();
			tSysRole = tSysRole==null?new TSysRoleBean():tSysRole;
			tSysRole.setUserId(tSysPositionRole.getOperatorCode());
			tSysRole.setRoleCode(tSysPositionRole.getRoleCode());;
			tSysRole.setRoleName(tSysPositionRole.getRoleName());
			// The allot type is copied only when it is non-blank, so a blank filter leaves the
			// bean's field unset.
			if(StringUtils.isNotBlank(tSysPositionRole.getAllotType())){
				tSysRole.setIsPosRoleAllotType(tSysPositionRole.getAllotType());
			}
			tSysRole.setPosCode(tSysPositionRole.getPositionCode());
			tSysRole.setPosRightFlag(tSysPositionRole.getRightFlag());
			tSysRole.setTenantId(tSysPositionRole.getTenantId());
			tSysRole.setSystemNo(tSysPositionRole.getSystemNo());
			//是否开启三权分立
			boolean isPermissionsSeparation=SysParameterUtil.getBoolProperty("isPermissionsSeparation", false);
			//开启三权分立功能查询机构下待分配角色
			if(isPermissionsSeparation){
				tSysRole.setAuthFlag("2");
			}
			// The operator code is used both as the user id filter and as the current user, and
			// getCurrRolesByPage replaces a blank value with "admin".
			List<TSysRole> roleList = getCurrRolesByPage(currentNum, pageSize,tSysRole,tSysPositionRole.getOperatorCode());
			if(null!=roleList&&roleList.size()>0){
				for (TSysRole r : roleList) {
					TSysPositionRole pr = new TSysPositionRole();
					pr.setPositionCode(tSysPositionRole.getPositionCode());
					pr.setRightFlag(tSysPositionRole.getRightFlag());
					// This lookup uses only the position code and the right flag, so every role
					// row is matched against the same set of existing links.
					List<TSysPositionRole> pList = tSysPositionRoleMapper.getPosRoleByCondition(pr);
					if(null!=pList&&pList.size()>0){
						// k is declared outside the loop so it can be read after the loop ends.
						// With 3 links and a match at index 1, break leaves k at 1, not 3, so the
						// "not assigned" branch below is skipped.
						int k = 0;
						for(; k < pList.size(); k++){
							TSysPositionRole posRole = pList.get(k);
							if(posRole.getRoleCode().equals(r.getRoleCode())){
								r.setIsPosRoleAllotType("1");
								r.setPosRoleAllotZh("<font color=green>是</font>");
								break;
							}
						}
						if(k==pList.size()){
							r.setIsPosRoleAllotType("0");
							r.setPosRoleAllotZh("<font color=red>否</font>");
						}
					}else{
						r.setIsPosRoleAllotType("0");
						r.setPosRoleAllotZh("<font color=red>否</font>");
					}
				}
			}
			return new PageInfo<TSysRole>(roleList) ;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询岗位角色信息失败"+e);
		}
		return null;
	}

	/**
	 * Hands the position-role mapper to the base class through an unchecked raw cast.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	protected Mapper<TSysPositionRole> getMapper() {
		return (Mapper) tSysPositionRoleMapper;
	}

	/**
	 * Checks run in order (null object, blank position code, blank role code), and the first
	 * failure returns its message. An existing matching row returns message 2123 without
	 * inserting. A failed insert is logged and returns message 1000, and success returns an empty
	 * ReturnDto.
	 */
	public ReturnDto save(TSysPositionRole t) {
		ReturnDto rs = new ReturnDto();
		if(null == t){
			return MessageUtil.getMessage(rs,"2122",null);
		}
		if(StringUtils.isBlank(t.getPositionCode())){
			return MessageUtil.getMessage(rs,"1640",t.getOperatorCode());
		}
		if(StringUtils.isBlank(t.getRoleCode())){
			return MessageUtil.getMessage(rs,"1626",t.getOperatorCode());
		}
		// tk.mybatis selectOne builds its equality conditions from the non-null fields of t.
		TSysPositionRole tSysPositionRole = tSysPositionRoleMapper.selectOne(t);
		if (null != tSysPositionRole) {
			return MessageUtil.getMessage(rs, "2123", t.getOperatorCode());
		}
		try {
			tSysPositionRoleMapper.insert(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "保存岗位角色分配角色失败"+e);
			return MessageUtil.getMessage(rs,"1000",t.getOperatorCode());
		}
		return rs;
	}
	
	
	/**
	 * Inserts one link per comma-separated role code and stops at the first code that is already
	 * linked. Links inserted before that code stay, and later codes are not tried. For example,
	 * with "R1,R2,R3" where R2 is already linked, R1 is inserted, the method returns at R2, and R3
	 * is never inserted. No transaction is declared on this method.
	 */
	@Override
	public ReturnDto savePositionRoles(TSysPositionRoleBean t) {
		ReturnDto rs = new ReturnDto();
		if(null == t){
			return MessageUtil.getMessage(rs,"2122",null);
		}
		if(StringUtils.isBlank(t.getPositionCode())){
			return MessageUtil.getMessage(rs,"1640",t.getOperatorCode());
		}
		if(StringUtils.isBlank(t.getRoleCodes())){
			return MessageUtil.getMessage(rs,"1626",t.getOperatorCode());
		}
		try {
			// split does not trim, so "R1, R2" yields " R2" with a leading space, and an empty
			// middle entry yields an empty role code.
			String[] roleCodeArray= t.getRoleCodes().split(",");
			for (int i = 0; i < roleCodeArray.length; i++) {
				TSysPositionRole param=new TSysPositionRole();
				param.setPositionCode(t.getPositionCode());
				param.setRoleCode(roleCodeArray[i]);
				param.setRightFlag(t.getRightFlag());
				TSysPositionRole tSysPositionRole = tSysPositionRoleMapper.selectOne(param);
				if (null != tSysPositionRole) {
					rs.setReturn_info("分配角色"+roleCodeArray[i]+"时候发现已经分配，跳过剩余角色");
					rs.setError_info("分配角色"+roleCodeArray[i]+"时候发现已经分配，跳过剩余角色");
					return rs;
				}
				tSysPositionRoleMapper.insert(param);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "保存岗位角色分配角色失败"+e);
			return MessageUtil.getMessage(rs,"1000",t.getOperatorCode());
		}
		return rs;
	}
	
	/**
	 * Only null is rejected here, so an empty position code or an empty array still reaches the
	 * mapper. All codes are removed in one mapper call.
	 */
	@Override
	public ReturnDto deletePositionRoleByRoleCodes(String positionCode, String[] roleCodes, String rightFlag,
			String operatorCode, String tenantId) {
		ReturnDto rs = new ReturnDto();
		if(positionCode==null){
			return MessageUtil.getMessage(rs, "1640", operatorCode);
		}
		if(roleCodes==null){
			return MessageUtil.getMessage(rs, "1626", operatorCode);
		}
		try {
			tSysPositionRoleMapper.deletePositionRoleByRoleCodes(positionCode,roleCodes,rightFlag);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "根据岗位编号和角色编号批量取消角色失败"+e);
			return MessageUtil.getMessage(rs,"1000",operatorCode);
		}
		return rs;
	}
	
	
	/**
	 * 查询角色
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private List<TSysRole> getCurrRolesByPage(int currentNum, int pageSize,TSysRole tSysRole,String currentUserId){
		try {
			// A blank current user becomes "admin" and also fills an unset creator. Later, "admin"
			// selects the plain getRoleListByPage query.
			if (null == currentUserId || "".equals(currentUserId.trim())) {
				currentUserId = "admin";
			}
			String creatorId = tSysRole.getCreator();
			if (null == creatorId || "".equals(creatorId.trim())) {
				tSysRole.setCreator(currentUserId);
			}
			List<TSysRole> list = null;
			//判断是否为UF3
		    boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
			if(isUF3){
				tSysRole.setIsUF3System("1");
			} else {
				tSysRole.setIsUF3System("0");
			}
			String tenantId = tSysRole.getTenantId();
	    	String systemNo = tSysRole.getSystemNo();
			//当前操作人是否有租户权限
	    	ReturnDto checkTenantRight = checkTenantRight(currentUserId, tenantId,systemNo);
			if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
				return new ArrayList<TSysRole>();
			}
	    	boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
	    	boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);
	    	boolean isRoleToManyTenant = SysParameterUtil.getBoolProperty("isRoleToManyTenant", false);
			TSysRole trole = new TSysRole();
			// CovertUtils fills trole, and its tenant id and kind code then overwrite the values
			// in tSysRole, including the tenant id the caller set.
			CovertUtils.setCommonObj(isOpenTenant, currentUserId, tenantId, systemNo, tSysRole.getTenantCode(),trole);
	    	tSysRole.setTenantId(trole.getTenantId());
	    	tSysRole.setKindCode(trole.getKindCode());
	    	//权限隔离后查询角色
        	if(isOpenTenant ){
				if (isRoleToManyTenant) {
					tSysRole.setIsRoleToManyTenant("true");
				}
	    		tSysRole.setIsOpenTenant("true");
	    		if(StringUtils.isNotBlank(tSysRole.getRoleCode()) || StringUtils.isNotBlank(tSysRole.getRoleName())){
	    			tSysRole.setIsSearch("true");
	    		}
	    		if(!isOpenCurrTenantSearch){
	    			tSysRole.setIsOpenCurrTenantSearch("false");
	    		}
	    	}
	    	// 获取到角色过滤参数
			String roleFilterData = SysParameterUtil.getProperty("roleFilterData",
							"");
			if (StringUtils.isNotBlank(roleFilterData)) {
				// Each comma-separated entry becomes one filter element, for example "a,b" gives
				// ["a","b"].
				List<String> roleFilters = Arrays.asList(roleFilterData
								.split(","));
				if (roleFilters != null && roleFilters.size() > 0) {
					String[] filters = new String[roleFilters.size()];
					for (int i = 0; i < roleFilters.size(); i++) {
						filters[i] = roleFilters.get(i);
					}
					tSysRole.setRoleFilters(filters);
				}

			}
			//实现角色数据权限控制(只要角色状态为正常的角色)不启用角色状态 角色删除的时候会更新角色状态为异常，数据权限控制这时候应屏蔽已经删除的角色
			boolean isOpenNormalData = SysParameterUtil.getBoolProperty("isOpenNormalData", false);
			if(isOpenNormalData){
				// Status "1" is applied only when the caller left the role status blank.
				if(StringUtils.isBlank(tSysRole.getRoleStatus())){
					tSysRole.setRoleStatus("1");//设置角色状态为正常
				}
			}
			//是否开启查看所有角色
			boolean isOpenAllRoles = SysParameterUtil.getBoolProperty("isOpenAllRoles", false);
			// PageHelper pages the next query run on this thread. Each branch below runs exactly
			// one mapper query, so that query is the one that gets paged.
			PageHelper.startPage(currentNum, pageSize);
			// Query choice: isOpenAllRoles takes precedence. Otherwise "admin" gets the plain
			// list. Other users get the rights-filtered query only when data access is on and
			// tenant isolation is off.
			if(isOpenAllRoles){
				list = tSysRoleMapper.getAllRoleByPage(tSysRole);
			}else{
				if (currentUserId.equals("admin")) {
					list = tSysRoleMapper.getRoleListByPage(tSysRole);
				} else {
					//是否开启数据权限(查询数据集中配置的角色)
					boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
					if (isDataAccess && !isOpenTenant) {
						tSysRole.setUserId(currentUserId);
						list = tSysRoleMapper.getRoleListWidthRightByPage(tSysRole);
					} else {
						list = tSysRoleMapper.getRoleListByPage(tSysRole);
					}
				}
			}
			for (TSysRole role : list) {
				// The role type is compared as text, so a null type becomes "null" and is labelled
				// 永久, and only "1" is labelled 临时.
				if (StringUtils.equals("1", role.getRoleType()+"")) {
					role.setRoleTypeName("临时");
				} else {
					role.setRoleTypeName("永久");
				}
				//根据角色种类code查询角色种类
				String kindCode = role.getKindCode();
				// A kind code that is not in the cache leaves the kind name unset.
				TSysKind kind = bizKindCacheService.getKind(kindCode);
				if (kind != null) {
					role.setKindName(kind.getKindName());
				}
	        }
	    	//查询多租户角色
	    	if(isOpenTenant && isRoleToManyTenant){
	    		if (null != list && list.size() > 0) {
	    			for (TSysRole role : list) {
	    				StringBuilder tenantIds = new StringBuilder();
	    				List<TSysRoleTenant> roleTenantList = tSysRoleMapper.getRoleToManyTenantByRoleCode(role.getRoleCode());
						if(null != roleTenantList && roleTenantList.size() > 0){
							for (TSysRoleTenant t : roleTenantList) {
								tenantIds.append(t.getTenantId()).append(",");
							}
						}
						if(StringUtils.isNotBlank(tenantIds)){
							role.setTenantId(tenantIds.substring(0, tenantIds.length() - 1));
						}
					}
	    		}
	        }
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败"+e);
		}
		return null;
	}
}
