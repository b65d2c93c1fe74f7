/*
 * Exposes third-party (outside) user bindings as cloud components: save, update, paged query,
 * batch delete, and lookups that map between outside ids and system users. All of these are
 * delegated to TSysUserOutsideService. Save, update and batch delete copy the caller's machine
 * details (volume serial, computer name, CPU, MAC) into a LogExtBean. When the service then
 * reports return code "-1", they write a failure entry through TSysLogService whose text holds the
 * user id and the service's return info. Three lookups return null, or a bare result, when a
 * required key is blank, without calling the service.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.TSysUserOutsideBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdResBean;
import com.wellebex.jres.bizframe.cloud.api.IUserOutsideService;
import com.wellebex.jres.bizframe.common.util.BizframeLogSubTransEnum;
import com.wellebex.jres.bizframe.common.util.BizframeLogTransEnum;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.service.TSysLogService;
import com.wellebex.jres.bizframe.service.TSysUserOutsideService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class UserOutsideServiceImpl implements IUserOutsideService {

    @Autowired
    private TSysUserOutsideService tSysUserOutsideService;
    @Autowired
    private TSysLogService tSysLogService;

    @Override
    public ReturnDto saveUserOutside(TSysUserOutside sysUserOutside) {
        ReturnDto rs = tSysUserOutsideService.saveUserOutside(sysUserOutside);
        // The extension info is filled before the result is checked, so it is built on every call
        // even though only the failure path uses it.
        LogExtBean extInfo=new LogExtBean();//日志扩展信息对象
        extInfo.setCurrVolserialNo(sysUserOutside.getCurrVolserialNo());
        extInfo.setComputerName(sysUserOutside.getComputerName());
        extInfo.setCpu(sysUserOutside.getCpu());
        extInfo.setCurrMac(sysUserOutside.getCurrMac());
        // Success returns the service result with no log entry; on failure the log's sixth
        // argument is null rather than an empty string.
        if (rs.getReturn_code().equals("-1")) {
            //添加日志
            tSysLogService.saveLogNew(sysUserOutside.getOperatorCode(), sysUserOutside.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                    "用户编号:"+sysUserOutside.getUserId()+"新增三方用户失败，失败原因:"+rs.getReturn_info(), null, extInfo);
        }
        return rs;
    }

    @Override
    public ReturnDto updateUserOutside(TSysUserOutside sysUserOutside) {
        ReturnDto rs = tSysUserOutsideService.updateUserOutside(sysUserOutside);
        LogExtBean extInfo=new LogExtBean();//日志扩展信息对象
        extInfo.setCurrVolserialNo(sysUserOutside.getCurrVolserialNo());
        extInfo.setComputerName(sysUserOutside.getComputerName());
        extInfo.setCpu(sysUserOutside.getCpu());
        extInfo.setCurrMac(sysUserOutside.getCurrMac());
        if (rs.getReturn_code().equals("-1")) {
            //添加日志
            tSysLogService.saveLogNew(sysUserOutside.getOperatorCode(), sysUserOutside.getIp(),
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                    "用户编号:"+sysUserOutside.getUserId()+"修改三方用户失败，失败原因:"+rs.getReturn_info() ,null, extInfo);
        }
        return rs;
    }

    @Override
    public DataSet<TSysUserOutside> getUserOutsideByUserId(TSysUserOutsideBean sysUserOutside) {
        // A null query bean is replaced by an empty one, so the paging defaults still apply.
        if(sysUserOutside == null) sysUserOutside = new TSysUserOutsideBean();
        // Missing paging values default to page 1 and size 10, so a bean with neither set asks for
        // the first ten records.
        int pageNo = sysUserOutside.getPageNo() == null?1:sysUserOutside.getPageNo();
        int pageSize = sysUserOutside.getPageSize() == null?10:sysUserOutside.getPageSize();
        // The request bean itself is passed as the filter entity, so any fields set on it shape
        // the paged query.
        TSysUserOutside tSysUserOutside = (TSysUserOutside)sysUserOutside;
        PageInfo<TSysUserOutside> pageInfo = tSysUserOutsideService.getUserOutSideListByPage(pageNo, pageSize, tSysUserOutside);
        DataSet<TSysUserOutside> dataSet=new DataSet<TSysUserOutside>();
        // A null page leaves the DataSet empty; otherwise the page's rows and the overall total,
        // not the page size, are copied.
        if(pageInfo!=null){
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    @Override
    public ReturnDto deleteOutUserBatchByIds(TSysUserOutsideBean param) {
        // Each value falls back to null for a null request, and the ids and types are forwarded as
        // the strings the bean holds.
        String userId= param == null?null:param.getUserId();
        String outUserIds=param == null?null:param.getOutUserIds();
        String outUserTypes=param == null?null:param.getOutUserTypes();
        String ip=param == null?null:param.getIp();
        LogExtBean extInfo=new LogExtBean();//日志扩展信息对象
        if(param!=null){
            extInfo.setCurrVolserialNo(param.getCurrVolserialNo());
            extInfo.setComputerName(param.getComputerName());
            extInfo.setCpu(param.getCpu());
            extInfo.setCurrMac(param.getCurrMac());
        }
        // The operator, IP and extension info are also handed to the service, while this method
        // writes its own failure log only when the returned code is "-1".
        ReturnDto rs = tSysUserOutsideService.deleteOutUserBatchByIds(userId,outUserIds,outUserTypes,param.getOperatorCode(),ip,extInfo);
        if(rs.getReturn_code().equals("-1")){
            //添加日志
            tSysLogService.saveLogNew(param.getOperatorCode(), ip,
                    BizframeLogTransEnum.LOG_USER_INFO_MENU_CODE.getCode(), BizframeLogSubTransEnum.LOG_SUBTRANS_CODE_BIZSETUSER_OUTSIDE.getCode(),
                    "用户编号:"+userId+"删除三方用户失败，失败原因:"+rs.getReturn_info() ,  null, extInfo);
        }
        return rs;
    }

    @Override
    public TSysUser getUserOutsideByUserOutsideId(TSysUserOutside sysUserOutside) {
        // Without an outside user id there is nothing to look up, so null is returned before any
        // service call.
        if(sysUserOutside ==null) return null;
        if(StringUtils.isBlank(sysUserOutside.getOutUserId()))  return null;
        TSysUser t = tSysUserOutsideService.getUserOutsideByUserOutsideId(sysUserOutside);
        return t;
    }

    public List<UserOutsideListByUserIdResBean> getUserOutsideListByUserId(UserOutsideListByUserIdRequestBean requestBean) {
        if(requestBean == null) requestBean = new UserOutsideListByUserIdRequestBean();
        // A blank operator code yields null rather than an empty list; a null request is first
        // replaced by a fresh bean so that it reaches this check.
        if(StringUtils.isBlank(requestBean.getOperatorCode()))  return null;
        return  tSysUserOutsideService.getUserOutSideList(requestBean);
    }
    /**
     * 通过外部用户id获取用户信息-无分页
     */
    @Override
    public ReturnDto getUserByOutUserId(TSysUser param) {
        ReturnDto rs = new ReturnDto();
        // The guard checks the bean's user id field; when the bean is null or that id is blank, a
        // ReturnDto holding only return code "-1" comes back without a service call.
        if(param!=null&&!StringUtils.isBlank(param.getUserId())){
            return tSysUserOutsideService.getUserByOutUserId(param);
        }else{
            rs.setReturn_code("-1");
        }
        return rs;
    }
}
