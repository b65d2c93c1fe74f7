/*
 * Declares the dictionary-item service: save, update, delete and lookup of one item, plus a list
 * query and batch add, update and delete driven by a TSysDictItemObj.
 */
package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DictObj;
import com.wellebex.jres.bizframe.domain.TSysDictItem;
import com.wellebex.jres.bizframe.domain.TSysDictItemObj;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface IDictItemService {
	/**
	 * 保存字典项值
	 * @param tSysDictItem 字典详情实体
	 * @param systemName 
	 * @return
	 */
	ReturnDto save(TSysDictItem tSysDictItem, String systemName);

	
	ReturnDto update(TSysDictItem tSysDictItem, String systemName);
	
	ReturnDto deleteById(Serializable id, String systemName);
	
	TSysDictItem getById(Serializable id);
	
	List<TSysDictItem> getList(TSysDictItemObj tSysDictItemObj);

	ReturnDto batchAdd(TSysDictItemObj obj);
	
	/**
	 * Entry ids arrive as one string, and the result groups DictObj lists under string keys.
	 */
	Map<String,List<DictObj>> getDicts(String entryIds, TSysDictItemObj tSysDictItemObj);

	/**
	 * Entry ids and item codes both arrive as single strings rather than arrays.
	 */
	ReturnDto batchDeleteDictItem(String entryIds,String itemCodes, TSysDictItemObj tSysDictItemObj);
	
	ReturnDto batchUpdateDictItem(TSysDictItemObj tSysDictItemObj);
}
