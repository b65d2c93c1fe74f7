package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.util.UserGroupConstants;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysRoleOrgUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {
	@Autowired
	private TSysOrganizationMapper organizationMapper;
	@Autowired
   	private TSysPositionMapper positionMapper;
	@Autowired
	private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	@Autowired
	private BizPositionCacheService bizPositionCacheService;
	@Autowired
	private TSysRoleOrgUserMapper  tsysRoleOrgUserMapper;
	@Autowired
	private TSysPositionService tsysPositionService;
	@Autowired
	private TSysLogService tSysLogService;
	@Autowired
	private TSysUserService userService;
	@Autowired
	private TSysUserMapper userMapper;

	/**
	 * 功能描述：修改一个组织机构
	 */
	public ReturnDto updateOrg(TSysOrganization org, String currUserId) {
		ReturnDto rs = new ReturnDto();
		// 判断参数是否合法
		if (StringUtils.isBlank(currUserId)) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670", currUserId));
			return rs;
		}

		if (org == null) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
			return rs;
		}

		// 参数校验
		if (StringUtils.isBlank(org.getOrgCode()))
			return MessageUtil.getMessage(rs, "7005", currUserId);

		if (StringUtils.isBlank(org.getDimension()))
			return MessageUtil.getMessage(rs, "7010", currUserId);

		if (StringUtils.isBlank(org.getOrgName()))
			return MessageUtil.getMessage(rs, "7006", currUserId);

		if (StringUtils.isBlank(org.getOrgCate()))
			return MessageUtil.getMessage(rs, "7008", currUserId);

		if (StringUtils.isBlank(org.getOrgLevel()))
			return MessageUtil.getMessage(rs, "7007", currUserId);

		if (StringUtils.isBlank(org.getParentId()))
			return MessageUtil.getMessage(rs, "7009", currUserId);

		boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
		// 组织机构法人相关校验
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
		// When tenants are open and the kind code is hidden, a tenant code is required.
		if (isOpenTenant && isHideKindCode && StringUtils.isBlank(org.getTenantCode())) {
			return MessageUtil.getMessage(rs, "20000", currUserId);
		}

		// 校验资产域
		String kindCode = org.getSystemNo();
		// The tenant and asset domain check runs before any lookup. A non-"0" result is returned
		// as is.
		ReturnDto checkTenantRight = checkTenantRight(currUserId, org.getTenantId(), kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		String systemName = SysParameterUtil.getProperty("systemName", "");
		// Under UF3 an SSO code may belong to only one organization. It is rejected if the first
		// organization found with it has a different orgCode.
		if ("UF3".equals(systemName) && StringUtils.isNotEmpty(org.getSsoOrgCode())) {
			TSysOrganization param = new TSysOrganization();
			param.setSsoOrgCode(org.getSsoOrgCode());
			List<TSysOrganization> ssoOrganizations = organizationMapper.getOrgList(param);
			if (null != ssoOrganizations && !ssoOrganizations.isEmpty()
					&& !ssoOrganizations.get(0).getOrgCode().equals(org.getOrgCode())) {
				return MessageUtil.getMessage(rs, "7032", currUserId);
			}
		}

		// 如果组织ID为空的话直接生成id
		if (StringUtils.isBlank(org.getOrgId())) {
			// A blank id is derived from dimension and code. The row is still looked up below, and
			// the request fails with "7019" if none exists.
			String orgId = generateUniqueID(org.getDimension(), org.getOrgCode(), "org");
			org.setOrgId(orgId);
		}

		// 如果是数据权限,判断当前用户权限内的组织中是否包含该组织ID
		if (isDataAccess) {
			Set<String> orgs = userService.getUserAuthOrgIds(currUserId);
			if (!orgs.contains(org.getOrgId()))
				return MessageUtil.getMessage(rs, "7045", currUserId);
		}

		// 更新数据实体，新实体转为原实体
		TSysOrganization orgEntity = new TSysOrganization();
		orgEntity = this.getById(org.getOrgId());
		String oldParentId = "";
		String oldOrgName = "";
		String oldOrgPath = "";
		String oldPositionCode = "";

		if (orgEntity == null) {
			rs.setReturn_code("-1");
			rs.setReturn_info(ExceptionPropertiesUtil.getMessage("7019", currUserId));
			return rs;
		}

		oldParentId = orgEntity.getParentId();
		oldOrgName = orgEntity.getOrgName();
		oldOrgPath = orgEntity.getOrgPath();

		orgEntity.setOrgName(org.getOrgName());
		orgEntity.setLangOrgName(org.getLangOrgName());
		orgEntity.setOrgCate(org.getOrgCate());
		orgEntity.setOrgType(org.getOrgType());
		orgEntity.setOrgLevel(org.getOrgLevel());
		orgEntity.setDimension(org.getDimension());
		orgEntity.setParentId(org.getParentId());
		// Blank values for these three fields are stored as "", unlike the single-space fields
		// below.
		orgEntity.setIsBranch(StringUtil.isNotBlank(org.getIsBranch()) ? org.getIsBranch() : "");
		orgEntity.setManageId(StringUtil.isNotBlank(org.getManageId()) ? org.getManageId() : "");
		orgEntity.setPositionCode(StringUtil.isNotBlank(org.getPositionCode()) ? org.getPositionCode() : "");
		orgEntity.setRelationalOrgId(org.getRelationalOrgId());
		orgEntity.setCompanyNo(org.getCompanyNo());

		if (StringUtils.isNotBlank(org.getBranchType()))
			orgEntity.setBranchType(org.getBranchType());

		if (StringUtils.isNotBlank(org.getBranchKind()))
			orgEntity.setBranchKind(org.getBranchKind());

		orgEntity.setOrgOrder(org.getOrgOrder());

		// UF3下只有本地机构（localNo非空）才能修改机构对接信息字段
		if (!"UF3".equals(systemName) || StringUtil.isNotBlank(org.getLocalNo()))
			orgEntity.setSsoOrgCode(org.getSsoOrgCode());
		if (!"UF3".equals(systemName) || StringUtil.isNotBlank(org.getLocalNo()))
			orgEntity.setSsoParentCode(org.getSsoParentCode());

		orgEntity.setRemark(org.getRemark());
		if (org.getBranchZone() != null) {
			orgEntity.setBranchZone(org.getBranchZone());
		} else {
			// A null branch zone is stored as 0.
			orgEntity.setBranchZone(0);
		}
		if (org.getLocalNo() != null && org.getLocalNo().length() != 0) {
			orgEntity.setLocalNo(org.getLocalNo());
		} else {
			// Empty or null optional text fields are stored as a single space, not as null or "".
			orgEntity.setLocalNo(" ");
		}
		if (org.getContact() != null && org.getContact().length() != 0) {
			orgEntity.setContact(org.getContact());
		} else {
			orgEntity.setContact(" ");
		}
		if (org.getTelephone() != null && org.getTelephone().length() != 0) {
			orgEntity.setTelephone(org.getTelephone());
		} else {
			orgEntity.setTelephone(" ");
		}
		if (org.getAddress() != null && org.getAddress().length() != 0) {
			orgEntity.setAddress(org.getAddress());
		} else {
			orgEntity.setAddress(" ");
		}
		if (org.getZipcode() != null && org.getZipcode().length() != 0) {
			orgEntity.setZipcode(org.getZipcode());
		} else {
			orgEntity.setZipcode(" ");
		}
		if (org.getCsrcCode() != null && org.getCsrcCode().length() != 0) {
			orgEntity.setCsrcCode(org.getCsrcCode());
		} else {
			orgEntity.setCsrcCode(" ");
		}
		if (org.getProvinceCode() != null && org.getProvinceCode().length() != 0) {
			orgEntity.setProvinceCode(org.getProvinceCode());
		} else {
			orgEntity.setProvinceCode(" ");
		}
		if (org.getCityCode() != null && org.getCityCode().length() != 0) {
			orgEntity.setCityCode(org.getCityCode());
		} else {
			orgEntity.setCityCode(" ");
		}
		if (org.getBranchCtrlstr() != null && org.getBranchCtrlstr().length() != 0) {
			orgEntity.setBranchCtrlstr(org.getBranchCtrlstr());
		} else {
			orgEntity.setBranchCtrlstr(" ");
		}
		if (org.geteMail() != null && org.geteMail().length() != 0) {
			orgEntity.seteMail(org.geteMail());
		} else {
			orgEntity.seteMail(" ");
		}
		// A non-blank tenant code takes precedence over the tenant id in the request.
		if (StringUtils.isNotBlank(org.getTenantCode())) {
			orgEntity.setTenantId(org.getTenantCode());
		} else {
			orgEntity.setTenantId(org.getTenantId());
		}
		// If kindCode is blank, the system number is used in its place.
		if (StringUtils.isBlank(org.getKindCode())) {
			orgEntity.setKindCode(org.getSystemNo());
		} else {
			orgEntity.setKindCode(org.getKindCode());
		}
		// 空值以空格代替
		if (StringUtils.isNotBlank(org.getHeads())) {
			orgEntity.setHeads(org.getHeads());
		} else {
			orgEntity.setHeads(" ");
		}
		if (StringUtils.isNotBlank(org.getLeader())) {
			orgEntity.setLeader(org.getLeader());
		} else {
			orgEntity.setLeader(" ");
		}

		// 如果上级部门ID有变化，需要判断是否有权限移到新的上级部门下
		if (!org.getParentId().equals(oldParentId) && !StringUtils.equals("admin", currUserId)) {
			if (!checkUserOrgPermission(currUserId, org.getParentId(), 0)) {
				return MessageUtil.getMessage(rs, "1666", currUserId);
			}
		}

		// 如果当前操作的组织机构节点没有权限，退出
		if (!StringUtils.equals("admin", currUserId)) {
			if (!checkUserOrgPermission(currUserId, org.getOrgId(), 0)) {
				return MessageUtil.getMessage(rs, "1663", currUserId);
			}
		}

		// The formatted date is stored as an integer, so format 21 has to produce digits only.
		orgEntity.setModifyDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
		orgEntity.setModifyTime(DateUtil.getHourMinuteSecond(new Date()));
		orgEntity.setOperator(currUserId);

		// 判断是否修改了上级机构或名称
		boolean isEditParentId = !oldParentId.equals(org.getParentId());
		boolean isEditName = !oldOrgName.equals(org.getOrgName());

		// The stored row is read before any write. It is the "before" side of the audit log
		// comparison.
		TSysOrganization oldOrg = new TSysOrganization();
		try {
			oldOrg = (TSysOrganization) organizationMapper.selectByPrimaryKey(org.getOrgId());

			// If neither the parent nor the name changed, only this row is written. Paths and
			// positions are left untouched.
			if (!isEditParentId && !isEditName) {
				organizationMapper.updateOrg(orgEntity);
			} else {
				// 排序号取新上级下直接下级机构的数量
				if (isEditParentId) {
					List<TSysOrganization> directChilds = bizOrgCacheService
							.getDirectChildsByParentId(org.getParentId());
					// The moved node goes after its new siblings. With 3 existing direct children
					// its order becomes 3, and with none it becomes 0.
					orgEntity.setOrgOrder(null == directChilds ? 0 : directChilds.size());

					// 同步修改与之相关的orgPath
					/**
					 * 需要处理两件事
					 * 1、自己的orgPath，为新的上级的orgPath再加自己
					 * 2、自己的所有下级的orgPath，替换掉原有的orgPath的前缀
					 */
					// 校验，需要修改的上级id不能是自己的下级机构节点id
					Map<String, TSysOrganization> allParents = bizOrgCacheService
							.getAllParentsByChildId(org.getParentId());
					// If the node being moved is an ancestor of its new parent, the tree would
					// form a cycle, so the move is refused.
					if (allParents.containsKey(org.getOrgId())) {
						return MessageUtil.getMessage(rs, "7029", currUserId);
					}
					// 重设自己的orgPath
					String newOrgPath = bizOrgCacheService.getOrgById(org.getParentId()).getOrgPath() + org.getOrgId()
							+ "#";
					orgEntity.setOrgPath(newOrgPath);
					// 重设自己的所有下级的orgPath
					List<TSysOrganization> allChilds = bizOrgCacheService.getAllChildsByParentId(org.getOrgId());
					// Descendants are taken from the cache before refresh(), so their paths are
					// still the old ones when the prefix is cut.
					int sub_index = oldOrgPath.length();
					String childPath;
					for (TSysOrganization child : allChilds) {
						// Each descendant's path keeps everything after the old prefix and gets
						// the new prefix in front of it. For example, old path "A#B#" and new
						// parent path "C#" give newOrgPath "C#B#", so child "A#B#D#" becomes
						// "C#B#D#". This only works if every descendant path starts with
						// oldOrgPath.
						childPath = newOrgPath + child.getOrgPath().substring(sub_index);
						child.setOrgPath(childPath);
						organizationMapper.updateOrg(child);
					}
				}

				boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
				// The linked position is renamed only when positions are created with
				// organizations and the name changed. The new name is the organization name plus
				// the manager suffix.
				if (isEditName && createPosWithOrg) {
					String posCode = oldPositionCode;
					//查出组织对应的默认职位，同步修改名字
					TSysPosition pos = bizPositionCacheService.getPosition(posCode);
					if(null != pos){
							String nameSuffix = UserGroupConstants.MANAGER_POSITION_NAME_SUFFIX;
							pos.setPositionName(org.getOrgName() + nameSuffix);
							positionMapper.updateByPrimaryKey(pos);
						}
					}
				organizationMapper.updateOrg(orgEntity);
			}

			// 更新缓存
			bizOrgCacheService.refresh();
		} catch (Exception e) {
			// Any failure during the writes is logged and reported with code "1000".
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "1000", currUserId);
		}
		// 更新日志信息
		if (rs.getReturn_code().equals("0")) {
			Map<String, String> newMap = new HashMap<>();
			Map<String, String> oldMap = new HashMap<>();
			tSysLogService.compareObj(orgEntity, oldOrg, newMap, oldMap, false, false);
			LogExtBean extInfo = new LogExtBean();
			extInfo.setCurrVolserialNo(org.getCurrVolserialNo());
			extInfo.setComputerName(org.getComputerName());
			extInfo.setCpu(org.getCpu());
			extInfo.setCurrMac(org.getCurrMac());
			// A log entry is written only when the comparison found at least one changed field.
			if (newMap != null && newMap.size() > 0 && oldMap != null && oldMap.size() > 0) {
				String contentNew = "组织修改成功，修改组织：" + org.getOrgId() + "，修改前：" + oldMap.toString() + "修改后：" + newMap.toString();
				tSysLogService.saveLogNew(org.getOperatorCode(), org.getIp(),
						BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_EDIT.getCode(), contentNew, "", extInfo);
			}
		}
		return rs;
	}

	/**
	 * 查询当前机构操作权限
	 * 
	 * @param userId
	 * @param orgId
	 * @param status
	 */
	private boolean checkUserOrgPermission(String userId, String orgId, int status) {
		try {
			List<String> orgList = organizationMapper.getOrgIdFromOrgByUserId(userId);
			List<String> posList = organizationMapper.getOrgIdFromPosByUserId(userId);
			StringBuffer org_path = new StringBuffer();
			StringBuffer pos_org_path = new StringBuffer();
			for (String item : orgList) {
				org_path.append(item).append("#");
			}
			for (String item : posList) {
				pos_org_path.append(item).append("#");
			}
			// 删除最后一个#字符
			String tmpOrgPath = "";
			String tmpPosOrgPath = "";

			if (org_path != null && org_path.length() > 0) {
				// This drops the trailing "#". For example, ids "a" and "b" give "a#b#", which
				// becomes "a#b". With no ids the value stays "".
				tmpOrgPath = org_path.substring(0, org_path.length() - 1);
			}

			if (pos_org_path != null && pos_org_path.length() > 0) {
				tmpPosOrgPath = pos_org_path.substring(0, pos_org_path.length() - 1);
			}

			TSysOrganization org = new TSysOrganization();
			org.setOrgId(orgId);
			org.setUserId(userId);
			org.setOrgPath(tmpOrgPath);
			org.setPosOrgPath(tmpPosOrgPath);
			org.setStatus(status);

			int count = organizationMapper.checkOrgPermission(org);

			if (count >= 1) {
				return true;
			}
			return false;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return false;
		}
	}

	/**
	 * 功能描述：根据组织机构ID删除组织机构及组织下所有用户，id为空时返回错误
	 */
	@Override
	public ReturnDto deleteBatchByIds(String[] ids, String userId, String operatorCode, String tenantId,
			String kindCode, String ip, LogExtBean extInfo) {
		// 判断资产域
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// The tenant check runs before the ids are validated, so its error comes first.
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}

		ReturnDto rs = new ReturnDto();
		if (null == ids || ids.length < 1) {
			return MessageUtil.getMessage(rs, "30083", operatorCode);
		}
		List<String> list = new ArrayList<String>();
		// 校验组织是否可删除
		rs = checkOrgDelete(ids, userId, operatorCode);
		if ("0".equals(rs.getReturn_code())) {
			list = JSONArray.parseArray(rs.getReturn_info(), String.class);
			// The set removes duplicates, so each organization's users are deleted only once.
			Set<String> orgs = new HashSet<String>(list);
			if (orgs.size() > 0) {
				for (String orgId : orgs) {
					// Users of each organization are deleted before positions and organization
					// rows.
					List<String> userList = userMapper.getUserIdByOrgId(orgId);
					if (null != userList && userList.size() > 0) {
						String[] idsStr = userList.toArray(new String[userList.size()]);
						userService.deleteUserBatchByIds(idsStr,null,null, null);
					}
				}
			}
			try {
				boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
				if(createPosWithOrg){
					// Positions linked to the requested ids are deleted first. If that fails, the
					// call returns before any organization row is removed, with the message
					// prefixed.
					List<String> posIds = positionMapper.getPositionByOrgId(ids);
					if(posIds.size() > 0){
						String[] posArrays = new String[posIds.size()];
						rs = tsysPositionService.deleteBatchByIds(posIds.toArray(posArrays),null,null, null);
						if(!rs.getReturn_code().equals("0")){
							rs.setReturn_info("该组织下的" + rs.getReturn_info());
							return rs;
						}
					}
					String systemName = SysParameterUtil.getProperty("systemName", "");
					if("UF3".equals(systemName)){
						// Position-organization-role links are cleared only under UF3 and only
						// when positions are tied to organizations.
						tSysPositionOrgRoleMapper.deletePositionOrgRoleByOrgIds(ids);
					}
				}
				organizationMapper.deleteBatchByIds(ids);
				// Role-organization-user records go after the organization rows. The cache is then
				// refreshed so lookups drop the removed nodes.
				tsysRoleOrgUserMapper.deleteRecordsByOrgIds(ids);
				bizOrgCacheService.refresh();
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "处理失败" + e);
				return MessageUtil.getMessage(rs, "1000", operatorCode);
			}
			//  删除日志信息
			if ("0".equals(rs.getReturn_code())) {
				String contentNew = "组织删除成功，删除组织：" + StringUtils.join(ids, ",");
				tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
						BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_DEL.getCode(), contentNew, "", extInfo);
			}
			return rs;
		}
		return rs;
	}

}
