/*
 * Declares remote lookups and exports over roles, menus, users, positions, organizations and
 * transactions. Lookups return a DataSet or a List, and getTransTreeByRole returns a MenuTreeNode
 * list. searchUserHasRights returns a single AuthsObj, and the seven export methods each return
 * Map<String, Object>. Several lookups share a request bean with an export, such as
 * getOrgPositionByRoleCodePage and exportOrgPositionByRoleCode with PermissionSearchBean, or
 * getUserRoleListByUser and exportRoleByUser with UserRoleSearchBean. As a result, the lookup and
 * the export take the same criteria type. The interface holds no state and defines no call order.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.AuthsObj;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.PermissionSearchBean;
import com.wellebex.jres.bizframe.bean.TSysPositionBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.domain.TSysPosition;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

@CloudService
public interface IPermissionSearchService {
    /**
     * @methodsName: getRoleListByMenuCode
     * @description: 根据菜单编码查询拥有该菜单的角色列表
     * @param: [permissionSearchBean]
     * @return: com.wellebex.jres.bizframe.bean.DataSet<com.wellebex.jres.bizframe.domain.TSysRole>
     */

    @CloudFunction(functionId = "113420", apiUrl = "getRoleListByMenuCode")
    DataSet<TSysRole> getRoleListByMenuCode(PermissionSearchBean permissionSearchBean);

    /**
     * @methodsName: getUserRoleListByUser
     * @description:根据用户编码+角色编码查询角色列表
     * @param: [userRoleSearchBean:角色名称（选填），用户编号（选填）]
     * @return: com.wellebex.jres.bizframe.bean.DataSet<com.wellebex.jres.bizframe.bean.UserRoleSearchBean>
     */

    @CloudFunction(functionId = "113421", apiUrl = "getUserRoleListByUser")
    DataSet<UserRoleSearchBean> getUserRoleListByUser(UserRoleSearchBean userRoleSearchBean);

    /**
     * @methodsName: getRoleUserListByRole
     * @description: 根据角色ID查询用户列表
     * @param: [permissionSearchBean]
     * @return: com.wellebex.jres.bizframe.bean.DataSet<com.wellebex.jres.bizframe.bean.UserRoleSearchBean>
     */

    @CloudFunction(functionId = "113422", apiUrl = "getRoleUserListByRole")
    DataSet<UserRoleSearchBean> getRoleUserListByRole(PermissionSearchBean permissionSearchBean);

    /**
    * @methodsName: exportTransByUser
    * @description: 列表查询根据用户导出交易
    * @param: [userRoleSearchBean]
    * @return: java.util.Map<java.lang.String,java.lang.Object>
    */

    @CloudFunction(functionId = "113427", apiUrl = "exportTransByUser")
    Map<String,Object> exportTransByUser(UserRoleSearchBean userRoleSearchBean);

    /**
     * @methodsName: exportRoleByPosition
     * @description: 导出职位对应角色
     * @param: [sysPositionBean]
     * @return: java.util.Map<java.lang.String,java.lang.Object>
     */

    @CloudFunction(functionId = "113428", apiUrl = "exportRoleByPosition")
    Map<String,Object> exportRoleByPosition(TSysPositionBean sysPositionBean);

    /**
     * @methodsName: exportRoleByUser
     * @description: 导出用户对应的角色列表
     * @param: [userRoleSearchBean]
     * @return: java.util.Map<java.lang.String,java.lang.Object>
     */

    @CloudFunction(functionId = "113429", apiUrl = "exportRoleByUser")
    Map<String,Object> exportRoleByUser(UserRoleSearchBean userRoleSearchBean);

    /**
     *
     * @methodsName: exportUserByRole
     * @description: 根据角色ID导出用户信息
     * @param: [sysRoleBean]
     * @return: java.util.Map<java.lang.String,java.lang.Object>
     */

    @CloudFunction(functionId = "113430", apiUrl = "exportUserByRole")
    Map<String,Object> exportUserByRole(TSysRoleBean sysRoleBean);

    /**
     * 导出角色对应的交易
     *
     * @param sysRoleBean
     */
    @CloudFunction(functionId = "113431", apiUrl = "exportTransByRole")
    Map<String,Object> exportTransByRole(TSysRoleBean sysRoleBean);

    /**
    * @methodsName: exportRoleByTrans
    * @description: 导出账号权限列表查询
    * @param: [subTransBean]
    * @return: java.util.Map<java.lang.String,java.lang.Object>
    */

    @CloudFunction(functionId = "113432", apiUrl = "exportRoleByTrans")
    Map<String,Object> exportRoleByTrans(TSysSubTransBean subTransBean);



    /**
    * @methodsName: getTransTreeByRole
    * @description: 获取自己角色所拥有的权限树
    * @param: [sysRoleBean]
    * @return: java.util.List<com.wellebex.jres.bizframe.bean.MenuTreeNode>
    */

    @CloudFunction(functionId = "113433", apiUrl = "getTransTreeByRole")
    List<MenuTreeNode> getTransTreeByRole(TSysRoleBean sysRoleBean);

    /**
     * @Description : 查询用户对应的权限列表
     * @param paramBean
     */
    @CloudFunction(functionId = "113434", apiUrl = "searchUserHasRights")
    AuthsObj searchUserHasRights(PermissionSearchBean paramBean);

    /**
     * @Description : 根据职位查询对应的角色
     * @param bean
     */
    @CloudFunction(functionId = "113435", apiUrl = "getOrgRoleByPositionCode")
    DataSet<UserRoleSearchBean> getOrgRoleByPositionCode(PermissionSearchBean bean);

    /**
     * @Description : 查看角色所属的职位并按照机构进行分类
     * @param bean
     */
    @CloudFunction(functionId = "113436", apiUrl = "getOrgPositionByRoleCodePage")
    DataSet<TSysPosition> getOrgPositionByRoleCodePage(PermissionSearchBean bean);

    /**
     * @Description : 导出查看角色所属的职位并按照机构进行分类
     * @param bean
     */
    @CloudFunction(functionId = "113437", apiUrl = "exportOrgPositionByRoleCode")
    Map<String,Object> exportOrgPositionByRoleCode(PermissionSearchBean bean);

}
