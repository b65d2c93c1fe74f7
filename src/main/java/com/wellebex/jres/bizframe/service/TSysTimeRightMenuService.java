package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.bean.TimeAuthObj;
import com.wellebex.jres.bizframe.bean.TimeMenuBean;
import com.wellebex.jres.bizframe.bean.TimeMenuResult;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * 分时段权限菜单服务
 */
public interface TSysTimeRightMenuService {

    /**
     * @description 获取用户时效菜单树
     * @param queryParam
     * @return
     */
    TimeAuthObj getTimeUserMenuTree(TimeMenuBean queryParam);

    /**
     * @description 获取角色时效菜单树
     * @param queryParam
     * @return
     */
     TimeAuthObj getTimeRoleMenuTree(TimeMenuBean queryParam);

    /**
     * @description 根据userId,menuCode和权限授权类别授权用户,先删除后新增
     * @param queryParam
     * @return
     */
     ReturnDto processTimeUserMenu(TimeMenuBean queryParam);

    /**
     * @description 根据角色Code,menuCode和权限授权类别授权用户,先删除后新增
     * @param queryParam
     * @return
     */
     ReturnDto processTimeRoleMenu(TimeMenuBean queryParam);

    /**
     * 获取用户时效菜单列表
     * @param timeMenuBean
     * @return
     */
    List<TimeMenuResult> getTimeMenuListByUserId(TimeMenuBean timeMenuBean);
}
