/*
 * Declares custom group kind operations as a cloud service interface. Save and delete both take a
 * CustomGroupKindBean and return a ReturnDto. The three queries take a TSysCustomGroupKind: two
 * return kind lists for in-group and not-in-group, and one returns a TSysCustomGroupKindResult.
 * Ids run from 111641 to 111645 in declaration order.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.CustomGroupKindBean;
import com.wellebex.jres.bizframe.bean.TSysCustomGroupKindResult;
import com.wellebex.jres.bizframe.domain.TSysCustomGroupKind;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface ICustomGroupKindService {

    /**
     * 添加自定义分组类别
     * 
     * @param customGroupKindBean
     * @return
     */
    @CloudFunction(functionId = "111641", apiUrl = "saveCustomGroupKind")
    ReturnDto saveCustomGroupKind(CustomGroupKindBean customGroupKindBean);

    /**
     * Paired with getCustomGroupKindNotInGroup below, with the same argument and return types but
     * the opposite selection.
     */
    @CloudFunction(functionId = "111642", apiUrl = "getCustomGroupKindInGroup")
    List<TSysCustomGroupKind> getCustomGroupKindInGroup(TSysCustomGroupKind tSysCustomGroupKind);

    @CloudFunction(functionId = "111643", apiUrl = "getCustomGroupKindNotInGroup")
    List<TSysCustomGroupKind> getCustomGroupKindNotInGroup(TSysCustomGroupKind tSysCustomGroupKind);

    @CloudFunction(functionId = "111644", apiUrl = "getAllCustomGroupKind")
    TSysCustomGroupKindResult getAllCustomGroupKind(TSysCustomGroupKind tSysCustomGroupKind);

    @CloudFunction(functionId = "111645", apiUrl = "deleteCustomGroupKindByKindCodes")
    ReturnDto deleteCustomGroupKindByKindCodes(CustomGroupKindBean customGroupKindBean);

}
