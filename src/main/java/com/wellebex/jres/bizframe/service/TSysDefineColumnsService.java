/*
 * Declares custom column storage on top of BaseService for TSysDefineColumns. It adds a save and a
 * list query, both taking a TSysDefineColumns, which the query uses as its filter.
 */
package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysDefineColumns;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

public interface TSysDefineColumnsService extends BaseService<TSysDefineColumns> {

    /**
     * 保存自定义列
     *
     * @param tSysDefineColumns param
     */
    ReturnDto saveDefineColumns(TSysDefineColumns tSysDefineColumns);

    /**
     * 查询自定义列列表
     *
     * @param tSysDefineColumns param
     */

    List<TSysDefineColumns> getDefineColumnsList(TSysDefineColumns tSysDefineColumns);
}
