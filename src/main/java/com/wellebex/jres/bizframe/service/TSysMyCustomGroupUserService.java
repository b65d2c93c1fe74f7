package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroupUser;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Membership records linking users to a custom group, with generic operations from BaseService.
 */
public interface TSysMyCustomGroupUserService  extends BaseService<TSysMyCustomGroupUser> {

	/**
	 * 添加我的自定义分组用户
	 * @param 要添加的对象
	 * @return
	 */
	ReturnDto save(TSysMyCustomGroupUser tSysMyCustomGroupUser);

	/**
	 * 根据传入的参数查询我的自定义分组用户，并分页返回<p>
	 * @param tSysMyCustomGroupUser
	 * @return PageInfo 返回信息对象，主要包含对象list和分页信息
	 */
	public PageInfo<TSysMyCustomGroupUser> getMyCustomGroupUserListByPage(int pageNum,int pageSize,TSysMyCustomGroupUser tSysMyCustomGroupUser);

	/**
	 * 根据分组ID删除分组下用户<br>
	 * @param groupId 分组ID
	 * @return 删除处理结果
	 */
	ReturnDto deleteMyCustomGroupUserByGroupId(String groupId,String tenantId);


	/**
	 * 根据分组ID,用户ID数组删除分组下用户<br>
	 * @param groupId 分组ID
	 * @param arrUserId 用户ID数组
	 * @return 删除处理结果
	 */
	ReturnDto deleteMyCustomGroupUserByUserIds(String groupId,String[] arrUserId,String tenantId);
}
