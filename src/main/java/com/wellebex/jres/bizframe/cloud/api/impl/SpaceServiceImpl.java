/*
 * Handles work-space maintenance and queries for cloud callers, delegating to TSysSpaceService
 * and, after successful changes, publishing a message through SpaceMsgMQ. Save, update and delete
 * each run the service call first and send the message only when the returned code is "0", so a
 * failed change publishes nothing. Queries read an id, user id or tenant id from a possibly null
 * bean and pass it on. The paged queries turn the service's PageInfo into a DataSet.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceBean;
import com.wellebex.jres.bizframe.cloud.api.ISpaceService;
import com.wellebex.jres.bizframe.common.util.ExceptionPropertiesUtil;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.server.SpaceMsgMQ;
import com.wellebex.jres.bizframe.service.TSysSpaceService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class SpaceServiceImpl implements ISpaceService {
    @Autowired
    private TSysSpaceService tsysSpaceService;
    /**
     * Message sender, called only after a change has succeeded; each kind of change passes its own
     * event code.
     */
    @Autowired
    private SpaceMsgMQ spaceMsgMQ;
    /**
     * 保存工作空间
     * @param s
     * @return
     */
    public ReturnDto saveSpace(TSysSpace s) {
        ReturnDto rs = tsysSpaceService.save(s);
        // The check calls equals on the returned code, so the service's result must carry a
        // non-null return code; on "0" the saved space is published with code 1301.
        if (rs.getReturn_code().equals("0")){
            spaceMsgMQ.saveSpaceSendMsg(s,"1301");
        }
        return rs;
    }

    /**
     * 修改工作空间
     * @param s
     * @return
     */
    public ReturnDto updateSpace(TSysSpace s) {
        ReturnDto rs = tsysSpaceService.update(s);
        // Update publishes the same way as save, but with code 1302.
        if (rs.getReturn_code().equals("0")){
            spaceMsgMQ.saveSpaceSendMsg(s,"1302");
        }
        return rs;
    }

    /**
     * 删除工作空间
     * @param param
     * @return
     */
    public ReturnDto deleteSpaceByIds(TSysSpaceBean param) {
        ReturnDto rs = new ReturnDto();
        String ids = param==null? null: param.getIds();
        String loginName = param==null?null:param.getOperatorCode();
        // Blank ids stop the call before the service runs; with a null request the message is
        // looked up for the operator "admin".
        if(StringUtils.isBlank(ids)){
            rs.setReturn_code("-1");
            rs.setReturn_info(ExceptionPropertiesUtil.getMessage("1201", param==null?"admin":param.getOperatorCode()));//工作空间ID不能为空！
            return rs;
        }
        String[] spaceIds = StringUtils.isNotBlank(ids) ? ids.split(",") : null;
        // Ids are split on commas; e.g. "a,b" deletes spaces a and b, and on success the same two
        // ids are sent with code 1303 and the operator's login name.
        ReturnDto result = tsysSpaceService.deleteSpacesByIds(ids.split(","),param.getOperatorCode());
        if (result.getReturn_code().equals("0")){
            spaceMsgMQ.delSpaceSendMsg(spaceIds,"1303",loginName);
        }
        return result;
    }

    /**
     * 分页查询工作空间
     * @param s
     * @return
     */
    public DataSet<TSysSpace> getSpaceListByPage(TSysSpaceBean s) {
        if(s == null){
            s = new TSysSpaceBean();
        }
        // Defaults to page 1 of 10 rows when either field is absent.
        int pageNo = s.getPageNo() == null ? 1 : s.getPageNo();
        int pageSize = s.getPageSize() == null ? 10 : s.getPageSize();
        // TSysSpaceBean is a TSysSpace, so the request bean itself serves as the query filter.
        TSysSpace tsysSpace = s;
        PageInfo<TSysSpace> pageInfo = tsysSpaceService.getSpaceListByPage(pageNo, pageSize, tsysSpace);
        DataSet<TSysSpace> dataSet = new DataSet<TSysSpace>();
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 初始化工作空间列表树形结构数据
     * @param param
     * @return
     */
    public List<TreeNode> getSpaceTreeNodeList(TSysSpaceBean param) {
        // A null request passes a null id to the service.
        String id= param==null?null:param.getId();
        return tsysSpaceService.getSpaceTreeNodeList(id);
    }

    /**
     * 获取所有工作角色空间列表
     * @return
     */
    public List<TSysRole> getAllRoleSpaceList() {
        return tsysSpaceService.getAllRoleSpaceList();
    }

    /**
     * 获取用户授权的工作空间树
     * @param param
     * @return
     */
    public List<TreeNode> getSpaceTreeByUserId(TSysSpaceBean param) {
        String userId =  param==null?null:param.getUserId();
        return tsysSpaceService.getSpaceTreeByUserId(userId);
    }

    /**
     * 根据租户ID查询该租户拥有权限的工作空间
     * @param param
     * @return
     */
    public List<TSysSpace> getSpaceListByTenantId(TSysSpaceBean param) {
        String tenantId = param==null?null:param.getTenantId();
        return tsysSpaceService.getSpaceListByTenantId(tenantId);
    }

    /**
     * 分页查询工作空间角色
     * @param param
     * @return
     */
    public DataSet<TSysRole> getSpaceRoleListByPage(TSysSpaceBean param) {
        if(param == null){
            param = new TSysSpaceBean();
        }
        DataSet<TSysRole> dataSet = new DataSet<TSysRole>();
        // Paging values stay on the bean; no defaults are applied before the service call.
        PageInfo<TSysRole> pageInfo = tsysSpaceService.getSpaceRoleListByPage(param);
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 为空间授权查询所有空间
     * @return
     */
    public List<TSysSpace> getSpaceList() {
        return tsysSpaceService.getSpaceList();
    }

}
