/*
 * Implements the dictionary-item service. Each write delegates storage to TSysDictItemService or
 * the mapper, and only when the return code is "0" does it publish a change message through
 * DictMsgMQ, tagged with an operation code ("6004" on add, "6005" on update, "6006" on delete).
 * Batch methods receive comma-separated parallel lists in TSysDictItemObj. They split these lists,
 * check that the lengths agree, and build one TSysDictItem per index. The system parameter
 * isOpenTenant is read on every call and decides whether tenant codes come from the request, are
 * defaulted, or stay unset. Read methods map stored items to code/text pairs and pick the name
 * column by language, while getUF3Dict fetches items from a remote service instead.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.cache.service.BizDictItemCacheService;
import com.wellebex.jres.bizframe.cache.service.BizOrgCacheService;
import com.wellebex.jres.bizframe.cloud.api.IDictItemService;
import com.wellebex.jres.bizframe.common.util.BizPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictItemObj;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.mapper.TSysDictItemMapper;
import com.wellebex.jres.bizframe.server.DictMsgMQ;
import com.wellebex.jres.bizframe.service.TSysDictItemService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;
import com.wellebex.jrescloud.rpc.api.IRpcProxyFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 数据字典项服务实现
 * 
 */
@CloudComponent
public class DictItemServiceImpl implements IDictItemService {	
	
	/**
	 * Publishes change notifications after successful writes; each notification carries an
	 * operation code.
	 */
	@Autowired
	private DictMsgMQ dictMsgMQ;
	
	/**
	 * Used only by getUF3Dict for the generic remote call.
	 */
	@Autowired
	private IRpcProxyFactory iRpcProxyFactory;
	
	@Autowired
	private TSysDictItemService tSysDictItemService;
	
	/**
	 * Used directly by batchUpdateDictItem for per-item updates and by getDict for tenant-aware
	 * reads, bypassing the service layer.
	 */
	@Autowired
	private TSysDictItemMapper dictItemMapper;
	
	/**
	 * Refreshed at the end of batchUpdateDictItem, because that path writes through the mapper.
	 */
	@Autowired
	private BizDictItemCacheService bizDictItemCacheService;

	/**
	 * Resolves an organization id to its SSO organization code for the remote dictionary call.
	 */
	@Autowired
	private BizOrgCacheService bizOrgCacheService;
	
	/**
	 * Supplies the comma-separated business tenant ids used for tenant fallback when reading.
	 */
	@Autowired
	private BizPropertiesUtil bizPropertiesUtil;

	/**
	 * Lets the service be set explicitly as well as through field injection.
	 */
	public void settSysDictItemService(TSysDictItemService tSysDictItemService) {
		this.tSysDictItemService = tSysDictItemService;
	}

	/**
	 * 保存字典项表信息
	 * 
	 */
	public ReturnDto saveDictItem(TSysDictItem t) {
		// The second argument is passed as null. A message goes out only when the return code is
		// "0", so a failed save publishes nothing.
		ReturnDto rs = tSysDictItemService.save(t, null);
		if ("0".equals(rs.getReturn_code())) {
			// 字典项增加发送MQ
			dictMsgMQ.saveDictItemSendMsg(t, "6004");
		}
		return rs;
	}

	/**
	 * 更新字典项表信息
	 * 
	 */
	public ReturnDto updateDictItem(TSysDictItem t) {
		// Same pattern as saveDictItem: update first, and notify only on return code "0".
		ReturnDto rs = tSysDictItemService.update(t, null);
		if ("0".equals(rs.getReturn_code())) {
			// 字典项修改发送MQ
			dictMsgMQ.saveDictItemSendMsg(t, "6005");
		}
		return rs;
	}

