/*
 * Manages the bindings between a system user (userId) and external accounts (outUserId plus
 * outUserType): creating, updating, batch deleting and several lookups. Each write first validates
 * the request and then checks for conflicts. Those checks follow the isFinots system parameter.
 * The write goes through TSysUserOutsideMapper, and on an exception the current Spring transaction
 * is marked rollback-only. Writes that get past validation refresh the cached binding data in
 * BizUserCacheService and write an operation log entry through TSysLogService. Lookups can be
 * narrowed to the tenants that the operator and the target user share, but only when both the
 * isOpenTenant and isTcmp parameters are on.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.GetChildTenantsByUserIdBean;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdResBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizUserCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysTenant;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserOutsideMapper;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserOutsideService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysUserOutsideServiceImpl extends BaseServiceImpl<TSysUserOutside> implements TSysUserOutsideService {

    /**
     * Serves the binding table for every operation here. It is also the mapper handed to the base
     * class through getMapper.
     */
    @Autowired
    private TSysUserOutsideMapper tSysUserOutsideMapper;

    @Autowired
    private BizDictItemCacheService bizDictItemCacheService;

    /**
     * Used only outside isFinots mode, to reject an external id that already exists as a system
     * user id.
     */
    @Autowired
    private TSysUserMapper userMapper;

    /**
     * Its binding cache is refreshed after each save, update or delete that got past validation,
     * so that lookups served from the cache see the change.
     */
    @Autowired
    private BizUserCacheService bizUserCacheService;
    
    /**
     * Supplies the tenant set shared by the operator and the target user, and resolves
     * main-account ids to TSysUser records.
     */
    @Autowired
    private TSysUserService tSysUserService;

    /**
     * Writes the operation log entries and computes the field differences used when an update is
     * logged.
     */
    @Autowired
    private TSysLogService tSysLogService;

    /**
     * A null request fails with 17001, and blank userId, outUserId or outUserType fail with 17002,
     * 17003 or 17004. These early returns write no log and leave the cache as it is.
     */
    public ReturnDto saveUserOutside(TSysUserOutside sysUserOutside) {
        ReturnDto rs = new ReturnDto();
        if (sysUserOutside == null) {
            return MessageUtil.getMessage(rs, "17001", null);
        }
        if (StringUtils.isBlank(sysUserOutside.getUserId())) {
            return MessageUtil.getMessage(rs, "17002", sysUserOutside.getOperatorCode());
        }
        if (StringUtils.isBlank(sysUserOutside.getOutUserId())) {
            return MessageUtil.getMessage(rs, "17003", sysUserOutside.getOperatorCode());
        }
        if (StringUtils.isBlank(sysUserOutside.getOutUserType())) {
            return MessageUtil.getMessage(rs, "17004", sysUserOutside.getOperatorCode());
        }
        try {
            TSysUser tSysUser = new TSysUser();
            // The parameter picks the conflict rules and defaults to false when it is not set.
            boolean isFinots = SysParameterUtil.getBoolProperty("isFinots", false);
            if(isFinots){
                // In isFinots mode an account cannot be bound to itself; for example, userId "u1"
                // with outUserId "u1" returns 17011.
                if(StringUtils.equals(sysUserOutside.getUserId(),sysUserOutside.getOutUserId())){
                    return MessageUtil.getMessage(rs, "17011", sysUserOutside.getOperatorCode());
                }

                // Rejects an external id that already acts as a main account, meaning some binding
                // has it as userId (17015), so bindings cannot chain.
                TSysUserOutside outside = new TSysUserOutside();
                outside.setUserId(sysUserOutside.getOutUserId());
                List<TSysUserOutside> select = tSysUserOutsideMapper.select(outside);
                if(select!=null && select.size()>0){
                    return MessageUtil.getMessage(rs, "17015", sysUserOutside.getOperatorCode());
                }

            }else{
                // Outside isFinots mode, an external id that matches an existing system user id is
                // refused with 17011.
                tSysUser.setUserId(sysUserOutside.getOutUserId());
                TSysUser result = userMapper.selectOne(tSysUser);
                if (result != null) {
                    return MessageUtil.getMessage(rs, "17011", sysUserOutside.getOperatorCode());
                }
            }
            // Checks for an existing binding with the same external id. With isFinots off, the
            // type is added to the filter, so "abc" may be bound once per type. With isFinots on,
            // "abc" may be bound only once across all types.
            TSysUserOutside s = new TSysUserOutside();
            s.setOutUserId(sysUserOutside.getOutUserId());
            if(!isFinots){
                s.setOutUserType(sysUserOutside.getOutUserType());
            }
            List<TSysUserOutside> list = tSysUserOutsideMapper.getUserOutsidByOutUser(s);
            if (list.size() > 0) {
                return MessageUtil.getMessage(rs, "17008", sysUserOutside.getOperatorCode());//账号已被绑定
            }
            // The tenant stored is always the tenantCode of the request, even when it is blank.
            sysUserOutside.setTenantId(sysUserOutside.getTenantCode());
            tSysUserOutsideMapper.saveUserOutsid(sysUserOutside);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            // Needs an active Spring transaction around this call, because
            // currentTransactionStatus throws when none is bound to the thread.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "17005", sysUserOutside.getOperatorCode());
        }
        // Reached only when the insert did not throw.
        bizUserCacheService.refreshUserOutsideInfo();
        LogExtBean extInfo = new LogExtBean();
        extInfo.setCurrVolserialNo(sysUserOutside.getCurrVolserialNo());
        extInfo.setComputerName(sysUserOutside.getComputerName());
        extInfo.setCpu(sysUserOutside.getCpu());
        extInfo.setCurrMac(sysUserOutside.getCurrMac());

        // rs is not changed after validation on this path, so the branch taken depends on the code
        // that a new ReturnDto starts with.
        if (StringUtils.equals("0", rs.getReturn_code())) {
            //日志
            String contentNew = "新增三方用户成功，新增三方用户：{userId（用户编号）=" + sysUserOutside.getUserId()
                    + ", outUserId（外部编号）=" + sysUserOutside.getOutUserId()
                    + ", outUserType（登录类型）=" + sysUserOutside.getOutUserType() + "}";
            tSysLogService.saveLogNew(sysUserOutside.getOperatorCode(), sysUserOutside.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                    contentNew, "", extInfo);
        } else {
            tSysLogService.saveLogNew(sysUserOutside.getOperatorCode(), sysUserOutside.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                    "新增三方用户失败，失败原因:" + "用户编号:" + sysUserOutside.getUserId() + rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    /**
     * Follows the same validation and conflict rules as saveUserOutside. The request must also
     * carry oldOutUserId and oldOutUserType, which name the binding being replaced.
     */
    public ReturnDto updateUserOutside(TSysUserOutside sysUserOutside) {
        ReturnDto rs = new ReturnDto();
        if (sysUserOutside == null) {
            return MessageUtil.getMessage(rs, "17001", null);
        }
        if (StringUtils.isBlank(sysUserOutside.getUserId())) {
            return MessageUtil.getMessage(rs, "17002", sysUserOutside.getOperatorCode());
        }
        if (StringUtils.isBlank(sysUserOutside.getOutUserId())) {
            return MessageUtil.getMessage(rs, "17003", sysUserOutside.getOperatorCode());
        }
        if (StringUtils.isBlank(sysUserOutside.getOutUserType())) {
            return MessageUtil.getMessage(rs, "17004", sysUserOutside.getOperatorCode());
        }
        // Declared outside the try so that the old state is still available for the difference log
        // after the write.
        TSysUserOutside oldOutSide = null;
        try {
            TSysUserOutside oldObj = new TSysUserOutside();
            oldObj.setOutUserId(sysUserOutside.getOldOutUserId());
            oldObj.setOutUserType(sysUserOutside.getOldOutUserType());
            // Loads the binding as it was before the change. A null result makes the method skip
            // logging, but the update still runs.
            oldOutSide = tSysUserOutsideMapper.selectOne(oldObj);

            TSysUser tSysUser = new TSysUser();
            boolean isFinots = SysParameterUtil.getBoolProperty("isFinots", false);
            if(isFinots){
                if(StringUtils.equals(sysUserOutside.getUserId(),sysUserOutside.getOutUserId())){
                    return MessageUtil.getMessage(rs, "17011", sysUserOutside.getOperatorCode());
                }

                TSysUserOutside outside = new TSysUserOutside();
                outside.setUserId(sysUserOutside.getOutUserId());
                List<TSysUserOutside> select = tSysUserOutsideMapper.select(outside);
                if(select!=null && select.size()>0){
                    return MessageUtil.getMessage(rs, "17015", sysUserOutside.getOperatorCode());
                }

            }else{
                tSysUser.setUserId(sysUserOutside.getOutUserId());
                TSysUser result = userMapper.selectOne(tSysUser);
                if (result != null) {
                    return MessageUtil.getMessage(rs, "17011", sysUserOutside.getOperatorCode());
                }
            }
            // The duplicate check runs only when the id or the type changed, so saving a binding
            // unchanged does not collide with its own row. A null old id or old type counts as
            // changed.
            if (!sysUserOutside.getOutUserId().equals(sysUserOutside.getOldOutUserId())
                    || !sysUserOutside.getOutUserType().equals(sysUserOutside.getOldOutUserType())) {
                TSysUserOutside s = new TSysUserOutside();
                s.setOutUserId(sysUserOutside.getOutUserId());

                if(!isFinots){
                    s.setOutUserType(sysUserOutside.getOutUserType());
                }
                List<TSysUserOutside> list = tSysUserOutsideMapper.getUserOutsidByOutUser(s);
                if (list.size() > 0) {
                    return MessageUtil.getMessage(rs, "17009", sysUserOutside.getOperatorCode());//账号已被绑定
                }
            }
            // Keeps the existing tenantId when the request has no tenantCode.
            sysUserOutside.setTenantId(StringUtils.isNotBlank(sysUserOutside.getTenantCode()) ? sysUserOutside.getTenantCode() : sysUserOutside.getTenantId());
            tSysUserOutsideMapper.updateUserOutsid(sysUserOutside);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "17006", sysUserOutside.getOperatorCode());
        }
        bizUserCacheService.refreshUserOutsideInfo();

        // Nothing is logged unless the old binding was found.
        if (StringUtils.equals("0", rs.getReturn_code()) && oldOutSide != null) {

            Map<String, String> newMap = new HashMap<>();
            Map<String, String> oldMap = new HashMap<>();
            // Passes two empty maps for compareObj to fill with the fields of the new and the old
            // object.
            tSysLogService.compareObj(sysUserOutside, oldOutSide, newMap, oldMap, false, false);

            LogExtBean extInfo = new LogExtBean();
            extInfo.setCurrVolserialNo(sysUserOutside.getCurrVolserialNo());
            extInfo.setComputerName(sysUserOutside.getComputerName());
            extInfo.setCpu(sysUserOutside.getCpu());
            extInfo.setCurrMac(sysUserOutside.getCurrMac());

            // When no differences were collected, the entry with the failure wording is written
            // instead.
            if (newMap != null && newMap.size() > 0 && oldMap != null && oldMap.size() > 0) {
                //日志
                String contentNew = "修改三方用户成功，修改三方用户{userId（用户编号）=" + oldOutSide.getUserId()
                        + ", outUserId（外部编号）=" + oldOutSide.getOutUserId()
                        + ", outUserType（登录类型）=" + oldOutSide.getOutUserType() + "}："
                        + "，修改前：" + oldMap.toString() + "修改后：" + newMap.toString();
                tSysLogService.saveLogNew(sysUserOutside.getOperatorCode(), sysUserOutside.getIp(),
                        BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                        contentNew, "", extInfo);
            } else {
                tSysLogService.saveLogNew(sysUserOutside.getOperatorCode(), sysUserOutside.getIp(),
                        BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                        "用户编号:" + sysUserOutside.getUserId() + "修改三方用户失败，失败原因:" + rs.getReturn_info(), null, extInfo);
            }
        }
        return rs;
    }

    /**
     * Returns a page of bindings that match the filled fields of t, with each type code resolved
     * to a display name. Returns null when any step throws.
     */
    public PageInfo<TSysUserOutside> getUserOutSideListByPage(int currentNum, int pageSize, TSysUserOutside t) {
        try {
        	boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isTcmp = SysParameterUtil.getBoolProperty("isTcmp", false);
        	// With both multi-tenant switches on, the query is limited to the tenants the target
        	// user and the operator share. When that list is empty, an empty page is returned.
        	if(isOpenTenant && isTcmp) {//开启多租户 给层级管理用户调用查看三方用户只能同租户层级以上用户查看到三方用户
        		GetChildTenantsByUserIdBean params = new GetChildTenantsByUserIdBean();
        		params.setOperatorCode(t.getOperatorCode());
				// Here the target user and the operator differ, unlike in
				// getUserOutSideListByUserId.
				params.setUserId(t.getUserId());//待查询目标用户
				params.setTenantId(t.getTenantId());//查询用户
				params.setSystemNo(t.getSystemNo());
        		List<TSysTenant> tenantList = tSysUserService.getTargetUserOrOperatorUserPublicTenant(params);
				if(null!=tenantList && tenantList.size()>0) {
					String[] tenantIds = new String[tenantList.size()];
					for(int i=0;i<tenantList.size();i++) {
						tenantIds[i] = tenantList.get(i).getTenantId();
					}
					t.setTenantIdArr(tenantIds);
				} else {
					return new PageInfo<TSysUserOutside>(new ArrayList<TSysUserOutside>());
				}
        	}
            // PageHelper pages only the next query on this thread. That is why it is started after
            // the tenant lookup and right before the mapper call, and moving it earlier would page
            // the tenant query instead.
            PageHelper.startPage(currentNum, pageSize);

            List<TSysUserOutside> list = tSysUserOutsideMapper.getUserOutsidByOutUser(t);
            if (list != null && list.size() > 0) {
                for (TSysUserOutside to : list) {
                    // Looks up the name in the BIZ_OUTUSER_TYPE dictionary of the BIZ system. Rows
                    // with a blank type keep a null name.
                    if (StringUtils.isNotBlank(to.getOutUserType())) {
                        to.setOutUserTypeName(bizDictItemCacheService.getPrompt("BIZ_OUTUSER_TYPE", to.getOutUserType(), "BIZ"));
                    }
                }
            }
           return new PageInfo<TSysUserOutside>(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    /**
     * Removes several bindings of one main user. The ids and the types come as two comma-separated
     * lists that are paired by position.
     */
    public ReturnDto deleteOutUserBatchByIds(String userId, String outUserIds, String outUserTypes, String operatorCode, String ip, LogExtBean extInfo) {
        //批量删除三方和用户的绑定信息
        ReturnDto rs = new ReturnDto();
        if (StringUtils.isBlank(userId)) {
            return MessageUtil.getMessage(rs, "17002", operatorCode);
        }
        if (StringUtils.isBlank(outUserIds)) {
            return MessageUtil.getMessage(rs, "17003", operatorCode);
        }
        if (StringUtils.isBlank(outUserTypes)) {
            return MessageUtil.getMessage(rs, "17004", operatorCode);
        }
        List<TSysUserOutside> list = new ArrayList<>();
        // String.split drops trailing empty strings, so "a,b," yields two ids.
        String[] outUserId = outUserIds.split(",");
        String[] outUserType = outUserTypes.split(",");
        // For example, ids "x,y" with types "wx,qq" give the pairs (x,wx) and (y,qq). Two ids with
        // one type return 17010 before anything is deleted.
        if (outUserId.length == outUserType.length) {
            for (int i = 0; i < outUserId.length; i++) {
                TSysUserOutside t = new TSysUserOutside();
                t.setUserId(userId);
                t.setOutUserId(outUserId[i]);
                t.setOutUserType(outUserType[i]);
                list.add(t);
            }
        } else {
            return MessageUtil.getMessage(rs, "17010", operatorCode);
        }
        try {
            // All pairs go in one mapper call, so a failure rolls back the whole batch.
            tSysUserOutsideMapper.deleteBatchOutUsersByIds(list);
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "处理失败" + e);
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            return MessageUtil.getMessage(rs, "17007", operatorCode);
        }
        bizUserCacheService.refreshUserOutsideInfo();

        // Builds the success log entry from the toString of each requested pair. These are the
        // pairs that were sent to the delete, not rows read back from the database.
        if (StringUtils.equals("0", rs.getReturn_code())) {
            if (list != null && list.size() > 0) {
                //日志
                String contentNew = "删除三方用户成功，删除三方用户：" + list.toString();
                tSysLogService.saveLogNew(operatorCode, ip,
                        BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                        BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                        contentNew, "", extInfo);
            }
        } else {
            tSysLogService.saveLogNew(operatorCode, ip,
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(),
                    BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                    "用户编号:" + userId + "删除三方用户失败，失败原因:" + rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    @Override
    public List<TSysUserOutside> getUserOutSideByOutUserId(String outUserId,String tenantId) {
        try {
            TSysUserOutside u = new TSysUserOutside();
            u.setOutUserId(outUserId);
            boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isTcmp = SysParameterUtil.getBoolProperty("isTcmp", false);
			// The tenant filter applies only when both switches are on and a tenantId was given.
			// Otherwise bindings from every tenant are returned.
			if(isOpenTenant && isTcmp && StringUtils.isNotBlank(tenantId)) {
				u.setTenantIdArr(new String[]{tenantId});
			}
            List<TSysUserOutside> list = tSysUserOutsideMapper.getUserOutsidByOutUser(u);
            return list;
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
            return null;
        }
    }

    @Override
    protected Mapper<TSysUserOutside> getMapper() {
        return tSysUserOutsideMapper;
    }

    /**
     * Resolves the first binding that matches t to its main user and copies the token, IP and
     * tenant of the request onto it. Callers must handle three outcomes: null when there is no
     * match or getById finds no user, an empty TSysUser when the binding has a blank userId, and
     * an empty TSysUser with the error only logged when the query throws.
     */
    public TSysUser getUserOutsideByUserOutsideId(TSysUserOutside t) {

        TSysUser user = new TSysUser();
        try {
            List<TSysUserOutside> list = tSysUserOutsideMapper.getUserOutsidByOutUser(t);

            if (null == list || list.size() == 0) {
                return null;
            }

            TSysUserOutside u = list.get(0);
            if (StringUtils.isNotBlank(u.getUserId())) {
                user = tSysUserService.getById(u.getUserId());
                if (user != null) {
                    // operatorCode is set to the main user id, so later calls act as the main
                    // account.
                    user.setOperatorCode(u.getUserId());
                    user.setUserToken(t.getUserToken());
                    user.setIpAddr(t.getIpAddr());
                    user.setTenantId(t.getTenantId());
                }
            }
        } catch (Exception e) {
            LoggerUtils.info(this.getClass(), "查询失败" + e);
        }
        return user;
    }

	/**
	 * Lists the bindings of the operator, using operatorCode as both the operator and the target
	 * user in the tenant lookup. Returns an empty list when no tenants are shared and null on
	 * error.
	 */
	public List<UserOutsideListByUserIdResBean> getUserOutSideListByUserId(UserOutsideListByUserIdRequestBean t) {
		try {
			boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
			boolean isTcmp = SysParameterUtil.getBoolProperty("isTcmp", false);
			if (isOpenTenant && isTcmp) {// 开启多租户 给层级管理用户调用查看三方用户只能同租户层级以上用户查看到三方用户
				GetChildTenantsByUserIdBean params = new GetChildTenantsByUserIdBean();
				params.setOperatorCode(t.getOperatorCode());
				params.setUserId(t.getOperatorCode());// 待查询目标用户
				params.setTenantId(t.getTenantId());// 查询用户
				params.setSystemNo(t.getSystemNo());
				List<TSysTenant> tenantList = tSysUserService.getTargetUserOrOperatorUserPublicTenant(params);
				if (null != tenantList && tenantList.size() > 0) {
					String[] tenantIds = new String[tenantList.size()];
					for (int i = 0; i < tenantList.size(); i++) {
						tenantIds[i] = tenantList.get(i).getTenantId();
					}
					t.setTenantIdArr(tenantIds);
				} else {
					return new ArrayList<>();
				}
			}
			List<UserOutsideListByUserIdResBean> list = tSysUserOutsideMapper.getUserOutsidByUserId(t);
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "查询失败" + e);
			return null;
		}
	}

	/**
	 * Lists the other accounts that the operator can switch to, as pairs of outUserId and
	 * outUserName. Returns null when there is no request or operatorCode is blank.
	 */
	public List<UserOutsideListByUserIdResBean> getUserOutSideList(UserOutsideListByUserIdRequestBean t) {
		if(t ==null || StringUtils.isBlank(t.getOperatorCode())){
			return null;
		}
		TSysUserOutside param = new TSysUserOutside();
		// First treats operatorCode as a main account and returns all of its bindings.
		param.setUserId(t.getOperatorCode());
		List<TSysUserOutside> list =  tSysUserOutsideMapper.select(param);
		List<TSysUserOutside> tmpList = new ArrayList<>();
		List<UserOutsideListByUserIdResBean> rsList = new ArrayList<>();
		if(list !=null && list.size()>0){
			tmpList.addAll(list);
		}else{//按外部编号查出主账号，再查主账号下的其他外部编号
			param = new TSysUserOutside();
			param.setOutUserId(t.getOperatorCode());
			List<TSysUserOutside> selfList = tSysUserOutsideMapper.select(param);
			if(selfList!=null && selfList.size()>0){
				// Only the first binding of the external id is used to find the main account.
				TSysUserOutside self = selfList.get(0);
				param = new TSysUserOutside();
				param.setUserId(self.getUserId());
				list =  tSysUserOutsideMapper.select(param);
				TSysUser user = tSysUserService.getUserByUserId(self.getUserId());
				if(user != null){
					// This mutates the selected row so that it reads as an entry for the main
					// account. For example, if operator "B" is bound to main "A" together with
					// "C", the result is A (with A's user name) followed by C.
					self.setOutUserId(self.getUserId());//主账号id作为outUserId返回
					self.setOutUserName(user.getUserName());
					tmpList.add(self);
				}
				if(list != null && list.size()>0){
					for (TSysUserOutside item:list){
						// Leaves out the operator's own binding, so the caller is not offered the
						// account it is already using.
						if(!StringUtils.equals(item.getOutUserId(), t.getOperatorCode())){
							tmpList.add(item);
						}
					}
				}
			}
		}
		// An operatorCode that is neither a main account nor a bound external id gives an empty
		// list.
		if(tmpList !=null && tmpList.size()>0){
			for (TSysUserOutside item:tmpList){
				UserOutsideListByUserIdResBean obj = new UserOutsideListByUserIdResBean();
				obj.setOutUserId(item.getOutUserId());
				obj.setOutUserName(item.getOutUserName());
				rsList.add(obj);
			}
		}
		return rsList;
	}

	/**
	 * Takes param.userId as an external id and reports whether it is already bound.
	 */
	public ReturnDto getUserByOutUserId(TSysUser param) {
		ReturnDto rs = new ReturnDto();
		TSysUserOutside outside = new TSysUserOutside();
		outside.setOutUserId(param.getUserId());
		try {
			List<TSysUserOutside> list = tSysUserOutsideMapper.select(outside);
			if(list !=null && list.size()>0){
				TSysUserOutside user = list.get(0);
				if(StringUtils.isNotBlank(user.getUserId())){
					// If a main account is found, the message names it and the return code stays
					// at the ReturnDto default.
					rs.setReturn_info("该用户已被绑定，其主账号为"+user.getUserId());
					return rs;
				}
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		// Unbound ids, bindings with a blank userId and failed queries all end here with code
		// "-1".
		rs.setReturn_code("-1");
		return rs;
	}

}
