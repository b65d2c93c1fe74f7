/*
 * Provides bank-user operations as a cloud component: creating, updating, paging and importing
 * users, resetting passwords, binding or unbinding roles, syncing, and loading an organisation's
 * role-rights tree. Persistence goes to TSysBankUserService and TSysUserService, while UserMsgMQ
 * sends messages coded "1017" carrying a newly generated password or "1016" for user sync.
 * Creation and password reset share one flow: generate a six-character random password, hand it to
 * the service, and send it by message only after a "0" return code and a pwdType of "2". Batch
 * import reuses the single-user create and update methods, choosing between them by a primary-key
 * lookup.
 */
package com.wellebex.jres.bizframe.cloud.api.bank.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.BankUserBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TreeRightReturnBean;
import com.wellebex.jres.bizframe.bean.TreeRightSearchBean;
import com.wellebex.jres.bizframe.cloud.api.bank.IBankUserService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.StringUtil;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.mapper.TSysUserMapper;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.TSysBankUserService;
import com.wellebex.jres.bizframe.service.TSysUserService;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @功能描述：银行用户服务
 * 
 */
@CloudComponent
public class BankUserServiceImpl implements IBankUserService {

    @Autowired
    private TSysBankUserService tSysBankUserService;
    @Autowired
    private TSysUserService tSysUserService;
    @Autowired
    private UserMsgMQ userMsgMQ;
    /**
     * Used only by batch import to decide between create and update.
     */
    @Autowired
    private TSysUserMapper userMapper;
    /**
     * @功能描述：新增银行用户-编辑页面-新增用户-保存
     * 
     */
    @Override
    public ReturnDto saveBankUser(BankUserBean userBean) {
        ReturnDto rs = new ReturnDto();
        // Generated before the save so that the value handed to the service is the same one later
        // sent in the message.
        String randomPwd = getRandomPwd(6);
        rs = tSysBankUserService.saveBankUser(userBean, randomPwd);
        //成功需要对用户生成访问口令
        if(StringUtil.equals("0", rs.getReturn_code()) && StringUtil.equals(userBean.getPwdType(), "2")){
            //编号1017-集中交易系统用户密码新增
            ReturnDto re = userMsgMQ.sendUserPwdSendMsg("1017", userBean.getUserId(), userBean.getUserName(), randomPwd, userBean.getOperatorCode());
            // A failed send leaves the save's return code at "0"; only the info text changes, with
            // the message error placed in front of the save's own text.
            if(!StringUtil.equals("0", re.getReturn_code())){
                rs.setReturn_info(re.getReturn_info()+rs.getReturn_info());
            }
        }
        return rs;
    }
    /**
     * @功能描述：更新银行用户-编辑页面-修改用户-保存
     */
    @Override
    public ReturnDto updateBankUser(BankUserBean userBean) {
        return tSysBankUserService.updateBankUser(userBean);
    }
    /**
     * @功能描述：加载所有用户-分页显示
     */
    @Override
    public DataSet<TSysUser> getBankUserListByPage(BankUserBean userBean) {
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        userBean = (userBean != null)?userBean:new BankUserBean();
        // Missing paging values default to page 1 with 10 rows, so a null bean is queried as a new
        // empty bean at page 1, size 10.
        int pageNo = (userBean.getPageNo() == null)?1:userBean.getPageNo();
        int pageSize = (userBean.getPageSize() == null)?10:userBean.getPageSize();
        PageInfo<TSysUser> pageInfo = tSysBankUserService.getBankUserListByPage(pageNo,pageSize,userBean);
        // When the service returns null, the new DataSet is returned with neither total nor rows
        // set.
        if(pageInfo != null) {
            dataSet.setTotal(pageInfo.getTotal());
            dataSet.setRows(pageInfo.getList());
        }
        return dataSet;
    }
    /***
     * @功能描述 重置指定银行用户的登录口令
     */
    @Override
    public ReturnDto resetBankUserPwdById(BankUserBean param) {
        ReturnDto rs = new ReturnDto();
        String randomPwd = getRandomPwd(6);
        // Same generate, save, then conditionally send flow as saveBankUser, with the same
        // handling of a failed send.
        rs = tSysBankUserService.resetBankUserPwdById(param, randomPwd);
        //成功需要对用户生成访问口令
        if(StringUtil.equals("0", rs.getReturn_code()) && StringUtil.equals(param.getPwdType(), "2")){
            //编号1017-集中交易系统用户密码新增
            ReturnDto re = userMsgMQ.sendUserPwdSendMsg("1017", param.getUserId(), param.getUserName(), randomPwd, param.getOperatorCode());
            if(!StringUtil.equals("0", re.getReturn_code())){
                rs.setReturn_info(re.getReturn_info()+rs.getReturn_info());
            }
        }
        return rs;
    }
    /***
     * @功能描述：同步用户
     * 
     */
    @Override
    public ReturnDto  syncUser(BankUserBean param) {
        ReturnDto rs = new ReturnDto();
        // A null param is treated like a blank operator code and rejected with "-1" and message
        // 1863; otherwise the message-queue result is returned as is.
        String currUserId = (param != null) ? param.getOperatorCode():null;
        if(StringUtil.isBlank(currUserId)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1863", currUserId));
        }else{
            //编号1016 : 同步用户信息至系统
            rs  = userMsgMQ.sendUserSyncInfoSendMsg("1016", currUserId);
        }
        return rs;
    }
    /***
     * @功能描述：给指定的用户绑定角色
     */
    @Override
    public ReturnDto bindBankUserRoles(BankUserBean param) {
        ReturnDto rs = new ReturnDto();
        // Checks run in a fixed order (null bean, blank role codes, blank user id) and the first
        // failure returns "-1" with its own message key, so only one error is reported.
        if(param == null){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1021", null));
            return rs;
        }
        String roleCodes = param.getRoleCodes();
        if(StringUtils.isBlank(roleCodes)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode())); //(5001,请选择角色信息)
            return rs;
        }
        String userId = param.getUserId();
        if(StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode())); //(16002,请选择用户信息)
            return rs;
        }
        // split drops trailing empty entries, so "R1,R2," gives two roles, while "R1,,R2" yields
        // an empty role code in the middle.
        String [] ids = roleCodes.split(",");
        List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
        //绑定的权限标志默认为1
        for (int i = 0; i < ids.length; i++) {
            // Example: user U1 with codes "R1,R2" becomes two rows, (U1, R1, "1") and (U1, R2,
            // "1").
            TSysRoleUser item = new TSysRoleUser();
            String rightFlag = "1";
            item.setUserCode(userId);
            item.setRoleCode(ids[i]);
            item.setRightFlag(rightFlag);
            list.add(item);
        }
        // The five trailing arguments are passed as null.
        rs = tSysUserService.bindRoleUser(list, param.getOperatorCode(), null, null, null, null,null);
        return rs;
    }
    /**
     * @功能描述：解绑指定的用户绑定的角色
     */
    @Override
    public ReturnDto unBindBankUserRoles(BankUserBean param) {
        ReturnDto rs = new ReturnDto();
        if(param == null){
            rs.setReturn_code("-1");   //  失败标志
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1021", null));
            return rs;
        }
        String roleCodes = param.getRoleCodes();
        if(StringUtils.isBlank(roleCodes)){
            rs.setReturn_code("-1");   //  失败标志
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("5001", param.getOperatorCode()));
            return rs;
        }
        
        String userId = param.getUserId();
        if(StringUtils.isBlank(userId)) {
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("16002", param.getOperatorCode()));
            return rs;
        }
        // Builds the same role-user rows as binding, right flag "1" included, so unbinding
        // receives a list of the same shape.
        String [] ids = roleCodes.split(",");
        List<TSysRoleUser> list = new ArrayList<TSysRoleUser>();
        //绑定的权限标志默认为1
        for (int i = 0; i < ids.length; i++) {
            TSysRoleUser item = new TSysRoleUser();
            String rightFlag = "1";
            item.setUserCode(userId);
            item.setRoleCode(ids[i]);
            item.setRightFlag(rightFlag);
            list.add(item); 
        }
        rs = tSysUserService.unBindRoleUser(list, param.getOperatorCode(), null, null, null, null,null);
        return rs;
    }
    
    /**
     * @功能描述：异步加载指定机构的角色和权限信息
     */
    @Override
    public TreeRightReturnBean getOrgRolesRights(TreeRightSearchBean param) {
        String isAnsycSearch = (param == null) ? null : param.getIsAnsycSearch();
        String orgId = (param == null) ? null : param.getOrgId();
        String roleCodes = (param == null) ? null : param.getRoleCodes();
        // Only the exact, case-sensitive string "true" triggers the lookup; any other value, or a
        // null param, returns null.
        if ("true".equals(isAnsycSearch)) {
            String parentTreeNode = (param == null) ? null : param.getParentTreeNode();
            return tSysBankUserService.getOrgRolesRightsAsynchronous(orgId, roleCodes, parentTreeNode);
        }
        return null;
    }
    
    /**
     * @功能描述：批量导入用户
     */
    @Override
    public ResultDto insertBankUserBatch(List<BankUserBean> bankUserList,String loginName) {
        ResultDto rs=new ResultDto();
        // Only a null list is rejected; an empty list skips the loop and reports success "0".
        if(bankUserList==null){
            rs.setError_no("-1");
            rs.setError_info("用户信息列表为空");
            return rs;
        }
        StringBuffer errInfo=new StringBuffer();
        //逐条导入
        for(BankUserBean user:bankUserList){
            if(StringUtil.isNotBlank(user.getUserId())){
                // The operator code is overwritten with loginName for every user, so each create
                // or update runs under the importing login.
                user.setOperatorCode(loginName);//设置登录人
                // The bean itself is passed as the key; no row means the user is new and goes
                // through saveBankUser, which may also send a generated password.
                TSysUser item = userMapper.selectByPrimaryKey(user);
                if(item == null) {
                    ReturnDto dt=saveBankUser(user);//新增
                    if(!StringUtils.equals("0", dt.getReturn_code())){
                        // Each failure appends the service message, the user id and a trailing
                        // comma.
                        errInfo.append(dt.getReturn_info()+",用户编号为："+user.getUserId()).append(",");
                    }
                }else{
                    ReturnDto dt=updateBankUser(user);//更新
                    if(!StringUtils.equals("0", dt.getReturn_code())){
                        errInfo.append(dt.getReturn_info()+",用户编号为："+user.getUserId()).append(",");
                    }
                }
            }else{
                // A user without an id is skipped and recorded with message 16002, which does not
                // say which entry it was.
                errInfo.append(ExceptionPropertiesUtil.getMessage("16002", loginName));
                errInfo.append(",");
            }
        }
        // Any failure makes the result "-2", and this method does not undo the other users' saves;
        // example: three users with one failing give "-2" and one error entry.
        if(errInfo.length()==0){
            rs.setError_no("0");
            rs.setError_info("用户导入成功");
        }else{
            rs.setError_no("-2");
            rs.setError_info("有部分用户未导入成功,错误信息如下:"+errInfo);
        }
        return rs;
    }
    /**
     * @功能描述：获取随机口令(包含数字和字母)
     */
    private  String getRandomPwd(int length) {
        // 62 characters (26 lowercase, 26 uppercase, 10 digits), matching the nextInt(62) bound so
        // indices 0 to 61 always fall inside the string.
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        // A new SecureRandom is created on each call; length 6 gives 62^6, about 56.8 billion,
        // possible passwords.
        SecureRandom random = new SecureRandom();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }
}
