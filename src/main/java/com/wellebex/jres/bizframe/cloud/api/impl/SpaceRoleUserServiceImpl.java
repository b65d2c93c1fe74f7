/*
 * Manages links between work spaces, roles and users by passing each request to
 * TSysSpaceRoleUserService. Save and delete forward the link object untouched. The paged user
 * query wraps the service's PageInfo into a DataSet, and the id lookup builds a filter holding
 * only the space id.
 */
package com.wellebex.jres.bizframe.cloud.api.impl;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.TSysSpaceRoleUserBean;
import com.wellebex.jres.bizframe.cloud.api.ISpaceRoleUserService;
import com.wellebex.jres.bizframe.domain.TSysSpace;
import com.wellebex.jres.bizframe.domain.TSysSpaceRoleUser;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.service.TSysSpaceRoleUserService;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudComponent;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

@CloudComponent
public class SpaceRoleUserServiceImpl implements ISpaceRoleUserService {

    @Autowired
    private TSysSpaceRoleUserService tSysSpaceRoleUserService;
    /**
     * 保存工作空间角色和员工的关联关系
     * @param t
     * @return
     */
    public ReturnDto saveSpaceRoleUser(TSysSpaceRoleUser t) {
        // Returns the service's ReturnDto directly; no validation is done at this layer.
        return tSysSpaceRoleUserService.saveSpaceRoleUser(t);
    }

    /**
     * 删除工作空间角色和员工的关联关系
     * @param t
     * @return
     */
    public ReturnDto deleteSpaceRoleUser(TSysSpaceRoleUser t) {
        return tSysSpaceRoleUserService.deleteSpaceRoleUser(t);
    }

    /**
     * 根据工作空间ID查询工作空间拥有工作角色的用户列表
     * @param t
     * @return
     */
    public DataSet<TSysUser> getSpaceRoleUserListByPage(TSysSpaceRoleUser t) {
        // A null request becomes an empty link object; unlike the paged queries in the other space
        // services, no page number or size defaults are set here.
        if(t == null){
            t = new TSysSpaceRoleUser();
        }
        PageInfo<TSysUser> pageInfo = tSysSpaceRoleUserService.getSpaceRoleUserListByPage(t);
        DataSet<TSysUser> dataSet = new DataSet<TSysUser>();
        // A null PageInfo still gives the caller an empty DataSet.
        if (pageInfo != null) {
            dataSet.setRows(pageInfo.getList());
            dataSet.setTotal(pageInfo.getTotal());
        }
        return dataSet;
    }

    /**
     * 根据工作空间ID查询工作空间的角色用户关联信息
     * @param param
     * @return
     */
    public List<TSysSpaceRoleUserBean> getSpaceRoleUserByIds(TSysSpace param) {
    	// The lookup filter carries only the space id taken from param.getId(); param must not be
    	// null, because its id is read directly.
    	TSysSpaceRoleUser tSysSpaceRoleUser = new TSysSpaceRoleUser();
    	tSysSpaceRoleUser.setSpaceId(param.getId());
        return tSysSpaceRoleUserService.getSpaceRoleUserByIds(tSysSpaceRoleUser);
    }
}
