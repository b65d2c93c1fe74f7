/*
 * Declares branch maintenance as a cloud service interface. Save and update take a TSysBranch and
 * return a ReturnDto. The queries and the delete take a TSysBranchBean and return a page, a full
 * list, a single branch or a ReturnDto. Function ids run from 112101 to 112108 in declaration
 * order, each apiUrl matching its method name.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysBranchBean;
import com.wellebex.jres.bizframe.domain.TSysBranch;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IBranchService {

    @CloudFunction(functionId = "112101", apiUrl = "saveBranch")
    ReturnDto saveBranch(TSysBranch tSysBranch);

    @CloudFunction(functionId = "112102", apiUrl = "updateBranch")
    ReturnDto updateBranch(TSysBranch tSysBranch);

    @CloudFunction(functionId = "112103", apiUrl = "getBranchListByPage")
    DataSet<TSysBranch> getBranchListByPage(TSysBranchBean tSysBranchBean);

    @CloudFunction(functionId = "112104", apiUrl = "deleteBranchByIds")
    ReturnDto deleteBranchByIds(TSysBranchBean tSysBranchBean);

    @CloudFunction(functionId = "112105", apiUrl = "getAllBranch")
    List<TSysBranch> getAllBranch(TSysBranchBean tSysBranchBean);

    @CloudFunction(functionId = "112106", apiUrl = "getBranchByBranchId")
    TSysBranch getBranchByBranchId(TSysBranchBean tSysBranchBean);

    /**
     * This method and getNearestBranchByUserId take the same bean type and return one TSysBranch;
     * which of the two is called selects whether the lookup starts from an org or from a user.
     */
    @CloudFunction(functionId = "112107", apiUrl = "getNearestBranchByOrgId")
    TSysBranch getNearestBranchByOrgId(TSysBranchBean tSysBranchBean);

    @CloudFunction(functionId = "112108", apiUrl = "getNearestBranchByUserId")
    TSysBranch getNearestBranchByUserId(TSysBranchBean tSysBranchBean);

}