	/**
	 * 批量删除字典项表信息
	 * 
	 */
	public ReturnDto batchDeleteDictItem(TSysDictItemObj dictItemObj) {
		// When ids is blank, this empty ReturnDto is returned untouched and nothing is deleted.
		ReturnDto rs = new ReturnDto();
		
		String ids = dictItemObj == null ? null : dictItemObj.getIds();
		
		if (StringUtils.isNotBlank(ids)) {
			// Example: ids "A,B" gives two items, and both use the same dictionary entry code.
			String[] items = ids.split(",");
			String entryCode = dictItemObj.getDictEntryCode();
			String tenantCodes = dictItemObj.getTenantCodes();
			String[] tenantCodeArr = null;
			boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant",false);
			
			if(isOpenTenant){
				
				// With tenancy on, tenant codes must be present and list at least as many entries
				// as the ids, otherwise an error result is returned.
				tenantCodeArr=tenantCodes == null ? new String[0] : tenantCodes.split(",");
				// Example: ids "A,B,C" with tenantCodes "T1,T2" gives 2 < 3, so error "1215" is
				// returned. Extra tenant codes beyond the id count are ignored. String.split drops
				// trailing empty strings, so "T1,," counts as one code.
				if(tenantCodeArr.length < items.length){
					rs.setReturn_code("-1");
					rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1215",dictItemObj.getOperatorCode()));
					return rs;
				}
			}
			
			// With tenancy off, this becomes a null-filled array the same length as the ids, so
			// the loop below fills every slot with a default.
			if(tenantCodeArr==null){ 
				
				tenantCodeArr = new String[items.length];
				
			}
			
			List<TSysDictItem>  tempList = new ArrayList<TSysDictItem>();
			TSysDictItem vo = null;
			
			// 获取字典项服务需要的信息传入到项中
			if(null != items && items.length > 0){
				for(int i = 0;i < items.length;i++)
				{
					// A blank slot takes the request's tenantId, or "BIZ" if that is also blank.
					// The array is changed in place, so deleteBatchByIds receives the same filled
					// codes.
					if(StringUtils.isBlank(tenantCodeArr[i])){
						
						if(StringUtil.isNotBlank(dictItemObj.getTenantId())){
							 
							tenantCodeArr[i]=dictItemObj.getTenantId();
							
						}else{
							
							tenantCodeArr[i]="BIZ";
						}
						
					}
					
					// Items are looked up before the delete runs, and only those found are kept.
					// Messages at the end therefore go only for ids that existed.
					vo = tSysDictItemService.getItemByEntryCodeOrItemCode(entryCode, items[i],tenantCodeArr[i],dictItemObj.getOperatorCode(), dictItemObj.getTenantId(), dictItemObj.getSystemNo());// 获取需要删除的字典项信息
					if (vo != null) {
						tempList.add(vo);
					}
				}
				// 删除字典项表
				rs = tSysDictItemService.deleteBatchByIds(items, entryCode,tenantCodeArr, dictItemObj.getOperatorCode(), dictItemObj.getTenantId(), dictItemObj.getSystemNo());
			}
			
			// 字典项删除发送MQ
			if ("0".equals(rs.getReturn_code())) {
				// Runs only when the batch delete returned "0": one delete message per item found
				// earlier, sent with code "6006".
				for (TSysDictItem item : tempList) {
					dictMsgMQ.delDictItemSendMsg(item.getDictItemCode(), entryCode, "6006",dictItemObj.getOperatorCode());
				}
			}
		}
		return rs;
	}

