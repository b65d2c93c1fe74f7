/*
 * Exposes bank role operations as a cloud component by delegating each call to
 * TSysBankRoleService. The two paged queries turn the service's PageInfo into a DataSet of rows
 * and total, and return an empty DataSet when no PageInfo comes back. All other methods return the
 * service result unchanged. No state is kept beyond the injected service.
 */
package com.wellebex.jres.bizframe.cloud.api.bank.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BankRoleBean;
import com.wellebex.jres.bizframe.bean.BankRoleTemplateSearchBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.cloud.api.bank.IBankRoleService;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.service.TSysBankRoleService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class BankRoleServiceImpl implements IBankRoleService {

    @Autowired
    private TSysBankRoleService tSysBankRoleService;

    @Override
    public ReturnDto saveBankRole(BankRoleBean param) {

        return tSysBankRoleService.saveBankRole(param);
    }

    @Override
    public ReturnDto updateBankRole(BankRoleBean param) {
        return tSysBankRoleService.updateBankRole(param);
    }

    @Override
    public ReturnDto deleteBankRoleById(BankRoleBean param) {
        // Delegates to the service's deleteRoleById, whose name differs from this interface
        // method's.
        return tSysBankRoleService.deleteRoleById(param);
    }

    @Override
    public TSysRole getBankRoleById(BankRoleBean param) {
        return tSysBankRoleService.getBankRoleById(param);
    }

    @Override
    public DataSet<BankRoleBean> getBankRoleListByPage(BankRoleBean tSysRole) {
        DataSet<BankRoleBean> dataSet = new DataSet<>();
        // A null filter is replaced with an empty bean, so the listing runs with no conditions.
        tSysRole = tSysRole == null?new BankRoleBean():tSysRole;
        PageInfo<BankRoleBean> pageInfo = tSysBankRoleService.getBankRoleListByPage(tSysRole);
        if(pageInfo !=null){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public ReturnDto deleteBankRoleBatchByIds(BankRoleBean param) {
        return tSysBankRoleService.deleteBankRoleBatchByIds(param);
    }

    @Override
    public List<TSysRole> getBankAssignedRole(BankRoleBean param) {
        return tSysBankRoleService.getBankAssignedRole(param);
    }

    @Override
    public List<TSysRole> getBankNotAssignedRole(BankRoleBean param) {
        return tSysBankRoleService.getBankNotAssignedRole(param);
    }

    @Override
    public DataSet<TSysRole> getBankRoleUserListByPage(BankRoleBean param) {
        DataSet<TSysRole> dataSet = new DataSet<>();
        // Unlike getBankRoleListByPage, the request is passed on as given, null included, so null
        // handling rests with the service.
        PageInfo<TSysRole> pageInfo = tSysBankRoleService.getBankRoleUserListByPage(param);
        if(pageInfo !=null){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public ReturnDto assignPermissionByRoleIdAsyn(BankRoleBean param) {
        // Permission assignment is delegated unchanged; any asynchronous handling happens inside
        // the service.
        return this.tSysBankRoleService.assignPermissionByRoleIdAsyn(param);
    }

    @Override
    public TreeRightReturnBean getAddBankRoleRights(BankRoleTemplateSearchBean param) {
        return tSysBankRoleService.getAddBankRoleRights(param);
    }

    @Override
    public TreeRightReturnBean getModifyOrViewBankRoleRights(BankRoleTemplateSearchBean param) {
        return tSysBankRoleService.getModifyOrViewBankRoleRights(param);
    }
}
