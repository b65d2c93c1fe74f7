/*
 * Manages positions, which form a tree whose ancestry is stored as a '#'-joined path string, and
 * the links between users and positions. Position writes follow a fixed order: required-field
 * checks, the tenant-right check, tenant and kind-code adjustments driven by system parameters, a
 * mapper write, and then a refresh of the position cache that parent, duplicate and child lookups
 * rely on. Read methods start PageHelper paging just before the mapper query and fill display
 * names from the dictionary cache. Successful changes are recorded through the log service, and
 * user-position edits also refresh the position-user cache.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.PositionBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.PositionByUserIdRespBean;
import com.wellebex.jres.bizframe.bean.TSysPositionRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.mq.PosRoleMqBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPosUserCacheService;
import com.wellebex.jres.bizframe.cache.service.BizPositionCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizConstants;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.CovertUtils;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExportExcelUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.common.utils.LocalCacheManager;
import com.wellebex.jres.bizframe.domain.TSysApproval;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysPositionRole;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysOrganizationMapper;
import com.wellebex.jres.bizframe.mapper.TSysPosUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionOrgRoleMapper;
import com.wellebex.jres.bizframe.mapper.TSysPositionRoleMapper;
import com.wellebex.jres.bizframe.service.OrgPermissionService;
import com.wellebex.jres.bizframe.service.TSysApprovalService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysPositionService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.ui.exportExcel.ExportExcel;
import com.wellebex.jres.bizframe.ui.shell.FileUtil;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.cache.api.HSCache;
import com.wellebex.jrescloud.cache.api.HSCacheManager;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

/**
 * Spring service for positions, built on the generic base service whose getMapper hook is answered
 * with the position mapper. checkTenantRight is not declared in this class and is called by most
 * public methods before any read or write. Any return code other than "0" from that check ends the
 * call.
 */
