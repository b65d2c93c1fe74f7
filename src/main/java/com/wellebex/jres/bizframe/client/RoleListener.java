/*
 * Handles role records pushed on the bizRoleInfo binding. checkDataValid fills the inherited
 * bizType and result fields, then transformRoleInfo validates result and maps it to a
 * TSysRoleBean. bizType "2001" saves the role, "2003" updates it, and any other code builds the
 * bean and discards it. A null bean, or a failed validity check, ends handling without touching
 * the role service. The channel parameter is not used.
 */
package com.wellebex.jres.bizframe.client;

import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.cloud.api.IRoleService;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jrescloud.mq.annotation.EnableBinding;
import com.wellebex.jrescloud.mq.annotation.MessageBinding;
import com.wellebex.jrescloud.mq.message.Message;
import com.rabbitmq.client.Channel;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

@EnableBinding
public class RoleListener extends BizframeListener{
    @Autowired
    private IRoleService roleService;

    @MessageBinding(value = "bizRoleInfo")
    public void receiveRoleInfo(Message message, Channel channel) throws Exception {
        LoggerUtils.info(this.getClass(), "接收外部系统推送的角色细信息:");
        if(checkDataValid(message)) {
            // result is the inherited field that checkDataValid just set, so this call must stay
            // after that check.
            TSysRoleBean role = transformRoleInfo(result);
            if (null == role) {
                return;
            }
            if ("2001".equals(bizType)) {
                roleService.saveRole(role);
            } else if ("2003".equals(bizType)) {
                roleService.updateRole(role);
            }
        }
    }

    /**
     * 把报文解析成对应的bean
     */
    private TSysRoleBean transformRoleInfo(Map<String, String> result) {
        TSysRoleBean role = new TSysRoleBean();
        // Only a missing role_code or tenant_id aborts with null. The other required-field checks
        // below just log and let the bean be built.
        if (null == result.get("role_code") || "".equals(result.get("role_code"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!role_code不能为空");
            return null;
        }
        if (null == result.get("role_name") || "".equals(result.get("role_name"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!role_name不能为空");
        }
        if (null == result.get("tenant_id") || "".equals(result.get("tenant_id"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!tenant_id不能为空");
            return null;
        }
        if (null == result.get("tenant_name") || "".equals(result.get("tenant_name"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!tenant_name不能为空");
        }
        if (null == result.get("creator") || "".equals(result.get("creator"))) {
            LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!creator不能为空");
        }
        // For role_type "1", both dates are expected, but a missing date is only logged. It then
        // becomes 0L through parseLong.
        if (null != result.get("role_type") && !"".equals(result.get("role_type"))) {
            if ("1".equals(result.get("role_type"))) {// 临时角色的开始、结束时间不能为空
                if (null == result.get("begin_date") || "".equals(result.get("begin_date"))) {
                    LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!begin_date不能为空");
                }
                if (null == result.get("end_date") || "".equals(result.get("end_date"))) {
                    LoggerUtils.error(this.getClass(), "bizType:" + bizType + "报文数据有误!end_date不能为空");
                }
            }
        }
        role.setRoleCode(super.getMapValue(result, "role_code"));
        role.setRoleName(super.getMapValue(result, "role_name"));
        role.setRemark(super.getMapValue(result, "remark"));
        role.setCreator(super.getMapValue(result, "creator"));
        // The creator value doubles as the operator code.
        role.setOperatorCode(super.getMapValue(result, "creator"));
        // A non-numeric role_type such as "x" throws NumberFormatException out of receiveRoleInfo.
        // An absent one becomes 0.
        role.setRoleType(super.parseInt(super.getMapValue(result, "role_type")));
        // The dates must be plain digit strings, because parseLong accepts no other format. An
        // absent date becomes 0L.
        role.setBeginDate(super.parseLong(super.getMapValue(result, "begin_date")));
        role.setEndDate(super.parseLong(super.getMapValue(result, "end_date")));
        role.setRolePath(super.getMapValue(result, "role_path"));
        role.setParentId(super.getMapValue(result, "parent_id"));
        role.setKindCode(super.getMapValue(result, "kind_code"));
        role.setTenantId(super.getMapValue(result, "tenant_id"));
        return role;
    }
}
