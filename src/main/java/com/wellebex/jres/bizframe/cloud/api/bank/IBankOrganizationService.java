/*
 * Declares the remote contract for managing bank organizations and their rights, with each
 * operation bound to a function code by annotation. Several calls take one BankOrganizationBean
 * and return a ReturnDto status. The rights and tree queries return tree structures, and the batch
 * insert is the only method with two named parameters.
 */
package com.wellebex.jres.bizframe.cloud.api.bank;

import com.wellebex.jres.bizframe.bean.AssignOrgRightByOrgIdAsynBean;
import com.wellebex.jres.bizframe.bean.BankOrganizationBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IBankOrganizationService {

    @CloudFunction("140801")
    ReturnDto addBankOrg(BankOrganizationBean organizationBean);

    @CloudFunction("140802")
    ReturnDto updateBankOrg(BankOrganizationBean organizationBean);

    /**
     * Batch deletion takes the same bean type used for create and update, not a plain list of
     * identifiers.
     */
    @CloudFunction("140803")
    ReturnDto deleteBankOrgBatchByIds(BankOrganizationBean organizationBean);

    /**
     * Takes the same organization bean as input and returns TSysOrganization domain records
     * wrapped in a DataSet.
     */
    @CloudFunction("140805")
    DataSet<TSysOrganization> getBankOrgListByPage(BankOrganizationBean organizationBean);

    @CloudFunction("140806")
    ReturnDto reorganizationOrg( BankOrganizationBean in);

    @CloudFunction("140807")
    TreeRightReturnBean getBankOrgRightsAsynchronous(TreeRightSearchBean in);

    @CloudFunction("140808")
    ReturnDto syncOrg( BankOrganizationBean in);

    @CloudFunction("140809")
    ReturnDto assignOrgRightByOrgIdAsyn(AssignOrgRightByOrgIdAsynBean in);

    /**
     * 查询机构树是（银行）
     * @param in
     * @return
     */
    @CloudFunction("140811")
    List<TreeNode> orgTreeForBank( TSysOrgBean in);

    /**
     * Each argument is bound to a wire name through CloudFunctionParam, org_list and
     * operator_code. The result is a ResultDto rather than the ReturnDto returned by the
     * single-item writes.
     */
    @CloudFunction("140810")
    ResultDto insertBankOrgBatch(@CloudFunctionParam("org_list") List<BankOrganizationBean> orgList, @CloudFunctionParam("operator_code") String operatorCode);

}
