package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.TSysCustomGroupKindResult;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * 
* @ClassName: ICustomGroupKindService 
* @Description: TODO(分组子系统关系接口) 
 *
 */
public interface ICustomGroupKindService {

	/**
	 * @param sysCustomGroupId
	 * @param kindCode
	 * @param userID
	 * @return 
	 * @Title: saveCustomGroupKind 
	 * @Description: TODO(保存分组子系统关系信息) 
	 */
	ReturnDto saveCustomGroupKind(String sysCustomGroupId, String kindCode, String userID);
	
	/**
	 * @param tSysCustomGroupKind
	 * @return
	 * @Title: getCustomGroupKindInGroup 
	 * @Description: TODO(获取分组下所拥有的子系统信息) 
	 */
	List<TSysCustomGroupKind> getCustomGroupKindInGroup(TSysCustomGroupKind tSysCustomGroupKind);
	
	/**
	 * @param tSysCustomGroupKind
	 * @return
	 * @Title: getCustomGroupKindNotInGroup 
	 * @Description: TODO(获取分组下所缺少的子系统关系信息) 
	 */
	List<TSysCustomGroupKind> getCustomGroupKindNotInGroup(TSysCustomGroupKind tSysCustomGroupKind);
	
	/**
	 * @param tSysCustomGroupKind
	 * @return
	 * @Title: getAllCustomGroupKind 
	 * @Description: TODO(获取分组所关联的子系统信息) 
	 */
	TSysCustomGroupKindResult getAllCustomGroupKind(TSysCustomGroupKind tSysCustomGroupKind);
	
	/**
	 * @param sysCustomGroupId
	 * @param kindCodes
	 * @param userId
	 * @return 
	 * @Title: deleteCustomGroupKindByKindCodes 
	 * @Description: TODO(删除子系统关联关系) 
	 */
	public ReturnDto deleteCustomGroupKindByKindCodes(String sysCustomGroupId, String kindCodes, String userId);
}
