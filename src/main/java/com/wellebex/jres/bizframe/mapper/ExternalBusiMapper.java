package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * MyBatis mapper without a generic base; every method here needs its own SQL mapping, and each
 * binds the user id under the name userId for that statement.
 */
public interface ExternalBusiMapper {

    /**
     * @Description 根据用户编码获取用户管理的机构信息
     * @MethodName getOpeOrgList
     * @rparam userId
     * @return java.util.List<com.wellebex.jres.bizframe.domain.TSysOrganization>
     **/
    List<TSysOrganization> getOpeOrgList(@Param("userId") String userId);
    /**
     * @Description 根据用户编码获取用户菜单信息
     * @MethodName getUserMenuList
     * @rparam userId
     * @return java.util.List<com.wellebex.jres.bizframe.domain.TSysMenu>
     **/
    List<TSysMenu> getUserMenuList(@Param("userId") String userId);
    /**
     * @Description 根据用户编码获取用户功能信息
     * @MethodName getUserFunctionList
     * @rparam userId
     * @return java.util.List<com.wellebex.jres.bizframe.domain.TSysSubTrans>
     **/
    List<TSysSubTrans> getUserFunctionList(@Param("userId") String userId);

}
