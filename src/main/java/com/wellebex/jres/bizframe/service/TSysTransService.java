package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;
import java.util.Map;

/**
 * Permission (trans) service: listing, export and deletion of permissions. deleteBatchByIds and
 * deleteAllTransBatchByIds take the same ids, menu codes and operator id and name.
 */
public interface TSysTransService extends BaseService<TSysTrans> {

	/**
	 * 获取权限的列表分页
	 * @param page 当前页
	 * @param pageRows 每页行数
	 * @param queryParam 查询实体类
	 * @return
	 */
	PageInfo<TSysTrans> getTransListByPage(int page, int pageRows, TSysTrans queryParam);
	
	/**
	 * 根据ID批量删除权限
	 * @param ids ID序列
	 * @param menuCodes 菜单编号集合
	 * @param operatorId 操作人ID
	 * @param operatorName 操作人姓名
	 * @return
	 */
	ReturnDto deleteBatchByIds(final String[] ids,final String menuCodes,final String operatorId,final String operatorName);

	 /**
     * @description 导出权限
	  * @param queryParam
     * @return
     */
	 Map<String,Object> exportTransExcel(final TSysTrans queryParam);


    /**
     * @description 查所有没有分类的授权树
     * @return
     */
    List<TreeNode> getNonMenuTransTree();

    /**
     * @description 根据ID批量删除授权
     * @param ids ID序列
     * @param menuCodes 菜单编号集合
     * @param operatorId 操作人ID
     * @param operatorName 操作人姓名
     * @return
     */
    ReturnDto deleteAllTransBatchByIds(final String[] ids,final String menuCodes,final String operatorId,final String operatorName);

}
