/*
 * Reads a user's off-site authorization menu tree through UserAuthService and saves a new set of
 * org rights sent as JSON. A save runs validate, parse and persist, then publishes the saved
 * rights through UserMsgMQ, but only when the return code is 0.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.alibaba.fastjson.JSON;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.OffSiteAuthorizationBean;
import com.wellebex.jres.bizframe.cloud.api.IOffSiteAuthorizationService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.server.UserMsgMQ;
import com.wellebex.jres.bizframe.service.UserAuthService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class OffSiteAuthorizationServiceImpl implements IOffSiteAuthorizationService {

    @Autowired
    private UserAuthService userAuthService;
    @Autowired
    private UserMsgMQ userMsgMQ;
    @Override
    public List<MenuTreeNode> getOffSiteAuthorization(OffSiteAuthorizationBean t) {
        return userAuthService.getOffSiteAuthorization(t);
    }

    @Override
    public ReturnDto saveOffSiteAuthorization(OffSiteAuthorizationBean t) {
        ReturnDto rs = new ReturnDto();
        // An operator code is required; a null bean or blank code returns -1 with message key
        // 1670.
        String currentUserId = t==null?null:t.getOperatorCode();
        if(StringUtils.isBlank(currentUserId)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1670",currentUserId));
            return rs;
        }
        // Blank rights JSON returns the new, empty ReturnDto without saving or sending anything.
        if (StringUtils.isBlank(t.getUserRightJson())) {
            return rs;
        }
        List<TSysUserOrgRight> tSysUserRightList = new ArrayList<>();

        try {
            // Any parse failure is logged and reported as -1 with message key 1000.
            tSysUserRightList = JSON.parseArray(t.getUserRightJson(), TSysUserOrgRight.class);
        } catch (Exception e) {
            LoggerUtils.info(getClass(),"转换list失败"+e);
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1000",currentUserId));
            return rs;
        }
        // resultList is handed over empty and the same list object is then published, so whatever
        // the save call puts in it is what the message carries.
        List<TSysUserOrgRight> resultList = new ArrayList<>();
        rs = userAuthService.saveOffSiteAuthorization(currentUserId,t.getUserId(),tSysUserRightList,resultList);
        //保存成功发送消息
        if (rs.getReturn_code().equals("0")){
            // Publishes for the target user, not the operator, under code 1011.
            userMsgMQ.assignUserSpecialRight(t.getUserId(), resultList, "1011", t.getOperatorCode(), false,null,null, null);
        }
        return rs;
    }
}
