package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysMyCustomGroup;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Custom groups inherit the generic operations of BaseService; the methods below add the results
 * as ReturnDto.
 */
public interface TSysMyCustomGroupService  extends BaseService<TSysMyCustomGroup> {

	/**
	 * 添加我的自定义分组
	 * @param 要添加的对象
	 * @return
	 */
	ReturnDto save(TSysMyCustomGroup tSysMyCustomGroup);

	/**
	 * 修改我的自定义分组
	 * @param 要修改的对象
	 * @return
	 */
	ReturnDto update(TSysMyCustomGroup tSysMyCustomGroup);

	/**
	 * 根据传入的参数查询我的自定义分组，并分页返回<p>
	 * @param tSysMyCustomGroup
	 * @return PageInfo 返回信息对象，主要包含对象list和分页信息
	 */
	public PageInfo<TSysMyCustomGroup> getMyCustomGroupListByPage(int pageNum,int pageSize,TSysMyCustomGroup tSysMyCustomGroup);

	/**
	 * 根据分组ID数组删除我的自定义分组<br>
	 * @param arrId 分组ID数组
	 * @return 删除处理结果
	 */
	ReturnDto deleteMyCustomGroupByIds(String[] arrId,String tenantId);

}
