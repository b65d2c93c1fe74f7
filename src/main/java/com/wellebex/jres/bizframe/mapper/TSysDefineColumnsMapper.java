/*
 * Reads custom column records by the fields of a TSysDefineColumns filter and writes their column
 * codes back through updateColumnCodes, beside the inherited tk.mybatis CRUD. Both list queries
 * and the update take the same entity type as input.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysDefineColumns;

import java.util.List;

import tk.mybatis.mapper.common.Mapper;

public interface TSysDefineColumnsMapper extends Mapper<TSysDefineColumns> {

    /**
     * 获取自定义列实体集合
     * @param tSysDefineColumns
     * @return
     */
    List<TSysDefineColumns> getDefineColumnsList(TSysDefineColumns tSysDefineColumns);

    /**
     * 根据  根据uuId，tableId，sso 获取列list
     * @param tSysDefineColumns
     * @return
     */
    List<TSysDefineColumns> getDefineColumnsByConditions(TSysDefineColumns tSysDefineColumns);

    /**
     * 更新列showcode
     * @param tSysDefineColumns
     */
    void updateColumnCodes(TSysDefineColumns tSysDefineColumns);
}
