package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.domain.TSysDefineColumns;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
* @ClassName: IDefineColumnsService 
* @Description: TODO(自定义字段接口，包含自定义字段的保存和查询操作) 
 *
 */
public interface IDefineColumnsService {
	/**
	* @param tSysDefineColumns
	* @return
	* @Title: saveDefineColumns 
	* @Description: TODO(保存自定义字段) 
	*/
	ReturnDto saveDefineColumns(TSysDefineColumns tSysDefineColumns);
	/**
	* @param tSysDefineColumns
	* @return
	* @Title: getDefineColumnsList 
	* @Description: TODO(查询自定义字段) 
	*/
	List<TSysDefineColumns> getDefineColumnsList(TSysDefineColumns tSysDefineColumns);
}
