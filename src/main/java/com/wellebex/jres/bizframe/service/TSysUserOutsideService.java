package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdRequestBean;
import com.wellebex.jres.bizframe.bean.UserOutsideListByUserIdResBean;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOutside;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * @类描述： 用户企业外联人关联表接口类
 */
public interface TSysUserOutsideService extends BaseService<TSysUserOutside>{
	/**
     * 新增企业外联人关系
     * @param record
     * @return
     */
    ReturnDto saveUserOutside(TSysUserOutside record); 
    /**
     * 更新企业外联人关系
     * @param userOutside
     * @return
     */
    ReturnDto updateUserOutside(TSysUserOutside userOutside);
    /**
     * 分页查询外联人
     * @param pageNum
     * @param pageSize
     * @param userOutside
     * @return
     */
    PageInfo<TSysUserOutside> getUserOutSideListByPage(int pageNum, int pageSize, TSysUserOutside userOutside);
    
    /**
     * 批量删除企业外联人关系
     * 
     * @param ids
     * @return
     */
    ReturnDto deleteOutUserBatchByIds(String ids, String operator, String tenantId,String userId,String operatorId,LogExtBean logBean);
    
    /**
     * 查询企业外联人下的所有员工
     * @param OutUserId
     * @param tenantId
     * @return
     */
    List<TSysUserOutside> getUserOutSideByOutUserId(String OutUserId,String tenantId);
    
    /**
     * 根据外联人ID获取外联人对应的员工id
     * @param userOutside
     * @return
     */
    TSysUser getUserOutsideByUserOutsideId(TSysUserOutside userOutside);
    
    /**
     * 查询员工拥有的所有外联人员工
     * @return
     */
    List<UserOutsideListByUserIdResBean> getUserOutSideListByUserId(UserOutsideListByUserIdRequestBean userOutside);
    /**
     * 查询外联人员工信息
     * @param userOutside
     * @return
     */
    List<UserOutsideListByUserIdResBean> getUserOutSideList(UserOutsideListByUserIdRequestBean userOutside);
    
    /**
     * 通过外联人id获取员工信息
     * @param user
     * @return
     */
    ReturnDto getUserByOutUserId(TSysUser user);
}
