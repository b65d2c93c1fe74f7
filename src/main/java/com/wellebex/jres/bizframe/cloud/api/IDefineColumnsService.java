/*
 * Declares custom column definitions as a cloud service interface. Save takes one
 * TSysDefineColumns and returns a ReturnDto, and the list query takes the same type as its filter
 * and returns matching rows. The ids are 119101 and 119102.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.domain.TSysDefineColumns;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IDefineColumnsService {

    /**
     * 保存自定义项明细
     *
     * @param defineColumns 系统自定义项
     * @return
     */
    @CloudFunction(functionId = "119101", apiUrl = "saveDefineColumns")
    ReturnDto saveDefineColumns(final TSysDefineColumns defineColumns);

    /**
     * 根据条件获取自定义项明细列表
     *
     * @param defineColumns
     * @return
     */
    @CloudFunction(functionId = "119102", apiUrl = "getDefineColumnsList")
    List<TSysDefineColumns> getDefineColumnsList(final TSysDefineColumns defineColumns);
}
