/*
 * Handles user records pushed on the bizUserInfo binding, following the same path as the role
 * listener. checkDataValid fills bizType and result, transformUserInfo checks five required keys
 * and copies all fields into a TSysUserBean, and bizType "2001" saves while "2003" updates. Any
 * other code, or a failed check, leaves the user service untouched.
 */
package com.wellebex.jres.bizframe.client;

import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cloud.api.IUserService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jrescloud.mq.annotation.EnableBinding;
import com.wellebex.jrescloud.mq.annotation.MessageBinding;
import com.wellebex.jrescloud.mq.message.Message;
import com.rabbitmq.client.Channel;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

@EnableBinding
public class UserListener extends BizframeListener {

    @Autowired
    private IUserService userService;

    @MessageBinding(value = "bizUserInfo")
    public void receiveUserInfo(Message message, Channel channel) throws Exception {
        LoggerUtils.info(this.getClass(), "接收外部系统推送的用户消息:");
        Map<String, Object> map = (Map<String, Object>) message.getPayload();
        if(checkDataValid(message)) {
            // result here is the field that checkDataValid set on the line above.
            TSysUserBean user = transformUserInfo(result);
            if (null == user) {
                return;
            }
            // Other bizType values fall through, and the built user is discarded.
            if ("2001".equals(bizType)) {
                userService.saveUser(user);
            } else if ("2003".equals(bizType)) {
                userService.updateUser(user);
            }
        }
    }

    private TSysUserBean transformUserInfo(Map<String, String> result) {
        TSysUserBean user = new TSysUserBean();
        // user_id, user_name, org_id, user_type and user_status are each mandatory. The first one
        // that is missing or empty is logged, and null is returned, so the later keys are not
        // checked.
        if (null == result.get("user_id") || "".equals(result.get("user_id"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!user_id不能为空");
            return null;
        }
        if (null == result.get("user_name") || "".equals(result.get("user_name"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!user_name不能为空");
            return null;
        }
        if (null == result.get("org_id") || "".equals(result.get("org_id"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!org_id不能为空");
            return null;
        }
        if (null == result.get("user_type") || "".equals(result.get("user_type"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!user_type不能为空");
            return null;
        }
        if (null == result.get("user_status") || "".equals(result.get("user_status"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!user_status不能为空");
            return null;
        }
        // Every field is copied as a string with no parsing, so no value can throw here. Optional
        // keys such as mobile, phone, fax and the c_ fields become "" when absent.
        user.setUserId(super.getMapValue(result, "user_id"));
        user.setUserName(super.getMapValue(result, "user_name"));
        user.setOrgId(super.getMapValue(result, "org_id"));
        user.setMobile(super.getMapValue(result, "mobile"));
        user.setUserType(super.getMapValue(result, "user_type"));
        user.setUserStatus(super.getMapValue(result, "user_status"));
        user.setPhone(super.getMapValue(result, "phone"));
        user.setFax(super.getMapValue(result, "fax"));
        user.setcIdentitytype(super.getMapValue(result, "c_identitytype"));
        user.setcIdentityno(super.getMapValue(result, "c_identityno"));
        user.setcCredentials(super.getMapValue(result, "c_credentials"));
        return user;
    }
}
