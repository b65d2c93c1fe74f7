/*
 * Declares the remote contract for bank user maintenance and role binding, with each method tied
 * to a function code. Most calls take a BankUserBean and return a ReturnDto. The rights-tree query
 * instead takes a search bean, and the batch insert takes a named list plus an operator code.
 */
package com.wellebex.jres.bizframe.cloud.api.bank;

import com.wellebex.jres.bizframe.bean.BankUserBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IBankUserService {

    /**
     * 新增状态有效的用户
     * @param in
     * @return
     */
    @CloudFunction("120201")
    ReturnDto saveBankUser(BankUserBean in);

    /**
     * 修改用户数据
     * @param in
     * @return
     */
    @CloudFunction("120202")
    ReturnDto updateBankUser( BankUserBean in );

    /**
     * 分页查询用户数据
     * @param in
     * @return
     */
    @CloudFunction("120204")
    DataSet<TSysUser> getBankUserListByPage(BankUserBean in);

    /**
     * 重置登录密码
     * @param in
     * @return
     */
    @CloudFunction("120209")
    ReturnDto resetBankUserPwdById(BankUserBean in);

    /**
     * 数据同步H3BP到银行版
     * @param in
     * @return
     */
    @CloudFunction("120208")
    ReturnDto syncUser(BankUserBean in);

    /**
     * 授予用户角色，授权用户角色
     * @param in
     * @return
     */
    @CloudFunction("120206")
    ReturnDto bindBankUserRoles(BankUserBean in);

    /**
     * 取消授予角色
     * @param in
     * @return
     */
    @CloudFunction("120207")
    ReturnDto unBindBankUserRoles(BankUserBean in);

    /**
     * Takes a TreeRightSearchBean, as the organization and template rights queries do, and returns
     * the same TreeRightReturnBean shape as they do.
     */
    @CloudFunction("120205")
    TreeRightReturnBean getOrgRolesRights(TreeRightSearchBean in);


    /**
     * Binds each argument to a wire name through CloudFunctionParam, bank_user_list and
     * operator_code, and returns a ResultDto, matching the organization batch insert rather than
     * the other user calls.
     */
    @CloudFunction("120203")
    ResultDto insertBankUserBatch(@CloudFunctionParam("bank_user_list") List<BankUserBean> bankUserList, @CloudFunctionParam("operator_code") String operatorCode);
}
