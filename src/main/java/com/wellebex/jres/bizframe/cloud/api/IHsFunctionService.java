/*
 * Declares calls over TSysHsFunction records, bound to ids 113301 to 113304 with apiUrls equal to
 * their method names. There are two queries by example entity, a paged search taking plain
 * arguments, and an update that returns a ReturnDto.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysHsFunction;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IHsFunctionService {
    @CloudFunction(functionId = "113301", apiUrl = "getHsFunctionListByPage")
    DataSet<TSysHsFunction> getHsFunctionListByPage(TSysHsFunction arg);

    @CloudFunction(functionId = "113302", apiUrl = "getHsFunctionList")
    List<TSysHsFunction> getHsFunctionList(TSysHsFunction arg);

    @CloudFunction(functionId = "113303", apiUrl = "queryHsFunctionListByPage")
    DataSet<TSysHsFunction> queryHsFunctionListByPage(@CloudFunctionParam("page_no") int pageNo, @CloudFunctionParam("page_size") int pageSize, @CloudFunctionParam("search_str") String searchStr);
    
    @CloudFunction(functionId = "113304", apiUrl = "updateHsFunction")
    ReturnDto updateHsFunction(TSysHsFunction arg);
}
