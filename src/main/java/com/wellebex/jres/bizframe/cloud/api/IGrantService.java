/*
 * Declares grant management calls: save, update, paged query, batch delete, user paging, rights
 * lookup, approval status update and export. Each is bound by @CloudFunction to an id from 111801
 * to 111808 and to an apiUrl equal to its method name. Every method takes exactly one bean
 * argument, and none uses @CloudFunctionParam.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.SimpleUserBean;
import com.wellebex.jres.bizframe.bean.TSysGrantBean;
import com.wellebex.jres.bizframe.bean.UpdateGrantApprovalStatusBean;
import com.wellebex.jres.bizframe.domain.TsysGrant;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.Map;

@CloudService
public interface IGrantService {
    /**
     * Writes return a ReturnDto, while paged reads return a DataSet of the row type, so paging
     * input travels inside the argument bean.
     */
    @CloudFunction(functionId = "111801", apiUrl = "saveGrant")
    ReturnDto saveGrant(TsysGrant arg);

    @CloudFunction(functionId = "111802", apiUrl = "updateGrant")
    ReturnDto updateGrant(TsysGrant arg);

    @CloudFunction(functionId = "111803", apiUrl = "getGrantListByPage")
    DataSet<TsysGrant> getGrantListByPage(TSysGrantBean arg);

    /**
     * Batch delete takes a SimpleUserBean, the same type that getUserGrantListByPage takes and
     * returns as rows.
     */
    @CloudFunction(functionId = "111804", apiUrl = "deleteGrantBatchByIds")
    ReturnDto deleteGrantBatchByIds(SimpleUserBean arg);

    @CloudFunction(functionId = "111805", apiUrl = "getUserGrantListByPage")
    DataSet<SimpleUserBean> getUserGrantListByPage(SimpleUserBean arg);

    @CloudFunction(functionId = "111806", apiUrl = "getUserRightsGrant")
    AuthsObj getUserRightsGrant(GrantRightBean arg);

    @CloudFunction(functionId = "111807", apiUrl = "updateGrantApprovalStatus")
    ReturnDto updateGrantApprovalStatus(UpdateGrantApprovalStatusBean arg);

    /**
     * Returns an untyped String-to-Object map rather than the AuthsObj of getUserRightsGrant,
     * though both take a GrantRightBean.
     */
    @CloudFunction(functionId = "111808", apiUrl = "exportUserRightsGrant")
    Map<String, Object> exportUserRightsGrant(GrantRightBean arg);
}
