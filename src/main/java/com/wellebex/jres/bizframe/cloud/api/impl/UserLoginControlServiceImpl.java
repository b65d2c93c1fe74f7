/*
 * Exposes saving, listing and batch deletion of user login-control records as cloud components,
 * each delegating to TSysUserLoginControlService. The save and delete paths return the service's
 * ReturnDto unchanged. Only when its return code is "-1" do they also write an operation log
 * through TSysLogService. That log carries the operator code, the IP and the caller's machine
 * details (volume serial, computer name, CPU, MAC) copied from the request bean. Listing writes no
 * log.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserLoginControlBean;
import com.wellebex.jres.bizframe.cloud.api.IUserLoginControlService;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.domain.TSysUserLoginControl;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserLoginControlService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserLoginControlServiceImpl implements IUserLoginControlService {
    @Autowired
    private TSysUserLoginControlService tSysUserLoginControlService;
    @Autowired
    private TSysLogService tSysLogService;

    @Override
    public ReturnDto saveUserLoginControl(UserLoginControlBean param) {
       ReturnDto rs = tSysUserLoginControlService.save(param);
       // StringUtils.equals accepts a null return code, so a result without a code counts as
       // success and nothing is logged.
       if(StringUtils.equals("-1", rs.getReturn_code())){
           String contentNew = "新增失败，原因是："+ rs.getError_info();
           LogExtBean extInfo=new LogExtBean();
           extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
           extInfo.setComputerName(param.getComputerName());
           extInfo.setCpu(param.getCpu());
           extInfo.setCurrMac(param.getCurrMac());
           // The content string records the service's error info, and the empty string fills the
           // log's sixth argument.
           tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                   BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_SAVEUSERLOGINCONTROL.getCode(),
                   contentNew, "", extInfo);
       }
       return rs;
    }

    @Override
    public List<TSysUserLoginControl> getListByUserId(UserLoginControlBean param) {
        // A null request becomes a null user id, which is passed to the service query as it is.
        String userId = param == null?null:param.getUserId();
        return tSysUserLoginControlService.getListByUserId(userId);
    }

    @Override
    public ReturnDto deleteUserLoginControlBatchByIds(UserLoginControlBean param) {
         ReturnDto rs = tSysUserLoginControlService.deleteBatchByIds(param);
           if(StringUtils.equals("-1", rs.getReturn_code())){
               // The failure text embeds the requested ids as the bean's getter returns them,
               // followed by the service's error info.
               String contentNew = "删除失败，用户登录控制的编码(id)"+param.getIds()+", 原因是："+ rs.getError_info();
               LogExtBean extInfo=new LogExtBean();
               extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
               extInfo.setComputerName(param.getComputerName());
               extInfo.setCpu(param.getCpu());
               extInfo.setCurrMac(param.getCurrMac());
               tSysLogService.saveLogNew(param.getOperatorCode(), param.getIp(),
                       BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_DELETEUSERLOGINCONTROL.getCode(),
                        contentNew, "", extInfo);
           }
           return rs;
    }
}
