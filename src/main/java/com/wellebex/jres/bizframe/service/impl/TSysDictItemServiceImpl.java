/*
 * Creates, updates, deletes and queries dictionary items, with tenant handling. Most methods first
 * call checkTenantRight with the operator, tenant and kind code, and stop early when its return
 * code is not "0". When the isOpenTenant system parameter is true, items are tagged with a
 * resolved tenant, and queries also take the comma-separated business tenant ids from
 * BizPropertiesUtil. Each write that completes refreshes BizDictItemCacheService. List reads add
 * an enabled label, and getList also adds a status prompt and a display name for the user's
 * language.
 */
package com.wellebex.jres.bizframe.service.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.UserLoginBean;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.common.config.MessageUtil;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictItemObj;
import com.wellebex.jres.bizframe.mapper.TSysDictItemMapper;
import com.wellebex.jres.bizframe.mapper.TSysUserLoginMapper;
import com.wellebex.jres.bizframe.service.TSysDictItemService;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

import tk.mybatis.mapper.common.Mapper;

@Service
public class TSysDictItemServiceImpl extends BaseServiceImpl<TSysDictItem>
		implements TSysDictItemService {

	@Autowired
	private TSysDictItemMapper 		tSysDictItemMapper;
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;
	@Autowired
	private BizPropertiesUtil       bizPropertiesUtil;

	@Autowired
	private TSysUserLoginMapper userLoginMapper;
	/**
	 * Replaces the injected item mapper that every method here uses, including getMapper.
	 */
	public void settSysDictEntryMapper(TSysDictItemMapper tSysDictItemMapper) {
		this.tSysDictItemMapper = tSysDictItemMapper;
	}

	/**
	 * The rights check uses the tenant id the caller sent, before it is resolved below.
	 */
	@Override
	public ReturnDto save(TSysDictItem t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		String tenantId = t.getTenantId();
		String operatorCode =t.getOperatorCode();
		String kindCode=t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		try {
			String tenantCode = t.getTenantCode();
			// Resolves the tenant: a non-blank tenantCode wins, then tenantId, then "BIZ". For
			// example, a blank code with tenantId "T1" gives "T1", and both blank gives "BIZ".
			tenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
			tenantId = StringUtils.isNotBlank(tenantId) ? tenantId : "BIZ";
			t.setTenantId(tenantId);
			tSysDictItemMapper.insert(t);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "新增字典项失败" + e);
			// On failure the transaction is marked rollback-only and the error returns before the
			// cache refresh.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			return MessageUtil.getMessage(rs, "1225", operatorCode);
		}
		// The cache refresh runs only after the insert succeeds.
		bizDictItemCacheService.refresh();
		return rs;
	}

	@Override
	public ReturnDto update(TSysDictItem t, String currUserId) {
		ReturnDto rs = new ReturnDto();
		String tenantId = t.getTenantId();
		String operatorCode =t.getOperatorCode();
		String kindCode=t.getSystemNo();
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		// Unlike save, tenant resolution and the isOpenTenant flag given to updateItem apply only
		// when multi-tenancy is on.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		try {
			if (isOpenTenant) {
				String tenantCode = t.getTenantCode();
				tenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : tenantId;
				tenantId = StringUtils.isNotBlank(tenantId) ? tenantId : "BIZ";
				t.setTenantId(tenantId);
				t.setIsOpenTenant("true");
			}
			tSysDictItemMapper.updateItem(t);
			// This line is skipped when updateItem throws, so the cache refreshes only after a
			// successful update.
			bizDictItemCacheService.refresh();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "1226", operatorCode);
		}
		return rs;
	}

	/**
	 * idsStr and tenantCodes are paired by index. In tenant mode each id is deleted only for the
	 * tenant at the same position. Otherwise all ids are deleted in one batch within the entry
	 * code, whatever their tenant.
	 */
	public ReturnDto deleteBatchByIds(String[] idsStr, String dictEntryCode, String[] tenantCodes,
			String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs = new ReturnDto();
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		try {
			if (isOpenTenant) {
				for (int i = 0;i< idsStr.length;i++) {
					TSysDictItem d = new TSysDictItem();
					d.setDictEntryCode(dictEntryCode);
					d.setDictItemCode(idsStr[i]);
					d.setTenantId(tenantCodes[i]);
					tSysDictItemMapper.delete(d);
				}
			} else {
				tSysDictItemMapper.deleteBatchByIds(idsStr, dictEntryCode);
			}
			bizDictItemCacheService.refresh();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "1227", operatorCode);
		}
		return rs;
	}

	/**
	 * No rights check here; deletes by primary key and then refreshes the cache.
	 */
	@Override
	public ReturnDto deleteById(Serializable id, String operatorCode) {
		ReturnDto rs = new ReturnDto();
		try {
			tSysDictItemMapper.deleteByPrimaryKey(id);
			bizDictItemCacheService.refresh();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
			return MessageUtil.getMessage(rs, "1227", operatorCode);
		}
		return rs;
	}

	/**
	 * Errors are logged and give null, the same result as a missing key.
	 */
	@Override
	public TSysDictItem getById(Serializable id) {
		TSysDictItem t = null;
		try {
			t = tSysDictItemMapper.selectByPrimaryKey(id);
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典项失败" + e);
		}
		return t;
	}

	@Override
	public List<TSysDictItem> getList() {
		List<TSysDictItem> list = null;
		try {
			list = tSysDictItemMapper.selectAll();
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典项失败" + e);
		}
		return list;
	}

	@Override
	public PageInfo<TSysDictItem> getListByPage(int currentNum, int pageSize) {
		return null;
	}

	@Override
	protected Mapper<TSysDictItem> getMapper() {
		return tSysDictItemMapper;
	}

	/**
	 * A failed rights check gives an empty list, while a query error gives null. businessTenantIds
	 * stays null unless tenant mode is on and the property is not blank; "A,B" becomes ["A","B"].
	 */
	public List<TSysDictItem> getList(TSysDictItemObj t) {
		String operatorCode=t.getOperatorCode();
		String openTenant = "false";
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, t.getTenantId(),t.getSystemNo());
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<TSysDictItem>();
		}
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		try {
			String[] businessTenantIds = null;
			if (isOpenTenant) {
				openTenant = "true";
                if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
                	businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
                }
			}
			List<TSysDictItem> list = tSysDictItemMapper.getAllItemByEntryCode(t.getId(), t.getTenantId(),
					businessTenantIds, openTenant);
			// Only an isEnabled of "0" gets the disabled label; null, empty or any other value
			// gets the enabled label.
			for (TSysDictItem tSysDictItem : list) {
				if (StringUtils.isNotEmpty(tSysDictItem.getIsEnabled())
						&& tSysDictItem.getIsEnabled().equals("0")) {
					tSysDictItem.setIsEnabledName("禁用");
				} else {
					tSysDictItem.setIsEnabledName("启用");
				}
				// 数据状态
				String optStatusName = bizDictItemCacheService.getPrompt("BIZ_OPT_STATUS", tSysDictItem.getOptStatus(),
						"BIZ");
				tSysDictItem.setOptStatusName(optStatusName);
			}
			// The language defaults to zh-CN unless the operator's login record holds one. zh-CN
			// uses dictItemName, en-US uses langDictItemName and zh-TW uses hkDictItemName; any
			// other language leaves currDictItemName unset.
			String currLanguage  = "zh-CN";
			UserLoginBean loginBean= userLoginMapper.getUserLoginInfo(operatorCode);
			if(null!=loginBean&&StringUtils.isNotBlank(loginBean.getCurrLanguage())){
				currLanguage=loginBean.getCurrLanguage();
			}
			if(StringUtil.equals(currLanguage, "zh-CN")){
				for(TSysDictItem li:list){
					li.setCurrDictItemName(li.getDictItemName());
				}
			}
			if(StringUtil.equals(currLanguage, "en-US")){
				for(TSysDictItem li:list){
					li.setCurrDictItemName(li.getLangDictItemName());
				}
			}
			if(StringUtil.equals(currLanguage, "zh-TW")){
				for(TSysDictItem li:list){
					li.setCurrDictItemName(li.getHkDictItemName());
				}
			}
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典项失败" + e);
		}
		return null;
	}

	/**
	 * Uses the same tenant flags as getList but adds only the enabled label. A failed rights check
	 * gives an empty list, and a query error gives null.
	 */
	@Override
	public List<TSysDictItem> getAllEnabledList(String operatorCode, String tenantId, String kindCode) {
		String openTenant = "false";
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new ArrayList<TSysDictItem>();
		}
		String[] businessTenantIds = null;
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if (isOpenTenant) {
			openTenant = "true";
            if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
            	businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
            }
		}
		try {
			List<TSysDictItem> list = tSysDictItemMapper.getAllEnabledDictItem(tenantId, businessTenantIds, openTenant);
			for (TSysDictItem tSysDictItem : list) {
				if (StringUtils.isNotEmpty(tSysDictItem.getIsEnabled())
						&& tSysDictItem.getIsEnabled().equals("0")) {
					tSysDictItem.setIsEnabledName("禁用");
				} else {
					tSysDictItem.setIsEnabledName("启用");
				}
			}
			return list;
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "获取字典项失败" + e);
		}
		return null;
	}

	/**
	 * A null or empty list returns success without any insert or cache refresh.
	 */
	public ReturnDto insertDictItems(List<TSysDictItem> dictItems, String dictEntryCode, String operatorCode,
			String tenantId,String kindCode) {
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return checkTenantRight;
		}
		ReturnDto rs =new ReturnDto();
		if(dictItems!=null && dictItems.size()>0){
			try {
				for(TSysDictItem item:dictItems){
					TSysDictItem t=new TSysDictItem();
					t.setDictEntryCode(item.getDictEntryCode());
					t.setDictItemCode(item.getDictItemCode());
					// The "BIZ" default is written onto the input item itself, so the inserted row
					// carries the same tenant the duplicate check used.
					if(StringUtils.isBlank(item.getTenantId())){
						item.setTenantId("BIZ");
					}
					t.setTenantId(item.getTenantId());
					// The duplicate probe matches entry code, item code and tenant, so one item
					// code may exist once per tenant.
					TSysDictItem dictItem = tSysDictItemMapper.selectOne(t);
					// The first duplicate ends the loop with an error and rolls back the items
					// inserted before it, so the cache is not refreshed.
					if(dictItem!=null){
						TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
						return MessageUtil.getMessage(rs, "1233", operatorCode);
					}else{
						tSysDictItemMapper.insert(item);
					}
				}
			} catch (Exception e) {
				LoggerUtils.info(this.getClass(), "新增字典项失败" + e);
				TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
				return MessageUtil.getMessage(rs, "1225", operatorCode);
			}
			bizDictItemCacheService.refresh();
		}
		return rs;
	}

	/**
	 * A failed rights check returns an empty TSysDictItem, unlike the null returned when nothing
	 * matches or the query fails; callers can tell the cases apart.
	 */
	public TSysDictItem getItemByEntryCodeOrItemCode(String dictEntryCode, String dictItemCode, String tenantCode,
			String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new TSysDictItem();
		}
		try {
			List<TSysDictItem> list= tSysDictItemMapper.getItemByEntryCodeOrItemCode(dictEntryCode, dictItemCode, tenantCode);
			if(list!=null && list.size()>0){
				return list.get(0);
			}
		} catch (Exception e) {
			LoggerUtils.info(this.getClass(), "处理失败" + e);
		}
		return null;
	}

	public TSysDictItem getItemByEntryAndTenantId(String dictEntryCode, String dictItemCode, String tenantCode,
			String operatorCode, String tenantId, String kindCode) {
		ReturnDto checkTenantRight = checkTenantRight(operatorCode, tenantId,kindCode);
		if (!StringUtils.equals("0", checkTenantRight.getReturn_code())) {
			return new TSysDictItem();
		}
		try {
			TSysDictItem item =new TSysDictItem();
			item.setDictEntryCode(dictEntryCode);
			item.setDictItemCode(dictItemCode);
			// Rows are fetched by entry and item code only; the tenant is chosen below in memory.
			List<TSysDictItem> list= tSysDictItemMapper.select(item);
			List<String> tenantIds=new ArrayList<String>();
			if (StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())) {
				String[] str= bizPropertiesUtil.getBusinessTenantIds().split(",");
				tenantIds=Arrays.asList(str);
            }
			if(list!=null && list.size()>0){
				// Priority: the row whose tenant equals tenantCode, then the first row whose
				// tenant is a business tenant, then the first row. For example, rows for tenants
				// [BIZ, A], a blank tenantCode and business ids "A" return the A row.
				if(StringUtils.isNotBlank(tenantCode)){
					for(TSysDictItem d:list){
						if(tenantCode.equals(d.getTenantId())){
							return d;
						}
					}
				}
				if(tenantIds!=null && tenantIds.size()>0){
					for(TSysDictItem t:list){
						if(tenantIds.contains(t.getTenantId()) ){
							return t;
						}
					}
					return list.get(0);
				}else{
					return list.get(0);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Counts display width: each char with a code point from 0 to 255 counts 1 and any other
	 * counts 2, so "ab中" gives 4. s must not be null.
	 */
	public static int getWordCount(String s) {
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

}
