package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysDictTreeBean;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.vo.DictTreeNode;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * Code tree service. Unlike the dictionary services, its delete and query methods take user,
 * system and tenant ids as explicit arguments.
 */
public interface IDictTreeService {
	
	/**
	 * 保存代码树项数据 
	 * @param tSysDictTree 代码树实体 
	 * @return
	 */
	public ReturnDto saveDictTree(TSysDictTree tSysDictTree);
	/**
	 * 更新代码树项数据
	 * @param tSysDictTree 代码树实体 
	 * @return
	 */
	public ReturnDto updateDictTree(TSysDictTree tSysDictTree);
	/**
	 * 根据主建删除代码树项数据
	 * @param id
	 * @param systemName 
	 * @return
	 */
	public ReturnDto deleteDictTreeById(String id, String userId, String systemName, String treeId, String tenantId);
	/**
	 * 根据代码项获取代码树项
	 * @param entryId
	 * @return
	 */
	public List<DictTreeNode> getDictTreeByDictEntry(String entryId, String treeId, String userId, String systemName, String reFilter, String tenantId);
	/**
	 * 分页获取代码树信息
	 * @param tSysDictTreeBean
	 * @return
	 */
	public DataSet<TSysDictTree> getDictTreeListByPage(TSysDictTreeBean tSysDictTreeBean);
	
	/**
	 * Returns a map, not a stream. The method name is kept as it is, and callers bind to that
	 * exact spelling. It takes no tenantId, unlike the tree lookup methods.
	 */
	Map<String, Object> ExportEcxel(String entryId, String treeId, String treeName, String remark, String userId, String systemName);
	/**
	 * 根据租户ID获取全部代码树信息
	 * @param tenantId
	 * @param entryId
	 * @param treeId
	 * @return
	 */
	List<TSysDictTree> getDictTreeListByTenantId(String tenantId, String entryId, String treeId);

}
