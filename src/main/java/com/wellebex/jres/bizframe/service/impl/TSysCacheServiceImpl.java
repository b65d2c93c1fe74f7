/*
 * Acts as a registry of cache services. At startup it collects every BaseCacheService bean from
 * the ObjectFactory and maps each cache id to its service and to its name. It can list the
 * registered caches, refresh chosen ones, and read one entry from a named cache. Refreshes are
 * gated per cache id by a minimum interval. The interval is tracked in a static map of last
 * successful refresh times that all instances share. Results carry HTML font-coloured status text.
 * Listing and refreshing write an operation log only when startLog is on and the "bizCachesFind"
 * sub-transaction has ExtField1 equal to "1".
 */
package com.wellebex.jres.bizframe.service.impl;

import com.wellebex.jres.bizframe.api.CacheRefreshInfoBean;
import com.wellebex.jres.bizframe.api.ObjectFactory;
import com.wellebex.jres.bizframe.bean.CacheInfoBean;
import com.wellebex.jres.bizframe.bean.CacheRefreshInfo;
import com.wellebex.jres.bizframe.cache.service.BaseCacheService;
import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.common.util.SysParameterUtil;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.service.TSysCacheService;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysSubTransService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TSysCacheServiceImpl implements TSysCacheService, InitializingBean {

	@Autowired
	private ObjectFactory factory;
	
	@Autowired
	private TSysLogService tSysLogService;
	@Autowired
	private TSysSubTransService tSysSubTransService;
	

	/**
	 * Replaces the injected factory. afterPropertiesSet uses whichever factory is set at the
	 * moment it runs.
	 */
	public void setFactory(ObjectFactory factory) {
		this.factory = factory;
	}
	/**
	 * Keyed by cache id and written only after a successful refresh. Because it is static, all
	 * instances share it.
	 */
	private static Map<String, Date> freshLastTimeMap = new HashMap<String, Date>();
	/**
	 * This is the value read when the class loads. refreshCacheByCode reads it again on every
	 * call, so changes to the property take effect without a restart.
	 */
	private static int interval=SysParameterUtil.getIntProperty("cacheRefeshInterval", 60);
    /**
     * Seconds are converted to milliseconds, so the default of 60 becomes 60000.
     */
    private static long FreshTimeInterval =interval*1000;
	Map<String, BaseCacheService> storeMap = new HashMap<String, BaseCacheService>();
	/**
	 * After startup this holds the result of sortMapByKey, so listing follows that map's key
	 * order.
	 */
	Map<String,String> cacheIdAndNameMap = new HashMap<String, String>();
	/**
	 * 获取缓存列表
	 */
	
	@Override
	public List<CacheRefreshInfo> findAll(CacheRefreshInfoBean cacheRefreshInfoBean) {

		// Builds one entry per registered cache, with id and name only. Refresh status is added
		// later by freshCache.
		List<CacheRefreshInfo> list = new ArrayList<CacheRefreshInfo>();
		if (cacheIdAndNameMap.size() > 0) {
			for (String key : cacheIdAndNameMap.keySet()) {
				CacheRefreshInfo cacheInfo = new CacheRefreshInfo();
				cacheInfo.setId(key);
				cacheInfo.setName(cacheIdAndNameMap.get(key));
				list.add(cacheInfo);
			}
		}
		
		 // An operation log is considered only when a bean with an operator code is passed in.
		 if(null!=cacheRefreshInfoBean && StringUtils.isNotBlank(cacheRefreshInfoBean.getOperatorCode())){
				boolean startLog = SysParameterUtil.getBoolProperty("startLog", false);
				if (startLog) {
					TSysSubTrans tSysSubTrans=new TSysSubTrans();
					tSysSubTrans.setSubTransCode("bizCachesFind");
					List<TSysSubTrans> subTransList = tSysSubTransService.getSubTransList(tSysSubTrans);
					TSysSubTrans subObj=null;
					// Only the first sub-transaction row returned decides whether the log is
					// written.
					if(list!=null && subTransList.size() > 0){
						subObj=subTransList.get(0);
					}
					if(subObj!=null && subObj.getExtField1()!=null && "1".equals(subObj.getExtField1())){
						TSysLog tSysLog = tSysLogService.getLogModel(cacheRefreshInfoBean.getOperatorCode());
						tSysLog.setIpAdd(cacheRefreshInfoBean.getIp());
						tSysLog.setOperContents(cacheRefreshInfoBean.getOperatorCode()+"操作了：获取缓存列表");
						tSysLogService.insertLog(tSysLog);
					}
				}
			}
		return list;
	}

	/**
	 * 刷新缓存
	 * @return
	 */
	
	@Override
	public List<CacheRefreshInfo> freshCache(CacheRefreshInfoBean cacheRefreshInfoBean)  {

		String[] tmpCodes = null;
		if(null!=cacheRefreshInfoBean){
			// A blank id list or a blank operator code returns null, and no cache is refreshed.
			if (StringUtils.isBlank(cacheRefreshInfoBean.getIds()) ) {
				return null;
			}

			if (StringUtils.isBlank(cacheRefreshInfoBean.getOperatorCode())) {

				return null;
			}
		}



		//先取所有，再取所要刷新的列表，符合要求的才加入列表
		List<CacheRefreshInfo> list = findAll(cacheRefreshInfoBean);
		//对于缓存项中未能识别的code，依然在map返回
		tmpCodes = cacheRefreshInfoBean.getIds().split(",");
		//中间Map用于将List转换成为缓存项不变的Map返回
		Map<String,CacheRefreshInfo> refreshMap = new HashMap<String, CacheRefreshInfo>();
		//temp用于记录缓存刷新了哪些缓存，以便记录日志
		StringBuilder tempCacheName=new StringBuilder();
		// Codes are refreshed one at a time, in the order given. For the input "a,a", the first
		// "a" refreshes. The second "a" then falls inside the interval and overwrites the map
		// entry with a not-refreshed result.
		for (String code : tmpCodes) {
			CacheRefreshInfo info = refreshCacheByCode(code, cacheRefreshInfoBean.getOperatorCode());
			refreshMap.put(code, info);
			tempCacheName.append(info.getName()).append(",");
		}
		// Status is copied only onto listed caches whose id matches a refreshed code. Codes that
		// are not registered do not appear in the returned list.
		for(CacheRefreshInfo item:list){
			CacheRefreshInfo obj = refreshMap.get(item.getId());
			if(obj!=null){
				item.setFresh_info(obj.getFresh_info());
				item.setIs_fresh_sucess(obj.getIs_fresh_sucess());
				item.setFresh_last_time(obj.getFresh_last_time());
			}
		}
		//是否需要记录日志
		boolean startLog = SysParameterUtil.getBoolProperty("startLog", false);
		if (startLog) {
			TSysSubTrans tSysSubTrans=new TSysSubTrans();
			tSysSubTrans.setSubTransCode("bizCachesFind");
			List<TSysSubTrans> subTransList = tSysSubTransService.getSubTransList(tSysSubTrans);
			TSysSubTrans subObj=null;
			if(list!=null && subTransList.size() > 0){
				subObj=subTransList.get(0);
			}
			if(subObj!=null && subObj.getExtField1()!=null && "1".equals(subObj.getExtField1())){
				TSysLog tSysLog = tSysLogService.getLogModel(cacheRefreshInfoBean.getOperatorCode());
				tSysLog.setIpAdd(cacheRefreshInfoBean.getIp());
				// The substring drops the trailing comma that the loop adds after each cache name.
				tSysLog.setOperContents(cacheRefreshInfoBean.getOperatorCode()+"操作了：刷新缓存【"+tempCacheName.substring(0,tempCacheName.length()-1)+"】");
				tSysLogService.insertLog(tSysLog);
			}
		}
		return list;
	}

	/**
	 * 根据Key从指定的缓存中获取缓存项
	 * @return
	 */
	
	@Override
	public Object getOneCacheInfoListByPage(CacheInfoBean cacheInfoBean) {
			//先判断是不是容器中有的缓存名称
			if(StringUtils.isBlank(cacheInfoBean.getCacheId())
					|| cacheIdAndNameMap==null
					|| !cacheIdAndNameMap.containsKey(cacheInfoBean.getCacheId())
					){
				return null;
			}
			if (StringUtils.isBlank(cacheInfoBean.getOperatorCode())) {

				return null;
			}
			if(StringUtils.isBlank(cacheInfoBean.getCacheKey())){
				return null;
			}
			List<BaseCacheService> dictStoreList = factory
					.getBeansOfType4List(BaseCacheService.class);
			if(dictStoreList==null){
				return null;
			}
			//循环取到当前的bean对象
			for(BaseCacheService cache:dictStoreList){
				if(cache.getCacheId().equals(cacheInfoBean.getCacheId())){
					//按key查询具体的缓存项
					return cache.getOneCacheInfoByKey(cacheInfoBean.getCacheId(), cacheInfoBean.getCacheKey());
				}
			}
			return null;

	}
	
	public CacheRefreshInfo refreshCacheByCode(String cacheCode,String operatorCode) {
		if (null == cacheCode || "".equals(cacheCode))
			return new CacheRefreshInfo();
		Date date = freshLastTimeMap.get(cacheCode);
		Date currDate = new Date();
		CacheRefreshInfo cacheRefreshInfo = new CacheRefreshInfo();
		//修改为取可变的值
		interval=SysParameterUtil.getIntProperty("cacheRefeshInterval", 60);
	    FreshTimeInterval =interval*1000;
		// A cache never refreshed gets one millisecond more than the interval, which forces a
		// refresh. Example with an interval of 60: 45 s since the last refresh gives 45000 ≤
		// 60000, so no refresh; 61 s gives 61000, so it refreshes. Exactly 60000 does not refresh,
		// because the test is strict.
		long timeInt =null == date?FreshTimeInterval+1:currDate.getTime() - date.getTime();
		LoggerUtils.info(getClass(), cacheCode + ExceptionPropertiesUtil.getMessage("11009", operatorCode) + (timeInt / 1000) + ExceptionPropertiesUtil.getMessage("11010", operatorCode));

		// An unregistered code gives null here. refresh then throws NullPointerException, which
		// the catch reports as a failure.
		BaseCacheService cache = storeMap.get(cacheCode);
		if (timeInt > FreshTimeInterval) {
			try {
				cache.refresh();
				// Only a successful refresh moves the timestamp, so a failed cache can be retried
				// at once.
				freshLastTimeMap.put(cacheCode, currDate);
				cacheRefreshInfo.setId(cacheCode);
				cacheRefreshInfo.setName(cacheIdAndNameMap.get(cacheCode));

				cacheRefreshInfo.setIs_fresh_sucess("<font color=\"#008000\">"+ExceptionPropertiesUtil.getMessage("11003", operatorCode)+"</font>");

				cacheRefreshInfo.setFresh_last_time("<font color=\"#008000\">"+DateUtil.convertDateToString(currDate, "yyyy-MM-dd HH:mm:ss")+"</font>");

				cacheRefreshInfo.setFresh_info("<font color=\"#008000\">" + ExceptionPropertiesUtil.getMessage("11005", operatorCode) + cacheCode
						+ ExceptionPropertiesUtil.getMessage("11006", operatorCode) + "!</font>");
			} catch (Exception e) {
				cacheRefreshInfo.setId(cacheCode);
				cacheRefreshInfo.setName(cacheIdAndNameMap.get(cacheCode));

				cacheRefreshInfo.setIs_fresh_sucess("<font color=\"#ff000\">"+ExceptionPropertiesUtil.getMessage("11004", operatorCode)+"</font>");

				// Shows the last successful refresh time, or the current time if the cache has
				// never been refreshed.
				cacheRefreshInfo.setFresh_last_time("<font color=\"#ff000\">"+DateUtil.convertDateToString(null==date?new Date():date,"yyyy-MM-dd HH:mm:ss")+"</font>");
				cacheRefreshInfo.setFresh_info("<font color=\"#ff000\">"+e.getMessage()+"</font>");
			}
		} else {
			cacheRefreshInfo.setId(cacheCode);
			cacheRefreshInfo.setName(cacheIdAndNameMap.get(cacheCode));
			cacheRefreshInfo.setIs_fresh_sucess("<font color=\"#ff000\">"+ExceptionPropertiesUtil.getMessage("11004", operatorCode)+"</font>");

			cacheRefreshInfo.setFresh_last_time("<font color=\"#ff000\">"+DateUtil.convertDateToString(null==date?new Date():date,"yyyy-MM-dd HH:mm:ss")+"</font>");			
			cacheRefreshInfo.setFresh_info("<font color=\"#ff000\">" + cacheIdAndNameMap.get(cacheCode) + ExceptionPropertiesUtil.getMessage("11007", operatorCode)
					+ "[" +interval+ "]" + ExceptionPropertiesUtil.getMessage("11008", operatorCode) +"</font>");
		}
		return cacheRefreshInfo;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		List<BaseCacheService> dictStoreList = factory
				.getBeansOfType4List(BaseCacheService.class);
		if(dictStoreList==null){
			return;
		}
		Map<String,String> cacheIdAndNameMapTemp = new HashMap<String, String>();
		for (BaseCacheService cache : dictStoreList) {
			cacheIdAndNameMapTemp.put(cache.getCacheId(), cache.getCacheName());
			storeMap.put(cache.getCacheId(), cache);
		}
		cacheIdAndNameMap=sortMapByKey(cacheIdAndNameMapTemp);
	}
	
	/**
	 * 使用 Map按key进行排序
	 * @param map
	 * @return
	 */
	private Map<String, String> sortMapByKey(Map<String, String> map) {
		// An empty or null map returns null rather than an empty map.
		if (map == null || map.isEmpty()) {
			return null;
		}
		// The TreeMap orders keys by MapKeyComparator. Keys that the comparator treats as equal
		// collapse into one entry.
		Map<String, String> sortMap = new TreeMap<String, String>(new MapKeyComparator());
		sortMap.putAll(map);
		return sortMap;
	}
}
