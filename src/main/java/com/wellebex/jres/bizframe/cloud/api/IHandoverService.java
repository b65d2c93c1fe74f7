/*
 * Declares handover record calls bound to ids 111701 to 111711, each with an apiUrl equal to its
 * method name. Save, update and the plain list query take a TsysHandover entity. Delete, single
 * fetch, paging and the batch remove and activate calls take a TSysHandoverBean. Every method
 * takes exactly one argument, and writes return a ReturnDto.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysHandoverBean;
import com.wellebex.jres.bizframe.bean.UpdateHandoverApprovalStatusBean;
import com.wellebex.jres.bizframe.domain.TsysHandover;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IHandoverService {
    @CloudFunction(functionId = "111701", apiUrl = "saveHandover")
    ReturnDto saveHandover(TsysHandover handover);

    @CloudFunction(functionId = "111702", apiUrl = "updateHandover")
    ReturnDto updateHandover(TsysHandover arg);

    @CloudFunction(functionId = "111703", apiUrl = "deleteHandoverById")
    ReturnDto deleteHandoverById(TSysHandoverBean arg);

    /**
     * Single fetch takes the bean type rather than a bare id, so the id to fetch is carried inside
     * TSysHandoverBean.
     */
    @CloudFunction(functionId = "111704", apiUrl = "getHandoverById")
    TsysHandover getHandoverById(TSysHandoverBean arg);

    @CloudFunction(functionId = "111705", apiUrl = "getHandoverListByPage")
    DataSet<TsysHandover> getHandoverListByPage(TSysHandoverBean arg);

    /**
     * Returns a plain List filtered by an example entity, unlike getHandoverListByPage, which
     * returns a DataSet for a bean.
     */
    @CloudFunction(functionId = "111706", apiUrl = "getHandoverList")
    List<TsysHandover> getHandoverList(TsysHandover arg);

    /**
     * This call and the two that follow all take a TSysHandoverBean and return a ReturnDto, so the
     * signature alone does not tell them apart; only the id and apiUrl do.
     */
    @CloudFunction(functionId = "111707", apiUrl = "deleteHandoverBatchByIds")
    ReturnDto deleteHandoverBatchByIds(TSysHandoverBean arg);

    @CloudFunction(functionId = "111708", apiUrl = "batchRemoveHandoverByIds")
    ReturnDto batchRemoveHandoverByIds(TSysHandoverBean arg);

    @CloudFunction(functionId = "111709", apiUrl = "batchActiveHandoverByIds")
    ReturnDto batchActiveHandoverByIds(TSysHandoverBean arg);

    /**
     * Pages users as SimpleUserBean, the same input and row type as getUserGrantListByPage in the
     * grant service.
     */
    @CloudFunction(functionId = "111710", apiUrl = "getUserHandoverListByPage")
    DataSet<SimpleUserBean> getUserHandoverListByPage(SimpleUserBean arg);

    @CloudFunction(functionId = "111711", apiUrl = "updateHandoverApprovalStatus")
    ReturnDto updateHandoverApprovalStatus(UpdateHandoverApprovalStatusBean arg);
}
