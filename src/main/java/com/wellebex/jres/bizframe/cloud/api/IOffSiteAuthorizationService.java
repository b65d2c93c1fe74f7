package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OffSiteAuthorizationBean;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * 离场授权服务接口
 */
@CloudService
public interface IOffSiteAuthorizationService {
	/**
	 *  查询离场授权信息
	 * @param offSiteAuthorizationBean
	 */
	@CloudFunction(functionId = "113701",apiUrl = "getOffSiteAuthorization")
	public List<MenuTreeNode> getOffSiteAuthorization(OffSiteAuthorizationBean offSiteAuthorizationBean);

	/**
	 * 暂存/提交离场授权信息
	 * @param offSiteAuthorizationBean
	 */
	@CloudFunction(functionId = "113702",apiUrl = "saveOffSiteAuthorization")
	public ReturnDto saveOffSiteAuthorization(OffSiteAuthorizationBean offSiteAuthorizationBean);

}