	/**
	 * 根据字典编号和字典项编号获取字典项
	 * 
	 */
	public TSysDictItem getDictItemById(TSysDictItemObj dictItemObj) {
		// A null request yields null rather than an error result.
		if(dictItemObj == null) {
			return null;
		}
		
		//业务框架多租户
		String tenantId=null;
		// With tenancy on, tenantCode is preferred over tenantId. With tenancy off, the tenant
		// filter passed below stays null.
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant){
			String tenantCode=dictItemObj.getTenantCode();
			tenantId=StringUtils.isNotBlank(tenantCode)?tenantCode:dictItemObj.getTenantId();
		}
		return tSysDictItemService.getItemByEntryAndTenantId(dictItemObj.getDictEntryCode(), dictItemObj.getId(),tenantId,dictItemObj.getOperatorCode(), dictItemObj.getTenantId(), dictItemObj.getSystemNo());
	
	}

	/**
	 * 根据字典项对象返回字典项列表
	 * 
	 */
	public List<TSysDictItem> getDictItemList(TSysDictItemObj dictItemObj) {
		// A null request yields null. Otherwise the request object itself serves as the query
		// criteria.
		if (dictItemObj == null) {
			return null;
		}
		return tSysDictItemService.getList(dictItemObj);
	}
	
	/** 
	 * 注释： 批量添加字典项表信息 
	 */
	public ReturnDto batchAddDictItem(TSysDictItemObj dictItemObj) {
		ReturnDto result = new ReturnDto();
		// Captured before the null check so the error message lookup can still run when the
		// request is null.
		String currUserId = dictItemObj == null ? null : dictItemObj.getOperatorCode();
		if(dictItemObj == null){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("30084",currUserId));
			return result;
		}
		
		// The checks run in a fixed order: ids, names, entry code, then order numbers. The first
		// failure decides the error code returned.
		if(StringUtils.isBlank(dictItemObj.getIds())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1213",dictItemObj.getOperatorCode()));
			return result;
		}
		
		if(StringUtils.isBlank(dictItemObj.getNames())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1214",dictItemObj.getOperatorCode()));
			return result;
		}
		
		if(StringUtils.isBlank(dictItemObj.getDictEntryCode())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1201",dictItemObj.getOperatorCode()));
			return result;
		}
		
		List<TSysDictItem> dictItems = new ArrayList<TSysDictItem>();
		// split(",") drops trailing empty strings, so "A,B," gives two ids. That length feeds the
		// equality check below.
		String[] tmpIds = dictItemObj.getIds().split(",");
		String[] tmpNames = dictItemObj.getNames().split(",");
		// Only null is rejected here. A blank string still splits into one empty entry, which the
		// loop turns into order 0.
		if(dictItemObj.getOrderNos() == null){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1216",dictItemObj.getOperatorCode()));
			return result;
		}
		// Missing order numbers return an error result before splitting.
		String[] tmpOrders = dictItemObj.getOrderNos().split(",");
		String[] tmpIsEnableds = null;
		String[] tmpOptStatuss = null;
		String[] tempLangDictItemNames = null;
		String[] tempHkDictItemNames = null;
		
		if(StringUtils.isNotBlank(dictItemObj.getLangDictItemNames())){
			tempLangDictItemNames = dictItemObj.getLangDictItemNames().split(",",-1);//增加limit参数,确保""可以split
		}
		
		// The optional columns keep empty positions through the -1 limit. For example, "x,,z"
		// gives three entries, so item i still lines up with position i.
		if(StringUtils.isNotBlank(dictItemObj.getHkDictItemNames())){
			tempHkDictItemNames = dictItemObj.getHkDictItemNames().split(",",-1);
		}
		
		if(StringUtils.isNotBlank(dictItemObj.getOptStatuss())){
			tmpOptStatuss = dictItemObj.getOptStatuss().split(",",-1);
		}
		
		//是否启用
		if(StringUtils.isEmpty(dictItemObj.getIsEnableds())) {
			// When isEnableds is missing, every item defaults to "1". Sizing the array from the
			// ids keeps it from failing the length check.
			tmpIsEnableds = new String[tmpIds.length];
			for(int i = 0; i < tmpIsEnableds.length; i++) {
				tmpIsEnableds[i] = "1";
			}
		}else {
			tmpIsEnableds = dictItemObj.getIsEnableds().split(",");
		}
		String dictEntryCode = dictItemObj.getDictEntryCode();
		String tenantId = null;
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		// Tenant resolution falls back from tenantCode to tenantId to "BIZ", and all items share
		// the result. With tenancy off, every item gets a null tenant.
		if(isOpenTenant){
			String tenantCode=dictItemObj.getTenantCode();
			tenantId = StringUtils.isNotBlank(tenantCode) ? tenantCode : dictItemObj.getTenantId();
			tenantId = StringUtils.isNotBlank(tenantId) ? tenantId : "BIZ";
		}
		
		// Ids, names, orders and enabled flags must have equal counts. For example, ids "A,B" with
		// orders "1" fails with "1215". The optional columns are not checked; the length > i
		// guards cover them.
		if(tmpIds.length != tmpNames.length || tmpIds.length != tmpOrders.length || tmpIds.length != tmpIsEnableds.length){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1215",dictItemObj.getOperatorCode()));
			return result;
		}
		
		for(int i = 0; i < tmpIds.length; i++){
			TSysDictItem item = new TSysDictItem();
			item.setDictEntryCode(dictEntryCode);				// 字典项编号
			item.setTenantId(tenantId);							// 字典项所属租户
			item.setDictItemCode(tmpIds[i]);					// 字典子项编号
			item.setDictItemName(tmpNames[i]);					// 字典子项名称
			// A blank order becomes 0. A non-numeric order makes Integer.parseInt throw
			// NumberFormatException, which this method does not catch.
			item.setDictItemOrder(StringUtils.isNotBlank(tmpOrders[i]) ? Integer.parseInt(tmpOrders[i]) : 0);					// 字典子项排序
			item.setIsEnabled(tmpIsEnableds[i]);				// 是否启用
			item.setOperatorCode(dictItemObj.getOperatorCode());
			
			if(StringUtils.isNotBlank(dictItemObj.getLangDictItemNames()) && tempLangDictItemNames.length > i){
				item.setLangDictItemName(tempLangDictItemNames[i]);
			}
			
			if(StringUtils.isNotBlank(dictItemObj.getHkDictItemNames()) && tempHkDictItemNames.length > i){
				item.setHkDictItemName(tempHkDictItemNames[i]);
			}

			if(StringUtils.isNotBlank(dictItemObj.getOptStatuss()) && tmpOptStatuss.length > i){
				item.setOptStatus(tmpOptStatuss[i]);
			}
				

			dictItems.add(item);
		}

		// All items are inserted in a single call. Add messages go out, one per built item, only
		// when that call returns "0".
		result = tSysDictItemService.insertDictItems(dictItems, dictEntryCode, dictItemObj.getOperatorCode(), dictItemObj.getTenantId(), dictItemObj.getSystemNo());
		// 字典项添加发送MQ
		if(result.getReturn_code().equals("0")){
			for (TSysDictItem dictItem : dictItems) {
				dictMsgMQ.saveDictItemSendMsg(dictItem, "6004");
			}
		}
		return result;
	}

	/** 
	 * 注释： 批量更新字典项表信息 
	 */
	public ReturnDto batchUpdateDictItem(TSysDictItemObj dictItemObj) {
		ReturnDto result = new ReturnDto();
		String currUserId = dictItemObj == null ? null : dictItemObj.getOperatorCode();
		if(dictItemObj == null){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("30084",currUserId));
			return result;
		}
		
		if(StringUtils.isBlank(dictItemObj.getIds())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1213",dictItemObj.getOperatorCode()));
			return result;
		}
		
		if(StringUtils.isBlank(dictItemObj.getNames())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1214",dictItemObj.getOperatorCode()));
			return result;
		}
		
		// Unlike batchAddDictItem, a blank order list is rejected here, not just a null one.
		if(StringUtils.isBlank(dictItemObj.getOrderNos())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1216",dictItemObj.getOperatorCode()));
			return result;
		}
		
		if(StringUtils.isBlank(dictItemObj.getDictEntryCode())){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1201",dictItemObj.getOperatorCode()));
			return result;
		}
		
		List<TSysDictItem> dictItems = new ArrayList<TSysDictItem>();
		String[] tmpIds = dictItemObj.getIds().split(",");
		String[] tmpNames = dictItemObj.getNames().split(",");
		String[] tmpOrders = dictItemObj.getOrderNos().split(",");
		String[] tmpIsEnableds = null;
		String[] tempLangDictItemNames =null;
		String[] tempHkDictItemNames =null;
		String[] tempOptStatuss = null;
		
		if(StringUtils.isNotBlank(dictItemObj.getLangDictItemNames())){
			tempLangDictItemNames = dictItemObj.getLangDictItemNames().split(",",-1);//增加limit参数,确保""可以split
		}
		
		if(StringUtils.isNotBlank(dictItemObj.getHkDictItemNames())){
			tempHkDictItemNames = dictItemObj.getHkDictItemNames().split(",",-1);
		}
		if(StringUtils.isNotBlank(dictItemObj.getOptStatuss())){
			tempOptStatuss = dictItemObj.getOptStatuss().split(",",-1);
		}
		
		String[] tenantCodeArr=null;
		if(StringUtils.isEmpty(dictItemObj.getIsEnableds())){
			tmpIsEnableds = new String[tmpIds.length];
			for(int i = 0; i < tmpIsEnableds.length; i++) {
				tmpIsEnableds[i] = "1";
			}
		}else{
			tmpIsEnableds = dictItemObj.getIsEnableds().split(",");
		}
		String dictEntryCode = dictItemObj.getDictEntryCode();
		boolean isOpenTenant=SysParameterUtil.getBoolProperty("isOpenTenant", false);
		if(isOpenTenant){
			// With tenancy on, the tenant codes must match the id count exactly, per the check
			// below. Batch delete, by contrast, accepts a longer list.
			tenantCodeArr=dictItemObj.getTenantCodes() == null ? new String[0] : dictItemObj.getTenantCodes().split(",");
		}
		if(tenantCodeArr==null){
			tenantCodeArr = new String[tmpIds.length];
		}
		
		// Five arrays must all have the same length. A null tenantCodes with tenancy on becomes an
		// empty array and fails this check.
		if(tmpIds.length != tmpNames.length || tmpIds.length != tmpOrders.length || tmpIds.length != tmpIsEnableds.length||tmpIds.length != tenantCodeArr.length){
			result.setReturn_code("-1");
			result.setReturn_info(ExceptionPropertiesUtil.getMessage("1215",dictItemObj.getOperatorCode()));
			return result;
		}
		
		for(int i = 0; i < tmpIds.length; i++){
			// A blank tenant slot takes the request's tenantId, or stays null. Batch delete would
			// use "BIZ" in that case.
			if(StringUtils.isBlank(tenantCodeArr[i])){
				if(StringUtils.isNotBlank(dictItemObj.getTenantId())){
					tenantCodeArr[i]=dictItemObj.getTenantId();
				}else{
					tenantCodeArr[i]=null;
				}
			}
			TSysDictItem item = new TSysDictItem();
			item.setDictEntryCode(dictEntryCode);					// 字典项编号
			item.setDictItemCode(tmpIds[i]);						// 字典子项编号
			item.setTenantId(tenantCodeArr[i]);						//字典项所属租户
			item.setDictItemName(tmpNames[i]);						// 字典子项名称
			item.setDictItemOrder(StringUtils.isNotBlank(tmpOrders[i]) ? Integer.parseInt(tmpOrders[i]) : 0);						// 字典子项排序
			item.setIsEnabled(tmpIsEnableds[i]);					// 是否启用
			item.setOperatorCode(dictItemObj.getOperatorCode());
			
			if(tempLangDictItemNames != null && tempLangDictItemNames.length > i){
				item.setLangDictItemName(tempLangDictItemNames[i]);
			}
			
			if(null != tempHkDictItemNames && tempHkDictItemNames.length > i){
				item.setHkDictItemName(tempHkDictItemNames[i]);
			}
			
			if(null != tempOptStatuss && tempOptStatuss.length > i){
				item.setOptStatus(tempOptStatuss[i]);
			}
			// Marks the item as being in tenant mode for the mapper update.
			if(isOpenTenant){
				item.setIsOpenTenant("true");
			}

			// The existing item is read first. An update runs only when the item exists and
			// differs under TSysDictItem.equals. Unknown ids are skipped with no error, and each
			// changed item is written by its own mapper call.
			TSysDictItem old=tSysDictItemService.getItemByEntryCodeOrItemCode(dictEntryCode, tmpIds[i],tenantCodeArr[i], dictItemObj.getOperatorCode(),dictItemObj.getTenantId(), dictItemObj.getSystemNo());
			if(null!=old && !old.equals(item)){
				dictItems.add(item);
				dictItemMapper.updateItem(item);
			}
		}
		
		// 字典项修改发送MQ
		if(result.getReturn_code().equals("0")){
			// Only items that were actually written are announced, each sent with code "6005".
			for (TSysDictItem dictItem : dictItems) {
				dictMsgMQ.saveDictItemSendMsg(dictItem, "6005");
			}
		}
		// Runs on every path that reaches here, even when no item changed.
		bizDictItemCacheService.refresh();
		return result;
	}

	/**
	 * 根据字典名称批量获取字典项
	 * 
	 */
	public Map<String, List<DictObj>> getDicts(TSysDictItemObj dictItemObj) {
		// A null request or blank dictNames yields null, not an empty map.
		if(dictItemObj == null || StringUtils.isBlank(dictItemObj.getDictNames())) {
			return null;
		}
		
		Map<String, List<DictObj>> dictMap = new HashMap<String, List<DictObj>>();
		TSysDictItemObj obj = null;
		List<TSysDictItem> dicts = null;
		DictObj dict = null;
		List<DictObj> list = null;
		// Each name is used as the id filter for getDictItemList. A name with no items gets no key
		// in the map at all.
		for(String dictName : dictItemObj.getDictNames().split(",")) {
			obj = new TSysDictItemObj();
			obj.setId(dictName);
			dicts = getDictItemList(obj);
			list = new ArrayList<DictObj>();
			if(dicts != null && dicts.size() > 0) {
				for(TSysDictItem item : dicts) {
					dict = new DictObj();
					dict.setCode(item.getDictItemCode());
					dict.setText(item.getDictItemName());
					// "en-US" takes the English name column and "zh-TW" takes the
					// traditional-Chinese column. Any other language, or none, keeps the default
					// name.
					if(StringUtils.isNoneBlank(dictItemObj.getLang()) && "en-US".equals(dictItemObj.getLang())){
						dict.setText(item.getLangDictItemName());
					}
					if(StringUtils.isNoneBlank(dictItemObj.getLang()) && "zh-TW".equals(dictItemObj.getLang())){
						dict.setText(item.getHkDictItemName());
					}
					list.add(dict);
				}
				
				dictMap.put(dictName, list);
			}
		}
		
		return dictMap;
	}
	
	/**
	 * 根据字典名称获取字典项
	 * 
	 */
	public List<DictObj> getDict(TSysDictItemObj dictItemObj) {
		if(dictItemObj == null) {
			return null;
		}
		
		List<DictObj> list = new ArrayList<DictObj>();
		//验证租户id
		String tenantId = "";
		if(StringUtils.isNotBlank(dictItemObj.getTenantId())){
			tenantId = dictItemObj.getTenantId();
		}
		if(StringUtils.isNotBlank(dictItemObj.getTenantCode())){
			tenantId = dictItemObj.getTenantCode();
		}
		
		boolean isOpenTenant = SysParameterUtil.getBoolProperty("isOpenTenant", false);
		String[] businessTenantIds = null;
		// The mapper receives the tenancy flag as the string "true" or "false".
		String isOpenTenantTmep = "false";
		if(isOpenTenant){
			isOpenTenantTmep = "true";
			if(StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())){
				businessTenantIds = bizPropertiesUtil.getBusinessTenantIds().split(",");
			}
		}
		List<TSysDictItem> dicts = dictItemMapper.getItemByEntryCode(dictItemObj.getDictName(),tenantId,businessTenantIds,isOpenTenantTmep);
		List<TSysDictItem> dictsFilter= new ArrayList<TSysDictItem>();
		// Tenant preference filtering applies only with tenancy on. Otherwise the mapper result is
		// used as-is.
		if(isOpenTenant){
			dictsFilter = dictItemFilter(dicts,tenantId);
		}else{
			dictsFilter=dicts;
		}
		for(TSysDictItem item : dictsFilter) {
			DictObj dict = new DictObj();
			dict.setCode(item.getDictItemCode());
			dict.setText(item.getDictItemName());
			if(StringUtils.isNoneBlank(dictItemObj.getLang()) && "en-US".equals(dictItemObj.getLang())){
				dict.setText(item.getLangDictItemName());
				}
			if(StringUtils.isNoneBlank(dictItemObj.getLang()) && "zh-TW".equals(dictItemObj.getLang())){
				dict.setText(item.getHkDictItemName());
				}
			list.add(dict);
		}
		
		return list;
	}
	
	/**
	 * 根据字典编号获取UF3字典项
	 * 
	 */
	public List<DictObj> getUF3Dict(TSysDictItemObj dictItemObj){
		if (dictItemObj == null) {
			return null;
		}

		List<DictObj> list = new ArrayList<DictObj>();
		try {

			// Keys in this map form the JSON request sent to the remote service.
			Map param = new HashMap();
			param.put("dict_entry_str", dictItemObj.getDictName());

			if (StringUtils.isNotBlank(dictItemObj.getOrgId())) {
				TSysOrganization organization = bizOrgCacheService.getOrgById(dictItemObj.getOrgId());
				if (null != organization) {
					// Integer.valueOf throws on a non-numeric code. The catch below absorbs that,
					// and an empty list is returned.
					param.put("op_branch_no", Integer.valueOf(organization.getSsoOrgCode()));
				}
			}
			param.put("op_station", dictItemObj.getIp());
			param.put("operator_no", dictItemObj.getOperatorCode());
			param.put("op_entrust_way", "4");
			// When the parameters are not set, the defaults "g" and "v" are used as group and
			// version.
			String uf3_group = SysParameterUtil.getProperty("uf3_group", "g");
			String uf3_version = SysParameterUtil.getProperty("uf3_version", "v");
			// The parameter map goes out as a JSON string. The reply is expected to be a JSON
			// array whose first element holds a "dictionarys" array.
			String result = iRpcProxyFactory.genericInvokeJresT3("com.wellebex.broker.pbs.pub.service.InnerPbsService", uf3_group, uf3_version,
					"pbs.getDictionaryWithDictentryStrInner", JSON.toJSONString(param));
			List<JSONObject> jsonObj = JSON.parseArray(result, JSONObject.class);
			if (null != jsonObj) {
				// Only the first element is read. An empty reply array throws, which the catch
				// absorbs.
				List<Map> dictMap = JSON.parseArray(jsonObj.get(0).get("dictionarys").toString(), Map.class);
				for (Map<String, String> item : dictMap) {
				  // Only entries whose dictionary_flag is "1" are returned.
				  if("1".equals(item.get("dictionary_flag"))) {
					DictObj dict = new DictObj();
					dict.setCode(item.get("code"));
					dict.setText(item.get("text"));
					list.add(dict);
				  }
				}
			}
		} catch (Exception e) {
			// Any failure is logged at info level, and the list is returned empty or partly
			// filled.
			LoggerUtils.info(getClass(), "根据字典编号获取UF3字典项失败" + e);
		}
		return list;
	}
	
	/**
	 * 根据租户id匹配适合的字典项
	 * 
	 * @param dicts
	 * @param tenantId
	 * @return
	 */
	private List<TSysDictItem> dictItemFilter(List<TSysDictItem> dicts,String tenantId){
		// Falls back in three stages. Example: for tenant "T1" with items owned by "T1" and "BIZ",
		// only the "T1" items are returned. If there are none, items owned by a configured
		// business tenant are returned. If there are still none, the whole input is returned.
		List<TSysDictItem> list= new ArrayList<TSysDictItem>();
	    
		if(dicts !=null && dicts.size()>0){
			//优先当前租户下的字典项
			if(StringUtils.isNotBlank(tenantId)){
				for(TSysDictItem t : dicts){
					if(tenantId.equals(t.getTenantId())){
						list.add(t);
					}
				}
			}
			
			//其次业务租户下的字典项
			if(list ==null ||list.size()==0){
				List<String> tenantIds = new ArrayList<String>();
				if(StringUtils.isNotBlank(bizPropertiesUtil.getBusinessTenantIds())){
					String[] str = bizPropertiesUtil.getBusinessTenantIds().split(",");
					tenantIds = Arrays.asList(str);
				}
				
				if(tenantIds !=null && tenantIds.size()>0){
					for(TSysDictItem t : dicts){
						if(tenantIds.contains(t.getTenantId())){
							list.add(t);
						}
					}
				}
			}
			
			//最后返回全部字典项
			if(list ==null ||list.size()==0){
				// In this last fallback, the caller's own list instance is returned, not a copy.
				list=dicts;
			}
			
			// A null or empty input skips every stage and yields a new empty list.
			return list;
		}
		return list;
	}
}
