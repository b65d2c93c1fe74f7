package com.wellebex.jres.bizframe.cloud.api.bank;

import com.wellebex.jres.bizframe.bean.BankRoleBean;
import com.wellebex.jres.bizframe.bean.BankRoleTemplateSearchBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Remote interface for bank roles; every function number shares the 1304 prefix and callers bind
 * to these numbers, so renumbering breaks them.
 */
@CloudService
public interface IBankRoleService {

    /**
     * 新增银行版角色
     * @param bankRoleBean
     * @return
     */
    @CloudFunction("130401")
    ReturnDto saveBankRole(BankRoleBean bankRoleBean);

    /**
     * 修改银行版角色
     * @param bankRoleBean
     * @return
     */
    @CloudFunction("130402")
    ReturnDto updateBankRole( BankRoleBean bankRoleBean);

    /**
     * 根据角色id删除银行版角色
     * @param in
     * @return
     */
    @CloudFunction("130403")
    ReturnDto deleteBankRoleById(BankRoleBean in);


    /**
     * 根据id查询银行版角色
     * @param bankRoleBean
     * @return
     */
    @CloudFunction("130404")
    TSysRole getBankRoleById(BankRoleBean bankRoleBean);

    /**
     * 分页查询银行版角色列表
     * @param bankRoleBean
     * @return
     */
    @CloudFunction("130405")
    DataSet<BankRoleBean> getBankRoleListByPage(BankRoleBean bankRoleBean);


    /**
     * 批量删除银行版角色
     * @param in
     * @return
     */
    @CloudFunction("130406")
    ReturnDto deleteBankRoleBatchByIds(BankRoleBean in);

    /**
     * 根据用户id查询已授予的角色列表
     * @param in
     * @return
     */
    @CloudFunction("130407")
    List<TSysRole> getBankAssignedRole(BankRoleBean in);

    /**
     * 根据用户id查询未授予的角色列表
     * @param in
     * @return
     */
    @CloudFunction("130408")
    List<TSysRole> getBankNotAssignedRole(BankRoleBean in);

    /**
     * 查询银行版角色授予的用户列表
     * @param in
     * @return
     */
    @CloudFunction("130409")
    DataSet<TSysRole> getBankRoleUserListByPage(BankRoleBean in);


    /**
     * 授权银行版角色
     * @param in
     * @return
     */
    @CloudFunction("130410")
    ReturnDto assignPermissionByRoleIdAsyn(BankRoleBean in);

    /**
     * 查询新增银行版角色时的权限树（异步）
     * @param in
     * @return
     */
    @CloudFunction("130411")
    TreeRightReturnBean getAddBankRoleRights(BankRoleTemplateSearchBean in);

    /**
     * 查询修改或查看银行版角色时的权限树（异步）
     * @param in
     * @return
     */
    @CloudFunction("130412")
    TreeRightReturnBean getModifyOrViewBankRoleRights(BankRoleTemplateSearchBean in);
}
