package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysTenantMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysOrganizationService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service
public class TSysOrganizationServiceImpl extends BaseServiceImpl<TSysOrganization> implements TSysOrganizationService {

    @Autowired
    private TSysOrganizationMapper organizationMapper;

    @Autowired
    private BizOrgCacheService bizOrgCacheService;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    @Autowired
    private TSysLogService tSysLogService;

    @Autowired
    private BizUserCacheService bizUserCacheService;

    @Autowired
    private TSysTenantMapper tSysTenantMapper;

    @Autowired
    private AsyncBatchInsertPosTask asyncBacthInsertPosTask;

	private List<TSysOrganization> getOrgListByParam(TSysOrgBean tSysOrganization, boolean isDataAccess) {
		String tenantId = tSysOrganization.getTenantId();
		String kindCode = tSysOrganization.getSystemNo();

		String operatorCode = tSysOrganization.getOperatorCode();

		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		// Only a return code of "0" from the tenant check lets the query run; any other code
		// yields an empty list, not an error.
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<>();
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		TSysOrganization org = new TSysOrganization();
		CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(),
				tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
		// The request bean is overwritten with the tenant and kind codes that setCommonObj
		// resolved, so the mapper query filters on those values rather than the raw request
		// values.
		tSysOrganization.setTenantId(org.getTenantId());
		tSysOrganization.setKindCode(org.getKindCode());
		tSysOrganization.setDimension("0");
		if (isOpenTenant) {
			tSysOrganization.setIsOpenTenant("true");
		}
		// 是否需要展示当前租户下的所有组织
		String isOpenCurrTenantSearch = SysParameterUtil.getProperty("isOpenCurrTenantSearch", "");
		tSysOrganization.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch);
		List<TSysOrganization> list = new ArrayList<>();

		// The permission-filtered query is used only when multi-tenancy is off; with tenants
		// enabled every caller gets the plain paged list.
		if (isDataAccess && !isOpenTenant) {
			list = organizationMapper.getOrgRightListByPage(tSysOrganization);
		} else {
			list = organizationMapper.getOrgListByPage(tSysOrganization);
		}

