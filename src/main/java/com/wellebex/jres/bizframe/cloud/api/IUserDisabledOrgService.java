/*
 * Declares the remote contract for TSysUserDisabledOrg records. That one domain type is the
 * argument of all five methods and the element of every list or page they return. The ids are
 * 113423 to 113426 plus 113438.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysUserDisabledOrg;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IUserDisabledOrgService {

    @CloudFunction(functionId = "113423", apiUrl = "saveUserDisabledOrg")
    public ReturnDto saveUserDisabledOrg(TSysUserDisabledOrg disabledOrg);

    /**
     * The apiUrl string repeats this method name letter for letter, so a rename must change both
     * together.
     */
    @CloudFunction(functionId = "113424", apiUrl = "deletUserDisabledOrg")
    public ReturnDto deletUserDisabledOrg(TSysUserDisabledOrg disabledOrg);

    @CloudFunction(functionId = "113425", apiUrl = "getUserDisabledOrgListByPage")
    public DataSet<TSysUserDisabledOrg> getUserDisabledOrgListByPage(TSysUserDisabledOrg disabledOrg);

    @CloudFunction(functionId = "113426", apiUrl = "getUserDisabledOrgByUserId")
    public List<TSysUserDisabledOrg> getUserDisabledOrgByUserId(TSysUserDisabledOrg disabledOrg);

    /**
     * It has the same argument and result types as getUserDisabledOrgListByPage but a separate id,
     * 113438, which lies outside the run used above.
     */
    @CloudFunction(functionId = "113438", apiUrl = "getAllUserDisabledOrgListByPage")
    public DataSet<TSysUserDisabledOrg> getAllUserDisabledOrgListByPage(TSysUserDisabledOrg disabledOrg);

}