@Service
public class TSysPositionServiceImpl extends BaseServiceImpl<TSysPosition>
        implements TSysPositionService {
    @Autowired
    private TSysUserService tSysUserService;
    @Autowired
    private TSysPositionMapper tSyspositionMapper;
    @Autowired
    private TSysPosUserMapper posUserMapper;
    /**
     * Cache of positions keyed by position code. Parent lookups, duplicate checks and child lists
     * in this class read it rather than the table, so the write methods call refresh on it after
     * changing rows.
     */
    @Autowired
    private BizPositionCacheService positionCacheService;
    @Autowired
    private OrgPermissionService orgPermissionService;
    @Autowired
    private TSysOrganizationMapper tSysOrganizationMapper;
    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;
    @Autowired
    private BizOrgCacheService bizOrgCacheService;
    /**
     * Cache of user-position links, read by user id or by position code. The link methods refresh
     * it, and update refreshes it for every user holding the edited position.
     */
    @Autowired
    private BizPosUserCacheService bizPosUserCacheService;
    @Autowired
    private TSysPositionOrgRoleMapper tSysPositionOrgRoleMapper;

    @Autowired
    private BizUserCacheService bizUserCacheService;
	@Autowired
	private TSysLogService tSysLogService;

    /**
     * Inserts one position after validation. The tree path is computed from the cached parent
     * before the insert, and the log entry is written only after the insert and the cache refresh
     * succeed. Every failure returns a ReturnDto filled by MessageUtil with a message code instead
     * of throwing.
     */
    @Override
    public ReturnDto save(TSysPosition t, String currUserId) {
        // The switches are read from system parameters on every call, and each has a default for
        // when the parameter is absent.
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
        // 是否为UF3系统
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));
        ReturnDto rs = new ReturnDto();

        if (t == null) {
            return MessageUtil.getMessage(rs, "2011", currUserId);
        }
        // For the UF3 system a missing org is filled before the blank-org check below: manageId
        // "M1" gives orgId "M1", and a blank manageId gives "0_000000". As a result, message 8007
        // cannot be reached in UF3 mode.
        if (isUF3 && StringUtils.isBlank(t.getOrgId())) {
            t.setOrgId(StringUtils.isBlank(t.getManageId()) ? "0_000000" : t.getManageId());
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1601", currUserId);
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return MessageUtil.getMessage(rs, "8005", currUserId);
        }
        if (StringUtils.isBlank(t.getPositionName())) {
            return MessageUtil.getMessage(rs, "8006", currUserId);
        }
        if (StringUtils.isBlank(t.getOrgId())) {
            return MessageUtil.getMessage(rs, "8007", currUserId);
        }
        // 校验备注长度不能超过512（非ASCII字符按2计）
        if (StringUtils.isNotBlank(t.getRemark())) {
            int len = getLength(t.getRemark());
            if (len > 512) {
                return MessageUtil.getMessage(rs, "8024", currUserId);
            }
        }
        // With tenants on and the kind code hidden, the caller must supply at least one of
        // tenantCode or tenantId. Update is stricter and requires tenantCode.
        if (isOpenTenant && isHideKindCode && StringUtils.isBlank(t.getTenantCode())
                && StringUtils.isBlank(t.getTenantId())) {
            return MessageUtil.getMessage(rs, "20000", currUserId);// 本租户编码tenantCode不能为空
        }
        // 校验租户权限
        String tenantId = t.getTenantId();
        String kindCode = t.getSystemNo();
        // The system number is passed as the kind code. A refused check is returned to the caller
        // unchanged, so its message comes from the check and not from this method.
        ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;  // 非该租户权限或查询错误
        }
        if (isOpenTenant) {
            // tenantCode takes precedence over tenantId. For example, tenantCode "T1" with
            // tenantId "T2" stores "T1", and a blank tenantCode keeps "T2".
            t.setTenantId(StringUtils.isNotBlank(t.getTenantCode()) ? t.getTenantCode() : tenantId);
            if (StringUtils.isBlank(t.getKindCode())) {
                t.setKindCode(t.getSystemNo());
            }
            // When the kind code is hidden, the default kind code replaces any value sent. It is
            // set before the organization comparison, so the organization must carry the same
            // default kind code.
            if (isHideKindCode) {
                String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
                t.setKindCode(defaultKindCode);
            }
            // Org "0_000000" skips the lookup. Otherwise the org must exist and share the
            // position's kind code. An org tenant that is blank or "BIZ" accepts any position
            // tenant; any other org tenant must equal the position's tenant.
            if (!StringUtil.equals(t.getOrgId(), "0_000000")) {
                TSysOrganization o = tSysOrganizationMapper.selectByPrimaryKey(t.getOrgId());
                if (o == null) {
                    return MessageUtil.getMessage(rs, "1222", currUserId);// 请选择有效归属机构
                } else if (!StringUtil.equals(t.getKindCode(), o.getKindCode())) {
                    return MessageUtil.getMessage(rs, "1675", currUserId);// 归属机构编码与岗位编码不对应
                } else if (!StringUtil.isBlank(o.getTenantId()) && !StringUtil.equals(o.getTenantId(), "BIZ") && !StringUtil
                        .equals(t.getTenantId(), o.getTenantId())) {
                    return MessageUtil.getMessage(rs, "1676", currUserId);// 归属机构租户编码与岗位租户编码不对应
                }
            }
        }
        // 设置父id节点，为空设置父id为顶级“#bizroot#”
        String pCode = t.getParentCode();
        // A position's path is its parent's path plus its own code and "#". Under parent path
        // "#bizroot#A#", code "B" gets "#bizroot#A#B#". A "bizroot" or "posroot" parent gives
        // "#bizroot#B#" or "#posroot#B#", and a blank parent is stored as "bizroot".
        if (StringUtils.isNotBlank(pCode)) {
            if (!pCode.equals("bizroot") && !pCode.equals("posroot")) {
                // The parent is looked up in the cache, so it must already be present there.
                // Message 8015 is returned otherwise.
                TSysPosition praentPos = positionCacheService.getPosition(pCode);
                if (null == praentPos) {
                    return MessageUtil.getMessage(rs, "8015", currUserId);
                } else {
                    t.setPositionPath(praentPos.getPositionPath() + t.getPositionCode() + "#");
                }
            } else {
                // 父节点为bizroot或posroot根节点
                if (pCode.equals("bizroot")) {
                    t.setPositionPath("#bizroot#" + t.getPositionCode() + "#");
                }
                if (pCode.equals("posroot")) {
                    t.setPositionPath("#posroot#" + t.getPositionCode() + "#");
                }
            }
        } else {
            // 默认设置成bizroot
            t.setPositionPath("#bizroot#" + t.getPositionCode() + "#");
            t.setParentCode("bizroot");
        }
        // 校验是否允许对此机构授岗
        boolean permission = orgPermissionService.checkUserOrgPermission(currUserId, t.getOrgId());
        if (!permission) {
            return MessageUtil.getMessage(rs, "1664", currUserId);
        }
        // 校验岗位编码是否重复
        TSysPosition pos = positionCacheService.getPosition(t.getPositionCode());
        if (pos != null && StringUtils.isNotBlank(pos.getPositionCode())) {
            return MessageUtil.getMessage(rs, "8011", currUserId);
        }
        if (isOpenTenant && isHideKindCode) {
            String defaultKindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
            t.setKindCode(defaultKindCode);
        }
        // Any exception from the insert or from the cache refresh is logged at info level and
        // reported as message 8002.
        try {
            tSyspositionMapper.insert(t);
            positionCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "8002", currUserId);
        }
        //审核状态 1待审核
        boolean flag = "1".equals(t.getApprovalStatus());
        //执行成功之后记录日志,待审核状态下不记录日志
        if (StringUtils.equals(rs.getReturn_code(), "0") && !flag) {
            // The log is skipped while approvalStatus is "1", so only positions that take effect
            // at once are logged. The extra client details copied into extInfo come from fields
            // carried on the submitted position.
            String conten = "新增岗位成功，新增的positionCode(岗位编号)是：{" + t.getPositionCode() + "};";
            //录入日志
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());
            tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ADD.getCode(), conten, null, extInfo);
        }
        return rs;
    }

    /**
     * Updates one position. It repeats save's field and tenant checks but does no duplicate or
     * org-permission check. When the parent changes, the paths of this position and of the
     * children the cache returns are rewritten. Users linked to the position have their cached
     * positions refreshed, and a field-by-field change log is written.
     */
    @Override
    public ReturnDto update(TSysPosition t, String currUserId) {
        ReturnDto rs = new ReturnDto();
        // 是否开启多租户
        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
        // 是否为UF3系统
        boolean isUF3 = "UF3".equals(SysParameterUtil.getProperty("systemName", ""));

        if (t == null) {
            return MessageUtil.getMessage(rs, "2011", currUserId);
        }
        if (isUF3 && StringUtils.isBlank(t.getOrgId())) {
            t.setOrgId(StringUtils.isBlank(t.getManageId()) ? "0_000000" : t.getManageId());
        }
        if (StringUtils.isBlank(currUserId)) {
            return MessageUtil.getMessage(rs, "1601", currUserId);
        }
        if (StringUtils.isBlank(t.getPositionCode())) {
            return MessageUtil.getMessage(rs, "8005", currUserId);
        }
        if (StringUtils.isBlank(t.getPositionName())) {
            return MessageUtil.getMessage(rs, "8006", currUserId);
        }
        if (StringUtils.isBlank(t.getOrgId())) {
            return MessageUtil.getMessage(rs, "8007", currUserId);
        }
        // 校验备注长度不能超过512（非ASCII字符按2计）
        if (StringUtils.isNotBlank(t.getRemark())) {
            int len = getLength(t.getRemark());
            if (len > 512) {
                return MessageUtil.getMessage(rs, "8024", currUserId);
            }
        }

        // Unlike save, tenantId alone is not enough here. The tenantCode is required because it is
        // copied into tenantId below.
        if (isOpenTenant && isHideKindCode && StringUtils.isBlank(t.getTenantCode())) {
            return MessageUtil.getMessage(rs, "20000", currUserId);// tenantCode
        }
        // 校验租户权限
        String tenantId = t.getTenantId();
        String kindCode = t.getSystemNo();
        ReturnDto checkTenantRight = checkTenantRight(currUserId, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;  // 非该租户权限或查询错误
        }

        if (isOpenTenant) {
            // tenantId is replaced by tenantCode with no blank check. The org tenant comparison
            // below therefore uses the tenantCode value.
            t.setTenantId(t.getTenantCode());
            if (StringUtils.isBlank(t.getKindCode())) {
                t.setKindCode(t.getSystemNo());
            }

            if (!StringUtil.equals(t.getOrgId(), "0_000000")) {
                TSysOrganization o = tSysOrganizationMapper.selectByPrimaryKey(t.getOrgId());
                if (o == null) {
                    return MessageUtil.getMessage(rs, "1222", currUserId);// 请选择有效归属机构
                } else if (!StringUtil.equals(t.getKindCode(), o.getKindCode())) {
                    return MessageUtil.getMessage(rs, "1675", currUserId);// 归属机构编码与岗位编码不对应
                } else if (!StringUtil.isBlank(o.getTenantId()) && !StringUtil.equals(o.getTenantId(), "BIZ") && !StringUtil
                        .equals(t.getTenantId(), o.getTenantId())) {
                    return MessageUtil.getMessage(rs, "1676", currUserId);// 归属机构租户编码与岗位租户编码不对应
                }
            }
        }

        // Holds the cached state before the edit. It supplies the old parent and path for the move
        // logic and is the "before" side of the change log; it stays null if the code is not
        // cached.
        TSysPosition oldBean = null;

        try {
            // 设置父id节点，为空设置父id为顶级“#bizroot#”
            if (StringUtils.isBlank(t.getParentCode())) {
                // A blank parent is normalised to "bizroot" before comparing parents. Clearing the
                // parent of a position under "A" therefore counts as a move to the root.
                t.setParentCode("bizroot");
            }
            // 判断是否修改父位置标识
            oldBean = positionCacheService.getPosition(t.getPositionCode());
            // A move is recognised only when the cached position has a non-null parent that
            // differs from the new one. For a position missing from the cache, the else branch is
            // taken and a selective update runs.
            boolean isEditParentId = oldBean != null && oldBean.getParentCode() != null && !StringUtils
                    .equals(oldBean.getParentCode(), t.getParentCode());
            if (isEditParentId) {
                // 更新岗位路径信息
                String newPath = ("posroot".equals(t.getParentCode()) ? "#posroot#" : "#bizroot#") + t.getPositionCode() + "#";
                if (StringUtils.isNotBlank(t.getParentCode())) {
                    TSysPosition parentPosition = positionCacheService.getPosition(t.getParentCode());
                    if (null != parentPosition) {
                        newPath = parentPosition.getPositionPath() + t.getPositionCode() + "#";
                    }
                }
                t.setPositionPath(newPath);
                // 处理子岗位信息
                List<TSysPosition> allChilds = positionCacheService.getAllChildsByParentId(t.getPositionCode());
                // Rejects the move with 8033 if the new parent is one of this position's children.
                // This check runs before any child row is written, so a rejected move leaves every
                // child path untouched.
                for (TSysPosition child : allChilds) {
                    if (child.getPositionCode().equals(t.getParentCode())) {
                        return MessageUtil.getMessage(rs, "8033", currUserId);
                    }
                }
                for (TSysPosition child : allChilds) {
                    // 检测是不是选了自己的孩子
                    if (child.getPositionCode().equals(t.getParentCode())) {
                        return MessageUtil.getMessage(rs, "8033", currUserId);
                    }
                    int sub_index = oldBean.getPositionPath().length();
                    // Each child keeps the part of its path after this position's old path and
                    // takes newPath as its prefix. With old path "#bizroot#B#" (11 characters),
                    // child path "#bizroot#B#D#" and newPath "#bizroot#C#B#", the child becomes
                    // "#bizroot#C#B#D#". This relies on every child path starting with the old
                    // path.
                    String childPath = newPath + child.getPositionPath().substring(sub_index);
                    child.setPositionPath(childPath);
                    tSyspositionMapper.updateByPrimaryKey(child);
                }
                // After a move the full-row update is used, which with tk.mybatis writes every
                // column, including null fields of t. Without a move, the selective update writes
                // only non-null fields.
                tSyspositionMapper.updateByPrimaryKey(t);
            } else {
                tSyspositionMapper.updateByPrimaryKeySelective(t);
            }
            // UF3岗位为审批岗时，删除岗位和机构权限角色的关联关系
            if (isUF3 && StringUtils.equals("2", t.getPositionType())) {
                // In UF3, a position saved with type "2" loses all its position-org-role links.
                // The null second argument is passed so the delete is not narrowed further.
                tSysPositionOrgRoleMapper.deletePositionOrgRole(t.getPositionCode(), null);
            }
            // 刷新缓存
            positionCacheService.refresh();
            //刷新该岗位下用户的岗位缓存，并标记用户信息已更新
            HSCache hsCache = (HSCache) LocalCacheManager.get("redis-cache-key");
            // The shared cache handle is kept in LocalCacheManager under "redis-cache-key". It is
            // created from cacheManager on first use and reused afterwards.
            if (hsCache == null) {
                hsCache = cacheManager.getCache();
                LocalCacheManager.set("redis-cache-key", hsCache);
            }
            // For every user holding this position, the user's position cache is refreshed
            // synchronously and a user-info-updated flag keyed by the user id is set to "true".
            List<TSysUserBean> userList = bizPosUserCacheService.getUserPosListByPosId(t.getPositionCode());
            if (userList != null && userList.size() > 0) {
                for (TSysUserBean bean : userList) {
                    bizPosUserCacheService.refreshPosUserSyn(bean.getUserId());
                    hsCache.put(BizConstants.USER_INFO_UPDATE_FLAG + bean.getUserId(), "true");
                }
            }
        } catch (

                Exception e) {
            // Any failure in the move, update, cache refresh or flagging is reported as message
            // 8003, and no log entry is written.
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "8003", currUserId);
        }
        //录入日志
        Map<String, String> oldMenus = new HashMap<String, String>();
        Map<String, String> newMenus = new HashMap<String, String>();
        //遍历对象属性值，记录操作日志
        tSysLogService.compareObj(t, oldBean, newMenus, oldMenus, false, true);
        // compareObj fills the two maps with differing field values. An entry is logged only when
        // both maps are non-empty.
        if (oldMenus.size() > 0 && newMenus.size() > 0) {
            String conten = "岗位编辑成功，positionCode(岗位编号)为" + t.getPositionCode() + "被修改，修改前：" + oldMenus
                    .toString() + "  修改后：" + newMenus.toString() + ";";
            //录入日志
            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(t.getCurrVolserialNo());
            extInfo.setComputerName(t.getComputerName());
            extInfo.setCpu(t.getCpu());
            extInfo.setCurrMac(t.getCurrMac());
            tSysLogService.saveLogNew(t.getOperatorCode(), t.getIp(), BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_EDIT.getCode(), conten, null, extInfo);
        }
        return rs;
    }

    /**
     * Counts display width by character index: code points 0 to 255 add 1 and all others add 2.
     * "ab中文" gives 1+1+2+2 = 6, and 256 Chinese characters give 512, the largest remark accepted.
     * A character outside the Basic Multilingual Plane occupies two indices and adds 4.
     */
    private static int getLength(String s) {
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            int ascii = Character.codePointAt(s, i);
            if (ascii >= 0 && ascii <= 255) {
                length++;
            } else {
                length += 2;
            }
        }
        return length;
    }

    /**
     * Deletes one row by key and refreshes the position cache. The child and linked-user checks
     * are done only in deleteBatchByIds.
     */
    @Override
    public ReturnDto deleteById(Serializable id, String currUserId) {
        ReturnDto rs = new ReturnDto();
        try {
            tSyspositionMapper.deleteByPrimaryKey(id);
            positionCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "8004", currUserId);
        }
        return rs;
    }

    /**
     * Reads the table directly rather than the cache. It returns null both when the row is absent
     * and when the query fails.
     */
    @Override
    public TSysPosition getById(Serializable id) {
        try {
            return tSyspositionMapper.selectByPrimaryKey(id);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Runs the list query with an empty filter, with tenantId explicitly null. It returns null on
     * failure, not an empty list.
     */
    @Override
    public List<TSysPosition> getList() {
        try {
            TSysPosition param = new TSysPosition();
            param.setTenantId(null);
            List<TSysPosition> list = tSyspositionMapper.getPositionListByPage(param);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * PageHelper.startPage applies to the next query on the current thread, so it must stay
     * immediately before the mapper call.
     */
    @Override
    public PageInfo<TSysPosition> getListByPage(int currentNum, int pageSize) {
        try {
            PageHelper.startPage(currentNum, pageSize);
            return new PageInfo<TSysPosition>(tSyspositionMapper.getPositionListByPage(new TSysPosition()));
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Paged, filtered position search. The kind-code switch, the tenant check and CovertUtils
     * prepare the filter object, which the mapper reads through flag fields such as isOpenTenant
     * and isSearch. It returns an empty page when the tenant check refuses and null when the query
     * fails.
     */
    public PageInfo<TSysPosition> getPositionListByPage(int currentNum, int pageSize, TSysPosition tSysPosition) {
        String tenantId = tSysPosition.getTenantId();
        String operatorCode = tSysPosition.getOperatorCode();
        String kindCode = tSysPosition.getSystemNo();
        boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
        // With the kind code hidden, systemNo and kindCode are cleared from both the local
        // variable and the filter before the tenant check. Neither the check nor the query filters
        // by kind.
        if (isHideKindCode) {
            kindCode = null;
            if (tSysPosition != null) {
                tSysPosition.setSystemNo(null);
                tSysPosition.setKindCode(null);
            }
        }

        // 校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new PageInfo<TSysPosition>(new ArrayList<TSysPosition>());  // 非该租户权限或查询错误
        }

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
        boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", true);// 检索条件是否包含本租户数据
        // CovertUtils fills the common tenant fields on the filter. isSearch is set when any of
        // code, parent or org is given. isOpenCurrTenantSearch is only ever set to "false" here;
        // its default of true leaves the field unset.
        CovertUtils.setCommonObj(isOpenTenant, tSysPosition.getOperatorCode(), tSysPosition.getTenantId(), tSysPosition.getSystemNo(), tSysPosition);
        if (isOpenTenant) {
            tSysPosition.setIsOpenTenant("true");
            if (StringUtils.isNotBlank(tSysPosition.getPositionCode()) || StringUtils.isNotBlank(tSysPosition.getParentCode()) || StringUtils.isNotBlank(tSysPosition.getOrgId())) {
                tSysPosition.setIsSearch("true");
            }
            if (!isOpenCurrTenantSearch) {
                tSysPosition.setIsOpenCurrTenantSearch("false");
            }
        }

        try {
            // startPage must be the last step before whichever query runs below, so the page
            // limits apply to that query.
            PageHelper.startPage(currentNum, pageSize);
            List<TSysPosition> list = new ArrayList<TSysPosition>();
            // isConnectCurrUser "1" switches to the positions linked to the operator. In that case
            // every other filter field is ignored.
            if (StringUtils.isNotBlank(tSysPosition.getIsConnectCurrUser()) && "1".equals(tSysPosition.getIsConnectCurrUser())) {
                // 获取当前用户的岗位信息
                TSysPositionUser posUser = new TSysPositionUser();
                posUser.setOperatorCode(tSysPosition.getOperatorCode());
                list = tSyspositionMapper.getPositionListByUserId(posUser);
            } else {
                list = tSyspositionMapper.getPositionListByPage(tSysPosition);
            }
            /* 字典转换 */
            if (null != list) {
                // 岗位种类字典
                List<TSysDictItem> positionKindList = bizDictItemCacheService.getSysDictItemList("POSITION_KIND", "BIZ");
                // 岗位类型字典
                List<TSysDictItem> positionTypeList = bizDictItemCacheService.getSysDictItemList("POSITION_TYPE", "BIZ");
                // The two dictionary lists are fetched once before the loop, and each row's kind
                // and type names are resolved from those lists.
                for (TSysPosition position : list) {
                    position.setPositionKindName(bizDictItemCacheService
                            .getPromptFromList(position.getPositionKind(), isOpenTenant, "BIZ", positionKindList));
                    position.setPositionTypeName(bizDictItemCacheService
                            .getPromptFromList(position.getPositionType(), isOpenTenant, "BIZ", positionTypeList));
                }
            }
            return new PageInfo<TSysPosition>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Deletes several positions only if every id passes. The loop stops at the first id that is
     * not cached (1640), has direct children (8017) or has linked users (8019), and nothing is
     * deleted in that case. A null array returns 8025.
     */
    @Override
    public ReturnDto deleteBatchByIds(String[] idsStr, String operatorCode, String tenantId, String kindCode) {
        ReturnDto rs = new ReturnDto();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;  // 非该租户权限或查询错误
        }
        try {
            if (idsStr == null) {
                return MessageUtil.getMessage(rs, "8025", operatorCode);
            }
            boolean flag = false;
            String errNo = "";
            for (String id : idsStr) {
                TSysPosition pos = positionCacheService.getPosition(id);
                if (null == pos) {
                    flag = true;
                    errNo = "1640";
                    break;
                }
                // Only direct children are checked. For ids [A, B] where B is A's child, A is
                // reported with 8017 even though B is in the same batch.
                List<TSysPosition> childs = positionCacheService.getDirectChildsByParentId(id);
                if (null != childs && childs.size() > 0) {
                    flag = true;
                    errNo = "8017";
                    break;
                }
                // 判断当前岗位下是否绑定用户
                TSysPositionUser param = new TSysPositionUser();
                param.setPositionCode(id);
                List<TSysPositionUser> list = posUserMapper.select(param);
                if (list != null && list.size() > 0) {
                    flag = true;
                    errNo = "8019";
                    break;
                }
            }
            if (flag) {
                return MessageUtil.getMessage(rs, errNo, operatorCode);
            }
            // The batch delete and the cache refresh share one catch, and a failure in either
            // returns 8004.
            tSyspositionMapper.deleteBatchByIds(idsStr);
            positionCacheService.refresh();
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            return MessageUtil.getMessage(rs, "8004", operatorCode);
        }

        return rs;
    }

    @Override
    protected Mapper<TSysPosition> getMapper() {
        return tSyspositionMapper;
    }

    /**
     * Removes user-position links one by one. It then refreshes the cache by position code and per
     * user with the non-synchronous refresh methods, and logs the removed user ids.
     */
    @Override
    public ReturnDto deletePosUser(List<TSysPositionUser> list, String operatorCode, String tenantId, String kindCode,
                                   String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;  // 非该租户权限或查询错误
        }
        // posCode ends up holding the position code of the last link in the list. The position
        // refresh and the log both use it, which assumes all links share one position. An empty
        // list leaves it null, and the position refresh is skipped.
        String posCode = null;
        StringBuffer userId = new StringBuffer();
        try {
            for (TSysPositionUser positionUser : list) {
                posCode = positionUser.getPositionCode();
                posUserMapper.delete(positionUser);
                userId.append(positionUser.getUserId()).append(",");
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "取消用户关联岗位失败" + e);
            // Marks the surrounding Spring transaction for rollback so earlier deletes in the loop
            // are undone. Spring's TransactionAspectSupport throws if no transaction is active.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1005", operatorCode);
        }
        // 刷新缓存
        if (StringUtils.isNotBlank(posCode)) {
            bizPosUserCacheService.refreshUserPos(posCode);
        }
        for (TSysPositionUser posUser : list) {
            bizPosUserCacheService.refreshPosUser(posUser.getUserId());
        }
        //记录日志
        if (rs.getReturn_code().equals("0")) {
            // The user ids are joined with a trailing comma. Users u1 and u2 give "u1,u2,".
            String conten = "分配用户成功，positionCode(岗位编号)为：{" + posCode + "}取消分配以下userId(用户编号):" + userId.toString();
            tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(), conten, null, extInfo);
        }
        return rs;
    }

    /**
     * Inserts user-position links. With singlePosition on, it stops at the first user who already
     * has any position. Afterwards it refreshes the caches synchronously and logs the assigned
     * users.
     */
    @Override
    public ReturnDto addPosUser(List<TSysPositionUser> list, String operatorCode, String tenantId, String kindCode,
                                String ip, LogExtBean extInfo) {
        ReturnDto rs = new ReturnDto();
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;  // 非该租户权限或查询错误
        }
        // 判断每个用户下面是不是只绑定了一个岗位
        String posCode = null;
        StringBuffer userId = new StringBuffer();
        try {
            boolean singlePosition = SysParameterUtil.getBoolProperty("singlePosition", false);
            for (TSysPositionUser positionUser : list) {
                posCode = positionUser.getPositionCode();
                // The lookup covers every position of the user, not just this one. The method
                // returns -1 with a message naming that user, and users earlier in the list have
                // already been inserted in this call.
                if (singlePosition) {
                    TSysPositionUser param = new TSysPositionUser();
                    param.setUserId(positionUser.getUserId());
                    List<TSysPositionUser> currUserPositions = posUserMapper.select(param);

                    if (null != currUserPositions && currUserPositions.size() >= 1) {
                        rs.setReturn_code("-1");
                        rs.setError_no("-1");
                        rs.setReturn_info("岗位分配给用户" + positionUser.getUserId() + "时发现该用户已有岗位，无法再分配其他岗位，跳过剩余用户");
                        rs.setError_info("岗位分配给用户" + positionUser.getUserId() + "时发现该用户已有岗位，无法再分配其他岗位，跳过剩余用户");
                        return rs;
                    }
                }
                posUserMapper.insert(positionUser);
                userId.append(positionUser.getUserId()).append(",");
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "设置用户岗位失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1005", operatorCode);
        }
        // 同步刷新缓存
        if (StringUtils.isNotBlank(posCode)) {
            // The synchronous refresh variants are used here, unlike in deletePosUser.
            bizPosUserCacheService.refreshUserPosSyn(posCode);
        }
        for (TSysPositionUser posUser : list) {
            bizPosUserCacheService.refreshPosUserSyn(posUser.getUserId());
        }
        //记录日志
        if (rs.getReturn_code().equals("0")) {
            String conten = "分配用户成功，positionCode(岗位编号)为：{" + posCode + "}分配给以下userId(用户编号):" + userId.toString();
            tSysLogService.saveLogNew(operatorCode, ip, BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_ALLOT_USER.getCode(), conten, null, extInfo);
        }
        return rs;
    }

    /**
     * 根据岗位查询用户列表，并进行是否分配的标识
     *
     * @return PageInfo<TSysUser>
     */
    public PageInfo<TSysUser> getAllotByPage(int currentNum, int pageSize, TSysUserBean user, String currUserId,
                                             String positionCode) {
        // Pages users for assigning to a position. authType "0" or "1" on the filter selects a
        // branch that stamps every row with that status. Any other value checks each row's link to
        // positionCode individually. Passwords are blanked in every branch.
        try {
            String tenantId = user.getTenantId();
            String operatorCode = user.getOperatorCode();
            String kindCode = user.getSystemNo();
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
                if (user != null) {
                    user.setSystemNo(null);
                    user.setKindCode(null);
                }
            }

            // 校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new PageInfo<TSysUser>(new ArrayList<TSysUser>());  // 非该租户权限或查询错误
            }

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
            // Organization paths are added only when data access is on and tenants are off.
            if (isDataAccess && !isOpenTenant) {
                user.setOrgPaths(tSysUserService.getUserAuthOrgPaths(currUserId));
            }
            user.setCurrUserId(currUserId);
            // Paging is started here, so the mapper query below is the one that gets paged.
            PageHelper.startPage(currentNum, pageSize);

            TSysUser tSysUser = new TSysUser();
            CovertUtils.setCommonObj(isOpenTenant, user.getOperatorCode(), user.getTenantId(), user.getSystemNo(),
                    user.getTenantCode(), tSysUser);
            user.setTenantId(tSysUser.getTenantId());
            user.setKindCode(tSysUser.getKindCode());

            if (isOpenTenant) {
                user.setIsOpenTenant("true");
            }
            if (StringUtils.isNotBlank(user.getUserName()) || StringUtils.isNotBlank(user.getUserType()) || StringUtils
                    .isNotBlank(user.getOrgId())) {
                user.setIsSearch("true");
            }
            // 用户数据过滤设置
            String userFilterData = SysParameterUtil.getProperty("userFilterData", "");
            // A comma list parameter becomes an array for the mapper. For example, "a,b" gives
            // ["a","b"].
            if (StringUtils.isNotBlank(userFilterData)) {
                List<String> userFilters = Arrays.asList(userFilterData.split(","));
                if (userFilters != null && userFilters.size() > 0) {
                    String[] filters = new String[userFilters.size()];
                    for (int i = 0; i < userFilters.size(); i++) {
                        filters[i] = userFilters.get(i);
                    }
                    user.setUserFilters(filters);
                }
            }

            // The mapper reads the filter fields prepared above. The branches below only add
            // display fields, and the query itself does not change between branches.
            List<TSysUser> list = tSyspositionMapper.getAllotByPage(user);
            // 获取授权状态
            if ("0".equals(user.getAuthType())) { // 未分配
                String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ");
                for (TSysUser item : list) {
                    item.setUserPwd("");
                    item.setAuthType("0");
                    item.setAuthName(authName);
                    item.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ"));
                }
            } else if ("1".equals(user.getAuthType())) { // 已分配
                String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ");
                for (TSysUser item : list) {
                    item.setUserPwd("");
                    item.setAuthType("1");
                    item.setAuthName(authName);
                    item.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ"));
                }
            } else {
                // 查询所有用户
                for (TSysUser item : list) {
                    item.setUserPwd("");
                    // 查询所有用户，标识是否分配
                    TSysPositionUser posUser = new TSysPositionUser();
                    posUser.setPositionCode(positionCode);
                    posUser.setUserId(item.getUserId());
                    // One link query runs per row on the page, keyed by the positionCode argument
                    // and the row's user id.
                    List<TSysPositionUser> posUserList = posUserMapper.select(posUser);
                    if (posUserList != null && posUserList.size() > 0) {
                        item.setAuthType("1");
                        item.setAuthName(bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ")); // 已分配
                    } else {
                        item.setAuthType("0");
                        item.setAuthName(bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ")); // 未分配
                    }
                    item.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ"));
                }
            }
            return new PageInfo<TSysUser>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Unpaged variant used to list all candidate users with their assignment status. Instead of
     * data-access paths, it passes the current user's own org ids and position org ids as
     * '#'-joined strings.
     */
    public List<TSysUser> getAllotIUserList(TSysUserBean user, String currUserId, String positionCode) {
        try {
            String tenantId = user.getTenantId();
            String operatorCode = user.getOperatorCode();
            String kindCode = user.getSystemNo();
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
                if (user != null) {
                    user.setSystemNo(null);
                    user.setKindCode(null);
                }
            }
            // 校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<TSysUser>();  // 非该租户权限或查询错误
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            TSysUser tSysUser = new TSysUser();
            CovertUtils.setCommonObj(isOpenTenant, user.getOperatorCode(), user.getTenantId(), user.getSystemNo(),
                    tSysUser);
            user.setTenantId(tSysUser.getTenantId());
            user.setKindCode(tSysUser.getKindCode());

            if (isOpenTenant) {
                user.setIsOpenTenant("true");
            }
            // The first list holds org ids reached through the user's orgs and the second those
            // reached through the user's positions. Each becomes one string.
            List<String> ouList = tSysOrganizationMapper.getOrgIdFromOrgByUserId(currUserId);
            List<String> pouList = tSysOrganizationMapper.getOrgIdFromPosByUserId(currUserId);
            StringBuffer org_path = new StringBuffer();
            StringBuffer pos_org_path = new StringBuffer();
            for (String orgId : ouList) {
                org_path.append(orgId).append("#");
            }
            for (String orgId : pouList) {
                pos_org_path.append(orgId).append("#");
            }
            // The trailing "#" is cut off: ["O1","O2"] gives "O1#O2", and an empty list gives "".
            String tmpOrgPath = (org_path != null && org_path.length() > 0) ?
                    org_path.substring(0, org_path.length() - 1) :
                    "";
            String tmpPosOrgPath = (pos_org_path != null && pos_org_path.length() > 0) ?
                    pos_org_path.substring(0, pos_org_path.length() - 1) :
                    "";
            user.setCurrUserId(currUserId);
            user.setOrgPath(tmpOrgPath);
            user.setPosPath(tmpPosOrgPath);

            // The default here is false, while getPositionListByPage defaults the same parameter
            // to true.
            boolean isOpenCurrTenantSearch = SysParameterUtil.getBoolProperty("isOpenCurrTenantSearch", false);// 检索条件是否包含本租户数据
            user.setIsOpenCurrTenantSearch((isOpenCurrTenantSearch) ? "true" : "false");

            List<TSysUser> list = tSyspositionMapper.getAllotByPage(user);
            // 查询所有用户，标识是否分配
            for (TSysUser item : list) {
                TSysPositionUser posUser = new TSysPositionUser();
                posUser.setPositionCode(positionCode);
                posUser.setUserId(item.getUserId());
                List<TSysPositionUser> posUserList = posUserMapper.select(posUser);
                if (posUserList != null && posUserList.size() > 0) {
                    item.setAuthType("1"); // 已分配
                    item.setAuthName(bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ")); // 已分配
                } else {
                    item.setAuthType("0"); // 未分配
                    item.setAuthName(bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ")); // 未分配
                }
                item.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ"));
            }
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Returns a user's positions. With tenants on, the table is queried with the tenant filters
     * and the raw isOpenCurrTenantSearch text, default "". Otherwise the position-user cache is
     * used. A tenant refusal or blank userId returns an empty list, and a failure returns null.
     */
    public List<TSysPosition> getPositionListByUserId(String userId, String operatorCode, String tenantId, String kindCode) {
        try {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
            }
            // 校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<TSysPosition>();  // 非该租户权限或查询错误
            }
            if (StringUtils.isBlank(userId)) {
                return new ArrayList<TSysPosition>();
            }
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            if (isOpenTenant) {
                String isOpenCurrTenantSearch = SysParameterUtil.getProperty("isOpenCurrTenantSearch", "");
                TSysPositionUser positionUser = new TSysPositionUser();
                positionUser.setIsOpenTenant("true");
                positionUser.setSystemNo(kindCode);
                positionUser.setTenantId(tenantId);
                positionUser.setIsOpenCurrTenantSearch(isOpenCurrTenantSearch);
                positionUser.setUserId(userId);
                return tSyspositionMapper.getPositionListByUserId(positionUser);
            } else {
                // 从缓存获取用户岗位
                return bizPosUserCacheService.getPosUserListByUserId(userId);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Lists users linked to any of a comma-separated set of position codes, limited by the
     * operator's org ids. It then fills type, status and work-status names from the dictionary
     * cache. A null code string fails inside the try and returns null.
     */
    public List<TSysUserBean> getAllUserListByPositionCode(String positionCodes, String operatorCode, String tenantId,
                                                           String kindCode) {
        try {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = null;
            }
            // 校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<TSysUserBean>();  // 非该租户权限或查询错误
            }
            // The operator code is used as the user id for both org lookups. The joined strings
            // are built the same way as in getAllotIUserList.
            List<String> ouList = tSysOrganizationMapper.getOrgIdFromOrgByUserId(operatorCode);
            List<String> pouList = tSysOrganizationMapper.getOrgIdFromPosByUserId(operatorCode);
            StringBuffer org_path = new StringBuffer();
            StringBuffer pos_org_path = new StringBuffer();
            for (String orgId : ouList) {
                org_path.append(orgId).append("#");
            }
            for (String orgId : pouList) {
                pos_org_path.append(orgId).append("#");
            }
            String tmpOrgPath = (org_path != null && org_path.length() > 0) ?
                    org_path.substring(0, org_path.length() - 1) :
                    "";
            String tmpPosOrgPath = (pos_org_path != null && pos_org_path.length() > 0) ?
                    pos_org_path.substring(0, pos_org_path.length() - 1) :
                    "";
            List<TSysUserBean> list = tSyspositionMapper
                    .getAllUserListByPositionCode(positionCodes.split(","), operatorCode, tmpOrgPath, tmpPosOrgPath);
            if (list.size() > 0) {
                for (TSysUserBean item : list) {
                    item.setUserTypeName(bizDictItemCacheService.getPrompt("BIZ_USER_CATE", item.getUserType(), "BIZ"));
                    item.setUserStatusName(
                            bizDictItemCacheService.getPrompt("BIZ_USER_STATUS", item.getUserStatus(), "BIZ"));
                    item.setWorkStatusName(
                            bizDictItemCacheService.getPrompt("SYS_USER_WORK_STATE", item.getWorkStatus(), "BIZ"));
                }
            }
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * 根据租户权限查询所有岗位列表信息
     */
    public List<TSysPosition> getPosList(TSysPosition param) {
        // A null param fails at the tenant check inside the try and returns null. The
        // hidden-kind-code clearing is guarded separately and does not reach it.
        try {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode && param != null) {
                param.setSystemNo(null);
                param.setKindCode(null);
            }

            // 校验租户权限
            ReturnDto checkTenantRight = checkTenantRight(param.getOperatorCode(), param.getTenantId(),
                    param.getSystemNo());
            if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
                return new ArrayList<TSysPosition>();  // 非该租户权限或查询错误
            }

            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
            // This overload also passes tenantCode, so the filter's tenant fields come from
            // CovertUtils before the unpaged query runs.
            CovertUtils
                    .setCommonObj(isOpenTenant, param.getOperatorCode(), param.getTenantId(), param.getSystemNo(),
                            param.getTenantCode(), param);
            if (isOpenTenant) {
                param.setIsOpenTenant("true");
            }
            List<TSysPosition> list = tSyspositionMapper.getPositionListByPage(param);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }


    /**
     * 批量导入岗位信息及岗位用户关系
     *
     * @return ReturnDto
     */
    public ReturnDto saveBatchSavePosition(PosBean params) {
        // Imports positions and then user-position links from two JSON arrays. A malformed code or
        // user id aborts the import at once, and so does a failed org permission. Other bad rows
        // are skipped and described in error_info. Positions are inserted, and the cache is
        // refreshed, before the links are validated, so links can refer to positions from the same
        // import.
        String param = params == null ? null : params.getParam();
        String posUser = params == null ? null : params.getUserPos();
        String operatorCode = params == null ? null : params.getOperatorCode();
        String tenantId = params.getTenantId();
        String kindCode = params.getSystemNo();

        // Only when no system number is sent and the kind code is hidden does the default kind
        // code replace it. It is then used for the tenant check and stamped on every row.
        if (StringUtil.isBlank(params.getSystemNo())) {
            boolean isHideKindCode = SysParameterUtil.getBoolProperty("isHideKindCode", false);
            if (isHideKindCode) {
                kindCode = SysParameterUtil.getProperty("defaultKindCode", "BIZFRAME");
            }
        }
        // 校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, kindCode);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return checkTenantRight;  // 非该租户权限或查询错误
        }
        ReturnDto rs = new ReturnDto();
        StringBuilder failedMsg = new StringBuilder();
        List<TSysPosition> paramList = new ArrayList<>();

        List<TSysPositionUser> positionUserList = new ArrayList<>();

        try {
            // fastjson parses each array separately. A null or absent string yields null, which is
            // replaced by an empty list.
            paramList = JSON.parseArray(param, TSysPosition.class);

            positionUserList = JSON.parseArray(posUser, TSysPositionUser.class);
            if (paramList == null) {
                paramList = new ArrayList<>();
            }
            if (positionUserList == null) {
                positionUserList = new ArrayList<>();
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "转换list失败" + e);
            return MessageUtil.getMessage(rs, "1000", operatorCode);
        }

        //用户信息和岗位信息都为空时 返回错误
        if (paramList.isEmpty() && positionUserList.isEmpty()) {
            // When both lists are empty, the message is returned in error_info only. The return
            // code is left as the new ReturnDto has it.
            failedMsg.append(ExceptionPropertiesUtil.getMessage("8027", operatorCode));
            rs.setError_info(failedMsg.toString());
            return rs;
        }

        List<TSysPosition> posList = new ArrayList<TSysPosition>();
        // 记录岗位编码避免重复
        List<String> posIdList = new ArrayList<String>();

        boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);

        for (TSysPosition pos : paramList) {

            //校验岗位编号和岗位名称
            String posCodePattern = "^\\w+$";
            // A code must be one or more word characters: "POS_01" passes and "POS-01" fails. A
            // name may contain word characters, CJK ideographs, half- and full-width parentheses,
            // hyphens and whitespace. A blank name is tested as "" and passes here, but then fails
            // validate with 1641.
            String posNamePattern = "^[\\w\\u4e00-\\u9fa5\\（\\）\\(\\)\\-\\s]*$";

            boolean posCodeMatches = Pattern.matches(posCodePattern,
                    StringUtils.isNotBlank(pos.getPositionCode()) ? pos.getPositionCode() : "");

            boolean posNameMatches = Pattern.matches(posNamePattern,
                    StringUtils.isNotBlank(pos.getPositionName()) ? pos.getPositionName() : "");

            // A pattern failure returns at once, discarding rows already accepted. Nothing has
            // been inserted yet at this point.
            try {
                //岗位编号仅支持数字、大小写英文及下划线
                if (!posCodeMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30098", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30098", operatorCode);
            }

            try {
                //岗位名称仅支持汉字、数字、大小写英文、下划线、半角全角括号、-和空白字符
                if (!posNameMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30099", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30099", operatorCode);
            }

            pos.setOperatorCode(operatorCode);
            pos.setTenantId(tenantId);
            pos.setKindCode(kindCode);
            // validate returns a message code, or null when the row is fine. A code is turned into
            // a skipped-row line, and the loop moves on to the next row.
            String result = validate(pos);
            if (StringUtils.isNoneBlank(result)) {
                failedMsg.append(pos.getPositionName()).append(ExceptionPropertiesUtil.getMessage("8028", operatorCode))
                        .append(ExceptionPropertiesUtil.getMessage(result, params.getOperatorCode())).append("；\r\n");
            } else {
                // A blank org becomes "0_000000". A given org must be in the org cache, or the row
                // is skipped with 7019.
                if (StringUtils.isBlank(pos.getOrgId())) {
                    pos.setOrgId("0_000000");
                } else {
                    TSysOrganization organization = bizOrgCacheService.getOrgById(pos.getOrgId());
                    if (organization == null) {    // 存储机构编号只有有这个机构id才允许插入
                        failedMsg.append(pos.getPositionName())
                                .append(ExceptionPropertiesUtil.getMessage("8028", operatorCode))
                                .append(ExceptionPropertiesUtil.getMessage("7019", params.getOperatorCode()))
                                .append("；\r\n");
                        continue;
                    }
                }
                // 设置父id节点，为空设置父id为顶级“#bizroot#”
                String pCode = pos.getParentCode();
                // Parents are read from the position cache, which is only refreshed after the
                // batch insert. A parent defined earlier in the same import is not found, and the
                // child is skipped with 8015.
                if (StringUtils.isNotBlank(pCode)) {
                    if (!pCode.equals("bizroot") && !pCode.equals("posroot")) {
                        TSysPosition praentPos = positionCacheService.getPosition(pCode);
                        if (null == praentPos) {
                            failedMsg.append(pos.getPositionName())
                                    .append(ExceptionPropertiesUtil.getMessage("8028", operatorCode))
                                    .append(ExceptionPropertiesUtil.getMessage("8015", params.getOperatorCode()))
                                    .append("；\r\n");
                            continue;
                        } else {
                            pos.setPositionPath(praentPos.getPositionPath() + pos.getPositionCode() + "#");
                        }
                    } else {
                        // 父节点为bizroot或posroot根节点
                        if (pCode.equals("bizroot")) {
                            pos.setPositionPath("#bizroot#" + pos.getPositionCode() + "#");
                        }
                        if (pCode.equals("posroot")) {
                            pos.setPositionPath("#posroot#" + pos.getPositionCode() + "#");
                        }
                    }
                } else {
                    // 默认设置成bizroot
                    pos.setPositionPath("#bizroot#" + pos.getPositionCode() + "#");
                    pos.setParentCode("bizroot");
                }
                // Codes are compared after trimming, so "P1" and " P1" count as the same code. The
                // first occurrence wins and later ones are reported with 8029.
                if (!posIdList.contains(pos.getPositionCode().trim())) {
                    posList.add(pos);
                    posIdList.add(pos.getPositionCode().trim());
                } else {
                    failedMsg.append(pos.getPositionName()).append(ExceptionPropertiesUtil.getMessage("8029", operatorCode))
                            .append("；\r\n");
                }
                // These fallbacks apply only when tenants are on. Since tenantId and kindCode were
                // stamped above, they take effect only when those values were blank.
                if (isOpenTenant && StringUtils.isBlank(pos.getTenantId())) {
                    pos.setTenantId(params.getTenantCode());
                }
                if (isOpenTenant && StringUtils.isBlank(pos.getKindCode())) {
                    pos.setKindCode(params.getKindCode());
                }
                // 校验是否允许对此机构授岗
                boolean permission = orgPermissionService.checkUserOrgPermission(operatorCode, pos.getOrgId());
                if (!permission) {
                    return MessageUtil.getMessage(rs, "1664", operatorCode);
                }
            }
        }
        try {
            // One batch insert for all accepted rows. The refresh after it makes these positions
            // visible to validatePosUser below.
            if (posList != null && posList.size() > 0) {
                tSyspositionMapper.insertBatch(posList);
                // 刷新缓存
                positionCacheService.refresh();
            }

        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            LoggerUtils.fmtError(this.getClass(), e, "批量新增岗位失败");
            return MessageUtil.getMessage(rs, "1003", operatorCode);
        }

        List<TSysPositionUser> posUserList = new ArrayList<TSysPositionUser>();
        List<String> posUserIdList = new ArrayList<String>();
        List<String> userIdList = new ArrayList<String>();

        for (TSysPositionUser positionUser : positionUserList) {

            //校验岗位编号和userId
            String posCodePattern = "^\\w+$";
            // A user id may use letters, digits, '.', '_' and '@'. For example, "a.b@c_1" passes.
            String userIdPattern = "^[A-Za-z0-9_.@]+$";
            boolean posCodeMatches = Pattern.matches(posCodePattern,
                    StringUtils.isNotBlank(positionUser.getPositionCode()) ? positionUser.getPositionCode() : "");

            boolean userIdMatches = Pattern.matches(userIdPattern,
                    StringUtils.isNotBlank(positionUser.getUserId()) ? positionUser.getUserId() : "");

            try {
                //岗位编号仅支持数字、大小写英文及下划线
                if (!posCodeMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30098", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30098", operatorCode);
            }

            try {
                //校验用户id支持：大小写英文、数字及.、_、@这三种特殊字符，其他特殊字符不可使用
                if (!userIdMatches) {
                    throw new Exception(ExceptionPropertiesUtil.getMessage("30094", operatorCode));
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MessageUtil.getMessage(rs, "30094", operatorCode);
            }

            // validatePosUser checks against the caches, which now hold the positions just
            // inserted.
            String result = validatePosUser(positionUser);
            if (StringUtils.isNoneBlank(result)) {
                failedMsg.append(positionUser.getPositionCode()).append(":").append(positionUser.getUserId())
                        .append(ExceptionPropertiesUtil.getMessage("8028", operatorCode))
                        .append(ExceptionPropertiesUtil.getMessage(result, params.getOperatorCode()))
                        .append("；\r\n");
            } else {
                //判断系统是否支持一人多岗
                boolean singlePositionFlag = SysParameterUtil.getBoolProperty("singlePosition", false);
                // With singlePosition on, a user may appear only once in this import. Later rows
                // for the same user are skipped with 2009.
                if (singlePositionFlag) {
                    if (userIdList.contains(positionUser.getUserId())) {
                        failedMsg.append(positionUser.getPositionCode()).append(":").append(positionUser.getUserId())
                                .append(ExceptionPropertiesUtil.getMessage("8028", operatorCode))
                                .append(ExceptionPropertiesUtil.getMessage("2009", operatorCode)).append("；\r\n");
                        continue;
                    }
                    userIdList.add(positionUser.getUserId());
                }
                // The key is the trimmed position code, a comma and the user id. For example,
                // "P1,u1" rejects a second P1/u1 pair with 8032.
                if (!posUserIdList
                        .contains(positionUser.getPositionCode().trim() + "," + positionUser.getUserId())) {
                    posUserList.add(positionUser);
                    posUserIdList.add(positionUser.getPositionCode().trim() + "," + positionUser.getUserId());
                } else {
                    failedMsg.append(positionUser.getPositionCode()).append(":").append(positionUser.getUserId())
                            .append(ExceptionPropertiesUtil.getMessage("8028", operatorCode))
                            .append(ExceptionPropertiesUtil.getMessage("8032", operatorCode)).append("；\r\n");

                }

            }
        }

        try {
            if (posUserList != null && posUserList.size() > 0) {
                // Links are inserted in one batch, and the whole position-user cache is refreshed.
                posUserMapper.insertPosUser(posUserList);
                // 刷新缓存
                bizPosUserCacheService.refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            LoggerUtils.fmtError(this.getClass(), e, "批量插入用户岗位关系失败");
            return MessageUtil.getMessage(rs, "1003", operatorCode);
        }

        // error_info lists every skipped row, one per line. Each line names the row's position
        // name, or its code and user id, and gives the reason.
        rs.setError_info(failedMsg.toString());
        //记录日志
        StringBuffer conten = new StringBuffer();
        if (posList != null && posList.size() > 0) {
            conten.append("导入岗位信息时，导入的positionCode(岗位编号)为：" + posIdList.toString() + ";");
        }
        if (posUserList != null && posUserList.size() > 0) {
            conten.append("导入岗位用户关系时，导入的positionCode(岗位编号)与userId(用户编号)为：" + JSON
                    .toJSONString(posUserList));
        }
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(params.getCurrVolserialNo());
        extInfo.setComputerName(params.getComputerName());
        extInfo.setCpu(params.getCpu());
        extInfo.setCurrMac(params.getCurrMac());
        // The log call runs on every import that reaches this point. If nothing was inserted, its
        // text is empty.
        if (conten != null) {
            tSysLogService.saveLogNew(operatorCode, params.getIp(),
                    BizframeLogTransEnum.LOG_POS_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_POS_IMPORT.getCode(), conten.toString(), null, extInfo);
        }
        return rs;
    }


    /**
     * 校验数据
     *
     * @param pos
     * @return 错误码，校验通过返回null
     */
    private String validate(TSysPosition pos) {

        if (pos == null) {
            return "1021";
        }
        if (StringUtils.isBlank(pos.getPositionCode())) {
            return "1640";
        }
        if (StringUtils.isBlank(pos.getPositionName())) {
            return "1641";
        }
        // The duplicate check reads the table, unlike save, which reads the cache.
        TSysPosition _pos = tSyspositionMapper.selectByPrimaryKey(pos.getPositionCode());
        if (null != _pos) {
            return "8011";
        }
        return null;
    }

    /**
     * Returns a message code, or null when the link may be created. The checks are: 1021 for a
     * null link, 1640 for a blank or uncached position, 15102 for a blank or unknown user, 2009
     * when singlePosition is on and the user already has a position, and 8031 when this exact link
     * already exists.
     */
    private String validatePosUser(TSysPositionUser positionUser) {

        if (positionUser == null) {
            return "1021";
        }

        TSysPosition tSysPosition = positionCacheService.getPosition(positionUser.getPositionCode());
        if (StringUtils.isBlank(positionUser.getPositionCode()) || tSysPosition == null) {
            return "1640";
        }
        TSysUser tSysUser = bizUserCacheService.getUserInfoByUserId(positionUser.getUserId());
        if (StringUtils.isBlank(positionUser.getUserId()) || tSysUser == null) {
            return "15102";
        }

            // The user's current positions come from the cache. Duplicates within the same import
            // are caught by the caller instead.
            List<TSysPosition> tSysPositions = bizPosUserCacheService.getPosUserListByUserId(positionUser.getUserId());
            if (null != tSysPositions && tSysPositions.size() > 0) {
                // 判断系统是否支持一人多岗
                boolean singlePosition = SysParameterUtil.getBoolProperty("singlePosition", false);
                if (singlePosition) {
                    return "2009";
                } else {
                    for (TSysPosition tSysPosition1 : tSysPositions) {
                        String positionCode = tSysPosition1.getPositionCode();
                        if (StringUtils.equals(positionCode, positionUser.getPositionCode())) {
                            return "8031";
                        }
                    }
                }
            } else {
                return null;
            }

        return null;
    }


    /**
     * 根据岗位查询信息导出Excel
     */
    public Map<String, Object> exportPositionExcel(PosBean t) {
        // Builds an Excel export of positions as a result map. On success it has exportResult
        // "success". It carries message 16237 when no rows are found and 8026 on failure. A tenant
        // refusal returns an empty map with no exportResult at all.
        String tenantId = t.getTenantId();
        String operatorCode = t.getOperatorCode();
        String systemNo = t.getSystemNo();
        // 校验租户权限
        ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId, systemNo);
        if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
            return new HashMap<String, Object>();  // 非该租户权限或查询错误
        }
        Map<String, Object> result = new HashMap<String, Object>();
        try {
            List<TSysPosition> list = new ArrayList<TSysPosition>();

            // downloadType "1" exports every matching position. Any other value exports only the
            // requested page.
            if ("1".equals(t.getDownloadType())) {
                list = getPosList(t);
            } else {
                DataSet<TSysPosition> dataSet = this.downloadPosByPage(t);

                // 数据集合
                list = dataSet.getRows();
            }

            if (list != null && list.size() > 0) {
                // 判断数据量大于3W时，新增分页处理
                if (list.size() > 30000) {
                    // Above 30000 rows the paged workbook builder is used, and otherwise the
                    // single-sheet builder. Both take the same column definitions and titles.
                    result = ExportExcel.buildXSLExcelByPage(ExportExcelUtil.EXPORT_POSITION,
                            ExportExcelUtil.EXPORT_POSITION_KEY, "岗位列表信息", "岗位列表信息", list);
                } else {
                    result = ExportExcel.buildXSLExcel(ExportExcelUtil.EXPORT_POSITION,
                            ExportExcelUtil.EXPORT_POSITION_KEY, "岗位列表信息", "岗位列表信息", list);
                }
                result.put("exportResult", "success");
            } else {
                result.put("exportResult", ExceptionPropertiesUtil.getMessage("16237", operatorCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("exportResult", ExceptionPropertiesUtil.getMessage("8026", operatorCode));
        }
        return result;
    }

    /***
     * 分页查询待导出的岗位
     * @param tSysPosition
     * @return 岗位数据集
     */
    private DataSet<TSysPosition> downloadPosByPage(PosBean tSysPosition) {
        // A null bean is replaced by an empty one. A missing page number defaults to 1 and a
        // missing size to 10, and a null page from the search leaves the data set empty.
        tSysPosition = (tSysPosition != null) ? tSysPosition : new PosBean();
        int pageNo = tSysPosition.getPageNo() == null ? 1 : tSysPosition.getPageNo();
        int pageSize = tSysPosition.getPageSize() == null ? 10 :
                tSysPosition.getPageSize();

        // PosBean is assignable to TSysPosition, so the export request itself serves as the search
        // filter.
        TSysPosition posBean = tSysPosition;
        PageInfo<TSysPosition> pageInfo = this.getPositionListByPage(pageNo, pageSize, posBean);
        DataSet<TSysPosition> dataSet = new DataSet();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 下载岗位导入模板
     */
    public Map<String, Object> downloadPositionExcelTemplate() {
        // The template is read from the classpath and Base64-encoded into the map. If reading
        // fails, the map holds only fileName.
        Map<String, Object> result = new HashMap<String, Object>(16);
        String fileName = "岗位设置模板.xlsx";
        result.put("fileName", fileName);
        ClassPathResource classPathResource = new ClassPathResource("exceltemplate/positionFuncTemplate.xlsx");
        try {
            InputStream in = classPathResource.getInputStream();
            String base64 = FileUtil.encodeBase64String(in);
            result.put("base64", base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null rather than an empty list for a blank name.
     */
    public List<TSysPosition> getPositionByPositionName(TSysPosition tSysPosition) {
        String positionName = tSysPosition.getPositionName();
        if (StringUtils.isBlank(positionName)) {
            return null;
        }
        return tSyspositionMapper.getPositionByPositionName(positionName);
    }

    /**
     * Updates type, manageId and posCate for one position. Type "2" also removes its
     * position-org-role links. On failure the transaction is marked for rollback and message 1000
     * is returned.
     */
    @Override
    public ReturnDto updatePosTypeById(String positionCode, String positionType, String manageId, String posCate, String currUserId) {
        ReturnDto rs = new ReturnDto();
        try {
            tSyspositionMapper.updatePositionType(positionType, manageId, posCate, positionCode);
            if (StringUtil.equals("2", positionType)) {
                // 删除岗位和机构角色关联
                tSysPositionOrgRoleMapper.deletePositionOrgRole(positionCode, null);
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "1000", currUserId);
        }
        return rs;
    }

    /**
     * 根据用户编号查岗位列表
     *
     * @param param
     * @return List<PositionByUserIdRespBean>
     */
    public List<PositionByUserIdRespBean> getPositionByUserIds(PositionByUserIdReqBean param) {
        List<PositionByUserIdRespBean> bean = new ArrayList<PositionByUserIdRespBean>();
        try {
            String userCodeS = param.getUserIds();
            String[] userCodeArray = userCodeS.split(",");
            // The ids are deduplicated through a HashSet, so results follow set order, not input
            // order. For example, "u1,u2,u1" gives two entries, and empty ids are skipped. A null
            // id string fails inside the try and yields an empty list.
            Set<String> userIdSet = new HashSet<String>();
            for (String userId : userCodeArray) {
                userIdSet.add(userId);
            }
            for (String userId : userIdSet) {
                if (StringUtils.isNotEmpty(userId)) {
                    PositionByUserIdRespBean respBean = new PositionByUserIdRespBean();
                    respBean.setUserId(userId);
                    List<PositionBean> respBeanList = tSyspositionMapper.getPositionByUserId(userId);
                    respBean.setPositions(respBeanList);
                    bean.add(respBean);
                }
            }
            return bean;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "根据用户查询岗位失败" + e);
        }
        return new ArrayList<PositionByUserIdRespBean>();
    }

    /**
     * Fills display names in place: kind and type from the dictionary cache, and org and parent
     * names from their caches when those are set and found.
     */
    @Override
    public void convertPosObj(TSysPosition pos) {
        pos.setPositionKindName(
                bizDictItemCacheService.getPrompt("POSITION_KIND", pos.getPositionKind(), "BIZ"));
        pos.setPositionTypeName(
                bizDictItemCacheService.getPrompt("POSITION_TYPE", pos.getPositionType(), "BIZ"));
        if (StringUtils.isNotBlank(pos.getOrgId())) {
            TSysOrganization org = bizOrgCacheService.getOrgById(pos.getOrgId());
            if (org != null) {
                pos.setOrgName(org.getOrgName());
            }
        }
        if (StringUtils.isNotBlank(pos.getParentCode())) {
            TSysPosition parent = positionCacheService.getPosition(pos.getParentCode());
            if (parent != null) {
                pos.setParentName(parent.getPositionName());
            }
        }
    }
    /**
     * Source of the shared cache handle that update stores in LocalCacheManager the first time it
     * is needed.
     */
    @Autowired
    private HSCacheManager cacheManager;
    @Autowired
    private TSysPositionRoleMapper posRoleMapper;
    @Autowired
    private TSysApprovalService tsysApprovalService;

    public PageInfo<TSysRole> getPositionRoleListApproval(TSysPositionRoleBean tSysPosRoleBean) {
        // Data-access filtering is switched on for the query when the parameter is set, unless the
        // operator is "admin".
        boolean isDataAccess = SysParameterUtil.getBoolProperty("dataAccessFlag", false);
        // 开启数据权限且非admin用户时启用数据权限过滤
        if(isDataAccess && !StringUtils.equals("admin", tSysPosRoleBean.getOperatorCode())) {
            tSysPosRoleBean.setIsDataAccess(1);
        }
        else {
            tSysPosRoleBean.setIsDataAccess(0);
        }

        // Pages the roles for this position from the page number and size on the bean.
        PageHelper.startPage(tSysPosRoleBean.getPageNo(), tSysPosRoleBean.getPageSize());
        List<TSysRole> list = posRoleMapper.getPositionRoleListApproval(tSysPosRoleBean);
        if (null != list && list.size() > 0) {
            for (TSysRole o : list) {
                // 权限类型：1为操作权限，其他为授权权限
                if (StringUtils.equals("1", o.getRightFlag())) {
                    o.setRightFlagName("操作权限");
                } else {
                    o.setRightFlagName("授权权限");
                }
                // 获取授权状态
                boolean flag = false;
                // Status is computed only when an approval id is given; otherwise authType and
                // authTypeName stay unset. Pending approval data takes precedence, then existing
                // position-role rows. A role found in neither is marked not allotted.
                if (StringUtils.isNotBlank(tSysPosRoleBean.getApprovalId())) {
                    TSysApproval tSysApproval = new TSysApproval();
                    tSysApproval.setApprovalId(tSysPosRoleBean.getApprovalId());
                    List<TSysApproval> approvalList = tsysApprovalService.getApprovalInfo(tSysApproval);
                    if (null != approvalList && approvalList.size() > 0) {//审核表中存了审核数据
                        List<PosRoleMqBean> roleUserApprovalList = JSON.parseArray(approvalList.get(0).getDataJson(), PosRoleMqBean.class);
                        if (null != roleUserApprovalList && roleUserApprovalList.size() > 0) {
                            for (PosRoleMqBean ou : roleUserApprovalList) {
                                // A role matches an approval entry on both role code and right
                                // flag. The entry's flag picks the dictionary text, shown green
                                // for "1" and red otherwise.
                                if (o.getRoleCode().equals(ou.getRole_code()) && o.getRightFlag().equals(ou.getRight_flag())) {
                                    String authName = bizDictItemCacheService
                                            .getPrompt("BIZ_ALLOT_TYPE", ou.getFlag(), "BIZ");
                                    String color = (StringUtils.equals("1", ou.getFlag())) ? "green" : "red";
                                    o.setAuthTypeName("<font color=" + color + ">" + authName + "</font>");
                                    o.setAuthType("1");
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                    // Existing position-role rows are queried by the request's position code and
                    // right flag. Any matching role is shown as allotted, always in green.
                    if (!flag) {
                        //查出原有数据
                        TSysPositionRole pr = new TSysPositionRole();
                        pr.setPositionCode(tSysPosRoleBean.getPositionCode());
                        pr.setRightFlag(tSysPosRoleBean.getRightFlag());
                        List<TSysPositionRole> oldPosRoleList = posRoleMapper.getPosRoleByCondition(pr);
                        if (null != oldPosRoleList && oldPosRoleList.size() > 0) {
                            for (TSysPositionRole ru : oldPosRoleList) {
                                if (o.getRoleCode().equals(ru.getRoleCode()) && o.getRightFlag().equals(ru.getRightFlag())) {
                                    String authName = bizDictItemCacheService
                                            .getPrompt("BIZ_ALLOT_TYPE", "1", "BIZ"); //已分配
                                    String color = (StringUtils.equals("1", "1")) ? "green" : "red";
                                    o.setAuthTypeName("<font color=" + color + ">" + authName + "</font>");
                                    o.setAuthType("1");
                                    flag = true;
                                    break;
                                }
                            }
                        }
                    }
                    // No approval entry or existing row matched, so the role is shown as not
                    // allotted, always in red, with authType "0".
                    if (!flag) {
                        String authName = bizDictItemCacheService.getPrompt("BIZ_ALLOT_TYPE", "0", "BIZ"); // 未分配
                        String color = (StringUtils.equals("1", "0")) ? "green" : "red";
                        o.setAuthTypeName("<font color=" + color + ">" + authName + "</font>");
                        o.setAuthType("0");
                    }
                }
            }
        }
        return new PageInfo<TSysRole>(list);
    }
}