		// The dictionary map is loaded once and reused for every row in setOrgObj.
		Map<String, List<TSysDictItem>> orgItemListMap = this.getOrgItemListMap();
		if (list != null && list.size() > 0) {
			for (TSysOrganization item : list) {
				// Display names are filled only when the cached lookup finds a match; an unknown
				// user or org id leaves the name unset and does not fail the row.
				if (StringUtils.isNotBlank(item.getHeads())) {
					TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(item.getHeads());
					if (null != headsUser) {
						item.setHeadsName(headsUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getLeader())) {
					TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(item.getLeader());
					if (null != leaderUser) {
						item.setLeaderName(leaderUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getRelationalOrgId())) {
					TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(item.getRelationalOrgId());
					if (relationalOrg != null) {
						item.setRelationalOrgName(relationalOrg.getOrgName());
					}
				}
				// This tenant lookup goes to the mapper once per row, not to a cache.
				if (isOpenTenant && StringUtils.isNotBlank(item.getTenantId())) {
					TSysTenant tenantBean = tSysTenantMapper.selectByPrimaryKey(item.getTenantId());
					if (null != tenantBean) {
						item.setTenantName(tenantBean.getTenantName());
					}
				}

                setOrgObj(item, orgItemListMap);
            }
        }
        return list;
    }

	/**
	 * Same enrichment as getOrgListByParam, but dimension and the current-tenant search flag are
	 * not forced, the rights query is getAllOrgRightsList, and tenant names are not filled in.
	 */
	private List<TSysOrganization> getAllOrgListByParam(TSysOrgBean tSysOrganization, boolean isDataAccess) {

		String tenantId = tSysOrganization.getTenantId();
		String kindCode = tSysOrganization.getSystemNo();

		String operatorCode = tSysOrganization.getOperatorCode();

		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<>();
		}

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		TSysOrganization org = new TSysOrganization();
		CovertUtils.setCommonObj(isOpenTenant, tSysOrganization.getOperatorCode(), tSysOrganization.getTenantId(),
				tSysOrganization.getSystemNo(), tSysOrganization.getTenantCode(), org);
		tSysOrganization.setTenantId(org.getTenantId());
		tSysOrganization.setKindCode(org.getKindCode());
		if (isOpenTenant) {
			tSysOrganization.setIsOpenTenant("true");
		}

		List<TSysOrganization> list = new ArrayList<>();

		if (isDataAccess && !isOpenTenant) {
			list = organizationMapper.getAllOrgRightsList(tSysOrganization);
		} else {
			list = organizationMapper.getOrgListByPage(tSysOrganization);
		}

		Map<String, List<TSysDictItem>> orgItemListMap = this.getOrgItemListMap();

		if (list != null && list.size() > 0) {
			for (TSysOrganization item : list) {
				if (StringUtils.isNotBlank(item.getHeads())) {
					TSysUser headsUser = bizUserCacheService.getUserInfoByUserId(item.getHeads());
					if (null != headsUser) {
						item.setHeadsName(headsUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getLeader())) {
					TSysUser leaderUser = bizUserCacheService.getUserInfoByUserId(item.getLeader());
					if (null != leaderUser) {
						item.setLeaderName(leaderUser.getUserName());
					}
				}
				if (StringUtils.isNotBlank(item.getRelationalOrgId())) {
					TSysOrganization relationalOrg = bizOrgCacheService.getOrgById(item.getRelationalOrgId());
					if (relationalOrg != null) {
						item.setRelationalOrgName(relationalOrg.getOrgName());
					}
				}

				setOrgObj(item, orgItemListMap);
			}
		}
		return list;
	}

	/**
	 * @Description 组织批量导入
	 */
	@Override
	public ReturnDto saveBatchSaveOrg(TSysOrgBean params) {
		// Rows are checked one by one, but nothing is written until the loop ends, so an early
		// return inserts none of the batch.
		String param = params == null ? null : params.getParam();
		String operatorCode = params == null ? null : params.getOperatorCode();
        String tenantId = params.getTenantId();
        String kindCode = params.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;
        }
		ReturnDto rs = new ReturnDto();
		StringBuilder failedMsg = new StringBuilder();
		boolean isShowChildTenantData = SysParameterUtil.getBoolProperty("isShowChildTenantData", false);
		List<TSysOrganization> paramList = new ArrayList<>();
		try {
			// Unparseable JSON returns message 1000 for the whole import.
			paramList = JSON.parseArray(param, TSysOrganization.class);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "转换list失败" + e);
			return MessageUtil.getMessage(rs, "1000", params.getOperatorCode());
		}
		// An empty or null list returns message 8027 with no rows processed.
		if (paramList == null || paramList.isEmpty()) {
			failedMsg.append(ExceptionPropertiesUtil.getMessage("8027", operatorCode));
			rs.setError_info(failedMsg.toString());
			return rs;
		}

