/*
 * Declares dictionary-tree operations on top of what BaseService declares for TSysDictTree. Writes
 * carry a batchInfo string and answer with a ReturnDto. The tree query and the export take the
 * same six filter strings in the same order.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.domain.TSysDictTree;
import com.wellebex.jres.bizframe.vo.DictTreeNode;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

public interface TsysDictTreeService extends BaseService<TSysDictTree> {

	ReturnDto save(TSysDictTree tsysDictTree, String batchInfo);

    ReturnDto update(TSysDictTree tsysDictTree, String batchInfo);

	/**
	 * Page number and size are explicit int arguments here, unlike the paged queries of the
	 * user-site service.
	 */
	PageInfo<TSysDictTree> getDictEntryListByPage(int pageNum, int pageSize, TSysDictTree bean);
	
	ReturnDto deleteByDictTree(String id, String entryCode, String createUser, String tenaptId, String batchInfo);
	
	List<DictTreeNode> getDictTreeByDictEntry(String entryCode, String createName, String levelValue,
                                              String levelCode, String searchName, String rootCode);
	
	/**
	 * Takes exactly the parameters of getDictTreeByDictEntry, in the same order, so one filter set
	 * serves both display and export; the result is a loose Map rather than a typed bean.
	 */
	Map<String, Object> ExportEcxel(String entryCode, String createName, String levelValue, String levelCode,
                                    String searchName, String rootCode);

	List<TSysDictTree> getDictTreeListByTenantId(String id, String proNo, String batchInfo);

}
