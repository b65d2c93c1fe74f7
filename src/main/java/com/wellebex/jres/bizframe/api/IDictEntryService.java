/*
 * Declares the dictionary-entry service: save, update, delete and lookup by a Serializable id, a
 * paged query, a batch delete over an id array, a list filtered by a DictEntryBean, and two
 * exports that return untyped maps.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.DictEntryBean;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IDictEntryService {
	/**
	 * 保存字典项
	 * @param tSysDictEntry 字典实体
	 * @param systemName 
	 * @return
	 */
	ReturnDto save(TSysDictEntry tSysDictEntry, String systemName);

	
	ReturnDto update(TSysDictEntry tSysDictEntry, String systemName);
	
	ReturnDto deleteById(Serializable id, String systemName);
	
	TSysDictEntry getById(Serializable id);
	
	/**
	 * Paging comes as two plain ints, while the TSysDictEntry argument serves as the filter.
	 */
	DataSet<TSysDictEntry> getDictEntryListByPage(int page, int pageSize, TSysDictEntry tSysDictEntry);
	
	ReturnDto deleteBatchByIds(String[] ids,String systemName);
	
	List<TSysDictEntry> getDictEntryListByTenantId(DictEntryBean bean);

	Map<String, Object> exportDictExcel(TSysDictEntry tSysDictEntry);
	
	Map<String, Object> exportDictsSql(TSysDictEntry tSysDictEntry);
}