		List<TSysOrganization> orgList = new ArrayList<>();
		List<String> orgIdList = new ArrayList<>();
		Set<String> updateOrgIds = new HashSet<>();

		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		for (TSysOrganization org : paramList) {

			// A non-blank approval status on the request overrides the status on every row.
			if (StringUtils.isNotBlank(params.getApprovalStatus())) {
				org.setApprovalStatus(params.getApprovalStatus());
			}

			// The code must be one or more word characters, so a blank code (checked as "") fails.
			// The name pattern uses *, so a blank name passes here and is rejected later by
			// validate with 7006.
			String orgCodePattern = "^\\w+$";
			String orgNamePattern = "^[\\w\\u4e00-\\u9fa5\\（\\）\\(\\)\\-\\s\\&]*$";
			boolean orgCodeMatches = Pattern.matches(orgCodePattern, StringUtils.isNotBlank(org.getOrgCode()) ? org.getOrgCode() : "");
			boolean orgNameMatches = Pattern.matches(orgNamePattern, StringUtils.isNotBlank(org.getOrgName()) ? org.getOrgName() : "");
			try {
				// One bad code or name aborts the whole import, including rows that were already
				// accepted.
				if (!orgCodeMatches) {
					throw new Exception(ExceptionPropertiesUtil.getMessage("30096",operatorCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return MessageUtil.getMessage(rs, "30096", operatorCode);
			}
			try {
				if (!orgNameMatches) {
					throw new Exception(ExceptionPropertiesUtil.getMessage("30097",operatorCode));
				}
			} catch (Exception e) {
				e.printStackTrace();
				return MessageUtil.getMessage(rs, "30097", operatorCode);
			}

			org.setOperatorCode(operatorCode);
			// Category, type and level are replaced with the codes looked up in the BIZ
			// dictionaries before validate runs, so validate checks the looked-up values.
			org.setOrgCate(bizDictItemCacheService.getItemCode("BIZ_ORG_CATE", org.getOrgCate(),"BIZ"));
			org.setOrgType(bizDictItemCacheService.getItemCode("BIZ_ORG_TYPE", org.getOrgType(),"BIZ"));
			org.setOrgLevel(bizDictItemCacheService.getItemCode("BIZ_ORG_LEVEL", org.getOrgLevel(),"BIZ"));
			org.setKindCode(kindCode);
            // With child-tenant display on, the tenant comes from the request's tenant code and
            // only when that code is non-blank. Otherwise every row gets the caller's tenant id.
            if (isShowChildTenantData) {
                if (StringUtils.isNotBlank(params.getTenantCode())) {
                    org.setTenantId(params.getTenantCode());
                }

            } else {
                org.setTenantId(tenantId);
            }
			// Rows without a parent are attached under "0_000000", so they never reach the 7009
			// check in validate.
			if (StringUtils.isBlank(org.getParentId())) {
				org.setParentId("0_000000");
			}
			// A row that fails validation is skipped with a message, and the rest of the batch
			// continues.
			String result = validate(org);
			if (StringUtils.isNoneBlank(result)) {
				failedMsg.append(org.getOrgName() + ExceptionPropertiesUtil.getMessage("8028", operatorCode)
						+ ExceptionPropertiesUtil.getMessage(result, params.getOperatorCode()) + "；\r\n");
				continue;
			}
			// Rows without an order sort last with 999.
			if (null == org.getOrgOrder()) {
				org.setOrgOrder(999);
			}
			org.setCreateTime(DateUtil.getHourMinuteSecond(new Date()));
			// The formatted date string must be all digits, or parseInt throws.
			org.setCreateDate(Integer.parseInt(DateUtil.dateString(new Date(), 21)));
			org.setCreator(operatorCode);
			if (StringUtils.isBlank(org.getDimension())) {
				org.setDimension("0");
			}
			if (StringUtils.isBlank(org.getManageId())) {
				org.setManageId(org.getOrgId());
			}
			// 如果开启多租户，并且租户ID为空，为其赋值
			if (isOpenTenant && StringUtils.isBlank(org.getTenantId())) {
				org.setTenantId(params.getTenantCode());
			}
			// 如果开启多租户，并且系统ID为空，为其赋值
			if (isOpenTenant && StringUtils.isBlank(org.getKindCode())) {
				org.setKindCode(params.getKindCode());
			}
			// The id is generated from dimension and code, so two rows with the same dimension and
			// code collide.
			String orgId = generateUniqueID(org.getDimension(), org.getOrgCode(), "org");
			org.setOrgId(orgId);
			TSysOrganization obj = organizationMapper.selectByPrimaryKey(org.getOrgId());
			// An id already in the table aborts the whole import with error_no "-1".
			if (null != obj) {
				failedMsg.append(ExceptionPropertiesUtil.getMessage("7040", operatorCode) + org.getOrgCode()
						+ ExceptionPropertiesUtil.getMessage("7041", operatorCode));
				rs.setError_no("-1");
				rs.setError_info(failedMsg.toString());
				return rs;
			}
			// Within one batch the first row for an id is kept and later duplicates are only
			// reported.
			if (!orgIdList.contains(org.getOrgId().trim())) {
				orgList.add(org);
				orgIdList.add(org.getOrgId().trim());
			} else {
				failedMsg.append(org.getOrgName() + ExceptionPropertiesUtil.getMessage("7042", operatorCode) + "；\r\n");
			}
			// The path is the parent's path plus this id and "#". For example, parent path
			// "#bizroot#A#" gives "#bizroot#A#B#" for child B. The bizroot and posroot parents
			// start a fresh path.
			String pCode = org.getParentId();
			if (StringUtils.isNotBlank(pCode)) {
				if (pCode.equals("bizroot") || pCode.equals("posroot")) {
					if (pCode.equals("bizroot")) {
						org.setOrgPath("#bizroot#" + org.getOrgId() + "#");
					}
					if (pCode.equals("posroot")) {
						org.setOrgPath("#posroot#" + org.getOrgId() + "#");
					}
				} else {
					TSysOrganization parentQuery = new TSysOrganization();
					parentQuery.setOrgId(pCode);
					parentQuery.setOrgOrder(null);
					TSysOrganization parentOrg = this.getOrgInfo(parentQuery);
					// A parent that is not found, for example one that is only in this same batch,
					// gets an empty path. Its id is collected so the caller can fill the path in
					// later.
					if (null == parentOrg) {
						org.setOrgPath("");
						updateOrgIds.add(org.getOrgId().trim());
					} else {
						org.setOrgPath(parentOrg.getOrgPath() + org.getOrgId() + "#");
					}
				}
			} else {
				org.setOrgPath("#bizroot#" + org.getOrgId() + "#");
				org.setParentId("0_000000");
			}
		}
		if (orgList != null && orgList.size() > 0) {
			try {
				// All accepted rows go in with one insert. On failure the current Spring
				// transaction is marked rollback-only, which requires one to be active, and the
				// import returns 1003.
				organizationMapper.insertBatch(orgList);
			} catch (Exception e) {
				e.printStackTrace();
                TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				LoggerUtils.fmtError(this.getClass(), e, "批量新增组织失败");
				return MessageUtil.getMessage(rs, "1003", params.getOperatorCode());
			}
			// 新增组织时同时生成岗位
			boolean createPosWithOrg = SysParameterUtil.getBoolProperty("createPosWithOrg", false);
			if (createPosWithOrg) {
				// Positions are created by the async task after the insert, so their failure does
				// not affect this result.
				asyncBacthInsertPosTask.batchInsertPos(orgList);
			}
		}
		// error_info carries the skipped-row messages even when the insert succeeds.
		rs.setError_info(failedMsg.toString());
		if (updateOrgIds != null && updateOrgIds.size() > 0) {
			// Ids whose path is still empty are returned to the caller as a comma-joined list.
			params.setIds(StringUtils.join(updateOrgIds, ","));
		}
		// 日志
		if (!StringUtils.equals("1", params.getApprovalStatus())) {
			if (orgIdList != null && orgIdList.size() > 0) {
				String contentNew = "导入成功，批量导入组织：" + StringUtils.join(orgIdList, ",");

                // 日志扩展信息：终端信息
                LogExtBean extInfo = new LogExtBean();
                extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
                extInfo.setComputerName(params.getComputerName());
                extInfo.setCpu(params.getCpu());
                extInfo.setCurrMac(params.getCurrMac());

                tSysLogService.saveLogNew(operatorCode, params.getIp(),
                        BizframeLogTransEnum.LOG_ORG_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_ORG_BATCHSAVE.getCode(), contentNew, "",extInfo);
            }
        }
		return rs;
	}

	/**
	 * Returns a message key for the first missing required field, or 7012 if the id already
	 * exists. Returns null when the row is valid.
	 */
	private String validate(TSysOrganization org) {
		if (org == null) {
			return "1021";
		} else if (StringUtils.isBlank(org.getOrgName()))
			return "7006";
		else if (StringUtils.isBlank(org.getParentId()))
			return "7009";
		else if (StringUtils.isBlank(org.getOrgCate()))
			return "7008";
		else if (StringUtils.isBlank(org.getOrgType()))
			return "7038";
		else if (StringUtils.isBlank(org.getOrgLevel()))
			return "7007";
		TSysOrganization tSysOrganization = organizationMapper.selectByPrimaryKey(org.getOrgId());
		if (null != tSysOrganization) {
			return "7012";
		}
		return null;
	}

	/**
	 * @Description 组织信息导出Excel
	 */
	@Override
	public Map<String, Object> exportOrgExcel(TSysOrgSearchBean t) {
		String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        String systemNo = t.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new HashMap<>();
        }
        // A blank dimension defaults to "0" before the tree is built.
        if (StringUtils.isBlank(t.getDimension())) {
			t.setDimension("0");
		}

		Map<String, Object> result = new HashMap<>();
		try {
			List<TreeNode> orgTrees = getAllOrgTreeToExcel(t, operatorCode, tenantId, systemNo);
			if (orgTrees != null && orgTrees.size() > 0) {
				// getOrgListByTree fills this list with node depths, and the largest depth sets
				// the number of level columns in the sheet.
				List<Integer> level = new ArrayList<>();
				List<TreeNode> orgTree = getOrgListByTree(orgTrees, level);
				result = ExportExcel.buildOrgTreeXSLExcel("组织列表信息", "组织列表信息", Collections.max(level), orgTree);
				result.put("exportResult", "success");
			} else {
				result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", operatorCode));
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			result.put("exportResult", ExceptionPropertiesUtil.getMessage("7043", operatorCode));
		}

		return result;
	}
}
