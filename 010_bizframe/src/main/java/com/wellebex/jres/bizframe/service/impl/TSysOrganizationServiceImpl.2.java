package com.wellebex.jres.bizframe.service.impl;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.UserGroupConstants;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleOrgUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * Service implementation for organization management.
 */
@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private TSysPositionMapper positionMapper;

    @Autowired
    private TSysUserMapper tSysUserMapper;
    
    @Autowired
    private TSysRoleMapper tsysRoleMapper;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private BizPositionCacheService bizPositionCacheService;
    
    @Autowired
    private TSysRoleOrgUserMapper tsysRoleOrgUserMapper;

    @Autowired
	private TSysUserService userService;

    @Override
    public ReturnDto addOrg(TSysOrganization org, String currUserId) {
        ReturnDto rs = new ReturnDto();
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);

        TSysOrganization tmpOrg = new TSysOrganization();
        if (null == org){
            return MessageUtil.getMessage(rs, "7019",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgCode())) {
            return MessageUtil.getMessage(rs, "7005",currUserId);
        }
        if (StringUtils.isBlank(org.getDimension())) {
            return MessageUtil.getMessage(rs, "7010",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgName())) {
            return MessageUtil.getMessage(rs, "7006",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgCate())) {
            return MessageUtil.getMessage(rs, "7008",currUserId);
        }
        if (StringUtils.isBlank(org.getOrgLevel())) {
            return MessageUtil.getMessage(rs, "7007",currUserId);
        }
        if (StringUtils.isBlank(org.getParentId())) {
            return MessageUtil.getMessage(rs, "7009",currUserId);
        }

        if (isOpenTenant && isHideKindCode && StringUtils.isBlank(org.getTenantCode())) {
			return MessageUtil.getMessage(rs, "20000", currUserId);
		}

        String tenantId = org.getTenantId();
        String kindCode = org.getSystemNo();

		// Tenant rights are checked against the tenant id and system number as submitted, before
		// the tenant code overwrites the tenant id below.
		ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

        if (StringUtils.isNotBlank(org.getTenantCode())) {
            org.setTenantId(org.getTenantCode());
        }

        if (StringUtils.isBlank(org.getKindCode())) {
			org.setKindCode(org.getSystemNo());
		}

        // With tenants on and kind codes hidden, the configured default kind code replaces
        // whatever was set above, including the value copied from the system number.
        if (isOpenTenant && isHideKindCode) {
			String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
			org.setKindCode(defaultKindCode);
		}
        // 数据级管理：非admin用户只能在其有权限的组织下新增
        if (isDataAccess && !isOpenTenant) {
            TSysUser currUser = tSysUserMapper.selectByPrimaryKey(currUserId);
            if (currUser == null) {
                return MessageUtil.getMessage(rs, "1601", currUserId);
            }
            TSysOrganization obj = organizationMapper.selectByPrimaryKey(currUser.getOrgId());
            if (obj == null) {
                return MessageUtil.getMessage(rs, "1610", currUserId);
            }
            if (!StringUtils.equals("admin", currUserId)) {
                Set<String> orgs = userService.getUserAuthOrgIds(currUserId);
                if (!orgs.contains(org.getParentId())) {
                    return MessageUtil.getMessage(rs, "7031", currUserId);
                }
            }
        }
        // When org codes are not unique across dimensions, the id is "dimension_orgCode", for
        // example "1_HQ"; otherwise an id already recorded for this code is reused, and failing
        // that the code itself becomes the id.
        String orgId = generateUniqueID(org.getDimension(), org.getOrgCode(), "org");
        org.setOrgId(orgId);
        // With unique org codes the generated id may belong to an existing organization, so a
        // database lookup by id and dimension catches the duplicate before any write.
        if("true".equals(UserGroupConstants.UNIQUE_ORG_CODE.trim())){
            tmpOrg = new TSysOrganization();
            tmpOrg.setOrgId(org.getOrgId());
            tmpOrg.setDimension(org.getDimension());
            if(getOrgInfo(tmpOrg) != null){
                return MessageUtil.getMessage(rs, "7011",currUserId);
            }
        }
        // The cache is checked as well, so an id already known to the cache is rejected even when
        // the database lookup above found nothing.
        if (null != bizOrgCacheService.getOrgById(org.getOrgId())) {
            return MessageUtil.getMessage(rs, "7011",currUserId);
        }
        String systemName = SysParameterUtil.getProperty("systemName", "");
        // In the UF3 system an SSO org code may be held by only one organization, so any existing
        // match rejects the request.
        if ("UF3".equals(systemName) && StringUtils.isNotEmpty(org.getSsoOrgCode())) {
            TSysOrganization param = new TSysOrganization();
            param.setSsoOrgCode(org.getSsoOrgCode());
            List<TSysOrganization> ssoOrganizations = organizationMapper.getOrgList(param);
            if (null != ssoOrganizations && !ssoOrganizations.isEmpty()) {
                return MessageUtil.getMessage(rs, "7032",currUserId);
            }
        }

        tmpOrg = new TSysOrganization();
        tmpOrg.setOrgId(org.getParentId());
        tmpOrg.setOrgOrder(null);
        TSysOrganization parent = getOrgInfo(tmpOrg);
        if(parent == null){
            return MessageUtil.getMessage(rs, "7017",currUserId);
        }
        // A parent with status -1 cannot receive children; new organizations themselves always
        // start at status 0.
        if (-1 == parent.getStatus()){
            return MessageUtil.getMessage(rs, "7036",currUserId);
        }
        try {
            // 写组织的path
            org.setOrgPath(parent.getOrgPath() + org.getOrgId() + "#");
            if (StringUtil.isBlank(org.getManageId())) {
                org.setManageId(parent.getOrgId());
            }
            // 新增组织默认状态为0
            org.setStatus(0);
            // 配置项 createPosWithOrg 默认是false，为true时随组织一起创建岗位
            boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
            // Position codes are the org id plus a fixed suffix, so the manager and common
            // positions are unique per organization and a re-added id reuses the same codes.
            if (createPosWithOrg) {
                // 不管有没有设定主管岗，都会创建一个默认的主管岗
                TSysPosition managerPos = new TSysPosition();
                String managerNameSuffix = UserGroupConstants.MANAGER_POSITION_NAME_SUFFIX;
                String managerCodeSuffix = UserGroupConstants.MANAGER_POSITION_CODE_SUFFIX;

                managerPos.setOrgId(org.getOrgId());
                managerPos.setPositionCode(org.getOrgId() + managerCodeSuffix);
                managerPos.setPositionName(org.getOrgName() + managerNameSuffix);

                // 设置岗位的path及父节点
                TSysPosition parentPos = bizPositionCacheService.getPosition(parent.getPositionCode());
                if (null == parentPos) {
                    managerPos.setPositionPath("#bizroot#" + managerPos.getPositionCode()
                            + "#");
                    managerPos.setParentCode("bizroot");
                } else {
                    managerPos.setPositionPath(parentPos.getPositionPath() + managerPos.getPositionCode() + "#");
                    managerPos.setParentCode(parentPos.getPositionCode());
                }

                // 如果导入参数没有制定主管岗，那么设置这个主管岗为组织的主管岗
                if (StringUtil.isBlank(org.getPositionCode())) {
                    org.setPositionCode(managerPos.getPositionCode());
                }

                // 创建一个默认的普通岗位，挂在主管岗下
                TSysPosition commonPos = new TSysPosition();
                commonPos.setOrgId(org.getOrgId());
                commonPos.setPositionCode(org.getOrgId() + UserGroupConstants.COMMON_POSITION_CODE_SUFFIX);
                commonPos.setPositionName(org.getOrgName() + UserGroupConstants.COMMON_POSITION_NAME_SUFFIX);
                commonPos.setParentCode(managerPos.getPositionCode());
                commonPos.setPositionPath(managerPos.getPositionPath() + commonPos.getPositionCode() + "#");
                // 判断是否配置了 myPositionName
                String myPosNames = SysParameterUtil.getProperty("myPositionName", "");
                if (StringUtils.isNotBlank(myPosNames)) {
                    String[] myPosNameList = myPosNames.split(",");
                    // One object is refilled and inserted on each pass, so every pass must
                    // overwrite all fields it relies on.
                    TSysPosition myPostion = new TSysPosition();
                    if (myPosNameList.length > 0) {
                        for (int i = 0; i <= myPosNameList.length - 1; i++) {
                            String posName = myPosNameList[i];
                            String[] pos = posName.split(":");
                            if (pos.length != 2) {
                                // Returning here does not mark the transaction rollback-only, so
                                // positions inserted on earlier passes are not undone by this
                                // path.
                                return MessageUtil.getMessage(rs, "7048", currUserId);
                            }
                            String myPosId = pos[0];
                            String myPosName = pos[1];
                            myPostion.setOrgId(org.getOrgId());
                            myPostion.setPositionCode(org.getOrgId() + myPosId);
                            myPostion.setPositionName(org.getOrgName() + myPosName);
                            myPostion.setParentCode(managerPos.getPositionCode());
                            myPostion.setPositionPath(managerPos.getPositionPath() + myPostion.getPositionCode() + "#");
                            // An existing position with the same code is deleted together with its
                            // user links before the insert, so the insert does not hit a key
                            // conflict.
                            if (null != positionMapper.selectByPrimaryKey(myPostion.getPositionCode())) {
                                TSysPositionUser posUser = new TSysPositionUser();
                                posUser.setPositionCode(myPostion.getPositionCode());
                                positionMapper.deletePosUser(posUser);
                                positionMapper.deleteByPrimaryKey(myPostion.getPositionCode());
                            }
							myPostion.setKindCode(org.getKindCode());
							myPostion.setTenantId(org.getTenantId());
                            positionMapper.insert(myPostion);
                        }
                    }
                }

                // 如果存在旧的，则先删除
                if (null != positionMapper.selectByPrimaryKey(managerPos.getPositionCode())) {
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(managerPos.getPositionCode());
                    positionMapper.deletePosUser(posUser);
                    positionMapper.deleteByPrimaryKey(managerPos.getPositionCode());
                }
                if (null != positionMapper.selectByPrimaryKey(commonPos.getPositionCode())) {
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(commonPos.getPositionCode());
                    positionMapper.deletePosUser(posUser);
                    positionMapper.deleteByPrimaryKey(commonPos.getPositionCode());
                }
				managerPos.setKindCode(org.getKindCode());
				commonPos.setKindCode(org.getKindCode());
				managerPos.setTenantId(org.getTenantId());
				commonPos.setTenantId(org.getTenantId());
                positionMapper.insert(managerPos);
                positionMapper.insert(commonPos);
            }
            // In UF3, "admin" gets both flag "1" and flag "2" grants on the new organization for
            // every role; selectOne before insert keeps a repeat call from adding duplicate rows.
            if ("UF3".equals(systemName)) {
                List<TSysRole>  roleCodeList = tsysRoleMapper.selectAll();
                if (roleCodeList != null) {
                    for (TSysRole role : roleCodeList) {
                        String roleCode = role.getRoleCode();
                        TSysRoleOrgUser authRoleOrgUser = new TSysRoleOrgUser();
                        TSysRoleOrgUser operRoleOrgUser = new TSysRoleOrgUser();
                        authRoleOrgUser.setUserCode("admin");
                        authRoleOrgUser.setRoleCode(roleCode);
                        authRoleOrgUser.setRightFlag("1");
                        authRoleOrgUser.setOrgId(org.getOrgId());
                        operRoleOrgUser.setUserCode("admin");
                        operRoleOrgUser.setRoleCode(roleCode);
                        operRoleOrgUser.setRightFlag("2");
                        operRoleOrgUser.setOrgId(org.getOrgId());
                        TSysRoleOrgUser authRole = tsysRoleOrgUserMapper.selectOne(authRoleOrgUser);
                        if (null == authRole){
                        	tsysRoleOrgUserMapper.insert(authRoleOrgUser);
                        }
                        TSysRoleOrgUser operRole = tsysRoleOrgUserMapper.selectOne(operRoleOrgUser);
                        if (null == operRole) {
                        	tsysRoleOrgUserMapper.insert(operRoleOrgUser);
                        }
                    }
                }
            } 
            org.setCreateTime(DateUtil.getHourMinuteSecond(new Date()));
            // Date format 21 is parsed as an int, so it must yield digits only.
            org.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
            org.setCreator(currUserId);
            org.setOperator(currUserId);
            organizationMapper.insertSelective(org);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Marking the surrounding transaction rollback-only undoes the position, role-grant
            // and organization writes made so far, even though the exception is swallowed and an
            // error message is returned instead of rethrown.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000",currUserId);
        }
        // The caches are refreshed only after a successful insert, so the existence checks above
        // see the new organization on the next call.
        bizOrgCacheService.refresh();
        bizPositionCacheService.refresh();
        return rs;
    }

    /**
     * 根据组织编码生成唯一的id
     * <p>
     * 如果 <code>type</code>==org：组织不能跨dimension查询时，id为dimension_orgCode；
     * 组织能跨dimension查询时，先从缓存中获取id，无则从表里查，再没有则使用orgCode当id
     * <p>
     * 如果 <code>type</code>==pos 返回空字符串，其他类型报错；出错时返回null
     *
     * @param dimension 组织维度
     * @param orgCode 组织编码
     * @param type 类型
     * @return java.lang.String
     */
    private String generateUniqueID(String dimension, String orgCode, String type) {
        try {
            if (null == type || "".equals(type.trim())) {
                throw new IllegalArgumentException(" type must not be null");
            }
            String id = "";
            // 根据类型不同获取唯一id
            if ("org".equals(type.trim())) {
                if (null == orgCode || "".equals(orgCode.trim())) {
                    throw new IllegalArgumentException("orgCode of param not be null");
                }
                // The id is built from dimension and code only when the flag is exactly "false"
                // after trimming; any other value takes the lookup path.
                if ("false".equals(UserGroupConstants.UNIQUE_ORG_CODE.trim())) {
                    if (null == dimension || "".equals(dimension.trim())) {
                        throw new IllegalArgumentException("dimension of param not be null");
                    }
                    id = dimension + "_" + orgCode;
                } else {
                    // 能跨dimension查询，先从缓存中按orgCode取
                    TSysOrganization entry = bizOrgCacheService.getOrgById(orgCode);
                    if (null != entry) {
                        id = entry.getOrgId();
                    } else {
                        TSysOrganization params = new TSysOrganization();
                        params.setOrgCode(orgCode);
                        List<TSysOrganization> list = organizationMapper.select(params);
                        if (null != list && list.size() > 0) {
                            // When several rows share the code, the first returned row's id is
                            // used.
                            id = list.get(0).getOrgId();
                        }
                        if (null == id || "".equals(id)) {
                            id = orgCode;
                        }
                    }
                }
            } else if ("pos".equals(type.trim())) {
            } else {
                throw new IllegalArgumentException(" has no this type: " + type);
            }
            return id;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

}
