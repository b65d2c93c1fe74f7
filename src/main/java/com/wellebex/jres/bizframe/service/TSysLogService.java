package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.LogExtBean;
import com.wellebex.jres.bizframe.bean.ManualDistributionRole;
import com.wellebex.jres.bizframe.bean.MenuRightBean;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.UserAuthListBean;
import com.wellebex.jres.bizframe.bean.UserRoleBean;
import com.wellebex.jres.bizframe.domain.TSysLog;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysOrgUser;
import com.wellebex.jres.bizframe.domain.TSysPositionUser;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysRoleRight;
import com.wellebex.jres.bizframe.domain.TSysRoleUser;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.domain.TSysUserOrgRight;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * Service for operation logs and for audit entries written by other modules after they change
 * roles, users, menus and rights.
 */
public interface TSysLogService extends BaseService<TSysLog> {
    /**
     * Returns void, while insertLog below returns a ReturnDto, so only insertLog reports its
     * outcome to the caller.
     */
    public void saveLog(TSysLog tSysLog);

    ReturnDto insertLog(TSysLog tSysLog);

    PageInfo<TSysLog> getLogListByPage(int pageNum, int pageSize, TSysLog tSysLog);

    TSysLog getLogModel(String id);

    /**
     * Deletes by ids only and takes no tenant, unlike most batch deletes in these services.
     */
    ReturnDto deleteBatchByIds(String[] ids);

    /**
     * 开启日志功能
     * @param ids
     * @param oper_visible
     * @return
     */
    ReturnDto updateByStartLog(String[] ids, String[] oper_visible,String fundId);

    /**
     * 关闭日志功能
     * @param ids
     * @param oper_visible
     * @return
     */
    ReturnDto updateByStopLog(String[] ids, String[] oper_visible,String fundId);

    /**
     * 查询操作功能
     * @param pageNum
     * @param pageSize
     * @param tSysSubTrans
     * @return
     */
    PageInfo<TSysSubTrans> getLogSubStransByPage(int pageNum, int pageSize, TSysSubTrans tSysSubTrans);

    /**
     * 角色权限保存新增日志
     * @param menuList
     * @param menuList2
     * @param roleId
     * @param userId
     * @param userName
     */
    void processRoleRightSaveLog(List<TSysRoleRight> menuList, List<TSysRoleRight> menuList2, String roleId, String userId, String userName);

    /**
     * 修改角色表插入，修改日志
     * @param tSysRole
     * @param tSysRole2
     * @param tenantId
     */
    void updateRoleinsertOptLog(TSysRole tSysRole, TSysRole tSysRole2, String tenantId);

    /**
     * 批量保存角色用户关系，批量保存日志
     * @param roleId
     * @param addUserIds
     * @param delUserIds
     * @param userId
     * @param userName
     * @param tenantId
     */
    void saveRoleUserLogInfo(String roleId, String[] addUserIds, String[] delUserIds, String userId, String userName, String tenantId);

    /**
     * 菜单资源修改，日志保存
     * @param oldMenu
     * @param menuBean
     * @param addList
     * @param deleteList
     * @param updateList
     */
    void saveEditMenuLogInfo(TSysMenu oldMenu, TSysMenuBean menuBean, List<TSysSubTransBean> addList, List<TSysSubTransBean> deleteList, List<TSysSubTransBean> updateList);

    /**
     * Variant of saveEditMenuLogInfo that also takes the full subTransList.
     */
    void saveEditMenuLogInfoNew(TSysMenu oldMenu, TSysMenuBean menuBean, List<TSysSubTransBean> addList,
                                List<TSysSubTransBean> deleteList, List<TSysSubTransBean> updateList, List<TSysSubTrans> subTransList);

    /**
     * 保存菜单资源权限，同时保存日志
     * @param menuRights
     * @param userId
     * @param userName
     */
    void saveMenuRightsLogInfo(List<MenuRightBean> menuRights, String userId, String userName);

    /**
     * Variant of saveMenuRightsLogInfo that also takes extra log context in LogExtBean.
     */
    void saveMenuRightsLogInfoNew(List<MenuRightBean> menuRights, String userId, String userName, LogExtBean logExtBean);

    /**
     * copySubRoles is a single String, not a list, so callers pass it already joined.
     */
    void saveCopyRoleRightLog(String copyRoleId, String copySubRoles, String userId, String userName, String tenantId);

    /**
     * 用户修改，日志新增
     * @param tSysUserNew
     * @param tSysUserOld
     */
    void saveUpdateUserLog(TSysUser tSysUserNew, TSysUser tSysUserOld);

    /**
     * 针对菜单权限和功能权限的保存日志，分别做遍历保存
     * @param userAuthListBean
     * @param userId
     * @param userName
     * @param tenantId
     */
    void saveauthUserLog(UserAuthListBean userAuthListBean, String userId, String userName, String tenantId);

    /**
     * 手动分配用户角色，日志新增
     * @param tSysRoleUsers
     * @param roleName
     * @param userId
     * @param userName
     * @param tenantId
     */
    String saveRoleUserLog(List<TSysRoleUser> tSysRoleUsers, String roleName, String userId, String userName, String tenantId);

