package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.CacheInfoBean;
import com.wellebex.jres.bizframe.bean.CacheRefreshInfo;

import java.util.List;

/**
* @ClassName: ICacheService 
* @Description: TODO(缓存刷新接口) 
 *
 */
public interface ICacheService {

	/**
	 * 查询全部缓存刷新列表
	 * @param bean
	 * @return
	 */
	List<CacheRefreshInfo> findAll(CacheRefreshInfoBean bean);

	/**
	 * 刷新缓存
	 * @param bean
	 * @return
	 */
	List<CacheRefreshInfo> freshCache(CacheRefreshInfoBean bean);

	/**
	 * 获取选中的缓存信息，比如缓存的url
	 * @param bean
	 * @return
	 */
	Object getOneCacheInfoList(CacheInfoBean bean);
	
}