    /**
     * 手动分配机构，日志新增
     * @param orgUserList
     * @param orgFullName
     * @param userId
     * @param userName
     * @param tenantId
     * @return
     */
    String saveOrgUserLog(List<TSysOrgUser> orgUserList, String orgFullName, String userId, String userName, String tenantId);

    /**
     * 手动分配岗位，日志新增
     * @param tSysPositionUsers
     * @param softVersion
     * @param userId
     * @param userName
     * @param tenantId
     */
    String savePosUserLog(List<TSysPositionUser> tSysPositionUsers, String softVersion, String userId, String userName, String tenantId);
    /**
     * Despite its parameter name, this method takes user right rows (TSysUserRight), not position
     * users. It returns a String, as the other manual-assignment log methods do.
     */
    String saveUserRightLog(List<TSysUserRight> tSysPositionUsers, String softVersion, String userId, String userName, String tenantId);


    /**
     * Logs role-user assignments. Unlike saveRoleUserLog it returns nothing and takes tenantId and
     * userName in a different order, so check the argument order at call sites.
     */
    void saveAsyncRoleUserLog(List<TSysRoleUser> saveList, String roleName, String tenantId, String userName, String currUserId);

    /**
     * 拷贝用户角色，日志新增
     * @param formUserId
     * @param toUserId
     * @param userId
     * @param userName
     * @param tenantId
     * @param roleIds
     */
    void saveCopyUserRolesLog(String formUserId, String toUserId, String userId, String userName, String tenantId, String roleIds);

    /**
     * excel导出功能代码
     * @param tSysLog
     * @return
     */
    Map<String, Object> exportLogExcel(TSysLogBean tSysLog);

    /**
     * 操作记录表插入，新增角色日志
     * @param tSysRole
     * @param tenantId
     */
    void saveRoleInsertOptLog(TSysRole tSysRole, String tenantId);

    /**
     * 操作记录表插入，新增用户日志
     * @param tSysUser
     * @param tenantId
     */
    void saveUserInsertOptLog(TSysUser tSysUser, String tenantId);

    /**
     * 角色用户机构角色关系，手动分配日志，批量插入
     * @param needAddList
     * @param needDeleteList
     * @param userId
     * @param userName
     */
    void saveRoleOrgUserOptLog(List<UserRoleBean> needAddList, List<UserRoleBean> needDeleteList, String userId, String userName);

    /**
     * 用户专有机构权限，日志
     * @param needAddList
     * @param needDeleteList
     * @param userId
     * @param userName
     */
    void saveUserSpecialRight(List<TSysUserOrgRight> needAddList, List<TSysUserOrgRight> needDeleteList, String userId, String userName);

    /**
     * 保存岗位用户，日志
     * @param tSysPositionUsers
     * @param softVersion
     * @param userId
     * @param userName
     * @param tenantId
     */
    void savePosUserOptLog(List<TSysPositionUser> tSysPositionUsers, String softVersion, String userId, String userName, String tenantId);

    /**
     * 用户机构角色关系，日志
     * @param addOrganization
     * @param deleteOrgnization
     * @param addList
     * @param deleteList
     * @param useId
     * @param userName
     * @param tenantId
     */
    void saveUserOrgRolesOptLog(String addOrganization, String deleteOrgnization, String addList, String deleteList, String useId, String userName, String tenantId);

    /**
     * 角色用户机构角色关系，手动分配日志，批量插入,新界面
     * @param needAddList
     * @param needDeleteList
     * @param userId
     * @param userName
     */
    void saveRoleOrgUserOptNewLog(List<ManualDistributionRole> needAddList, List<ManualDistributionRole> needDeleteList, String userId, String userName);

    /**
     * Inserts a list of logs under one tenantId given for the whole batch.
     */
    ReturnDto insertLogBatch(List<TSysLog> logList, String tenantId);

    /**
     * Builds and saves one log entry from separate fields and returns the outcome.
     */
    ReturnDto saveLogNew(String operateUser, String operateUserId, String operateType, String operateContent, String modName, String tenantId, LogExtBean logExtBean);

    /**
     * Records a login attempt; isSuccess separates successful logins from failed ones.
     */
    ReturnDto saveLoginLog(String userId,String userName,String ip,String terminalNo,String modName,boolean isSuccess,LogExtBean logExtBean,String loginType);

    /**
     * Compares two objects field by field and writes the results into the two supplied maps, which
     * the caller owns. addFlag and changeFlag switch how the comparison behaves.
     */
    void compareObj(Object nowObj, Object oldObj, Map<String, String> obj1, Map<String, String> obj2, boolean addFlag,boolean changeFlag);

    /**
     * Reports whether logging is on for the given operate type. Callers can check it before
     * building a log entry.
     */
    boolean startLog(String operateType);

    /**
     * Unlike getLogSubStransByPage, returns the full unpaged list for the same kind of filter.
     */
    List<TSysSubTrans> getLogSubStransByEnum(TSysSubTrans tSysSubTrans);
}
