/*
 * Declares file export and download operations as a @CloudService interface of thirty methods,
 * each tagged with @CloudFunction giving a functionId and an apiUrl. Within this interface the
 * function IDs run without gaps from 121101 to 121130, and each apiUrl equals its method name,
 * including the capitalised ExportEcxelForHttp, so the next free ID here is 121131. Most methods
 * take one search or entity bean and return Map<String, Object>; three return Map<String, String>,
 * and two take no argument. The interface holds no state and imposes no call order.
 */
package com.wellebex.jres.bizframe.httpCloud.api;

import com.wellebex.jres.bizframe.bean.ExportUserBehaviorRecordBean;
import com.wellebex.jres.bizframe.bean.GrantRightBean;
import com.wellebex.jres.bizframe.bean.PermissionSearchBean;
import com.wellebex.jres.bizframe.bean.PosBean;
import com.wellebex.jres.bizframe.bean.SeachMenuPermissionBean;
import com.wellebex.jres.bizframe.bean.TSysDictTreeBean;
import com.wellebex.jres.bizframe.bean.TSysLogBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.TSysParameterBean;
import com.wellebex.jres.bizframe.bean.TSysPositionBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.bean.TSysUserRoleOrgBean;
import com.wellebex.jres.bizframe.bean.UserRoleSearchBean;
import com.wellebex.jres.bizframe.domain.TSysDictEntry;
import com.wellebex.jres.bizframe.domain.TSysDocuments;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysTrans;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.Map;

/**
 * 下载文件service
 * 
 */
@CloudService
public interface IDownloadFileService {

    /**
     * 导出人员列表模板
     */
    @CloudFunction(functionId = "121101", apiUrl = "exportUserExcelForHttp")
    public Map<String, Object> exportUserExcelForHttp(TSysUserBean tSysUserBean);
    
    /**
     * 导出权限_人员列表功能权限
     */
    @CloudFunction(functionId = "121102", apiUrl = "exportUserRightForHttp")
    public Map<String, Object> exportUserRightForHttp(TSysUserBean tSysUserBean);

    /**
     * 导出全部人员功能权限模板
     */
    @CloudFunction(functionId = "121103", apiUrl = "exportUserRightAllForHttp")
    Map<String, Object> exportUserRightAllForHttp();
    
    /**
     * 导出角色管理_角色列表连接查询中的功能权限
     */
    @CloudFunction(functionId = "121104", apiUrl = "exportRoleRightsForHttp")
    Map<String, Object> exportRoleRightsForHttp(TSysRoleBean roleBean);
    
    /**
     * 导出角色所有功能授权信息
     */
    @CloudFunction(functionId = "121105", apiUrl = "exportAllRoleRightsForHttp")
    public Map<String, Object> exportAllRoleRightsForHttp(TSysRoleBean roleBean);
    /**
     * 导出岗位列表模板
     */
    @CloudFunction(functionId = "121106", apiUrl = "exportPositionExcelForHttp")
    public Map<String, Object> exportPositionExcelForHttp(PosBean posBean);

    /**
     * 导出组织机构模板
     */
    @CloudFunction(functionId = "121107", apiUrl = "exportOrgExcelForHttp")
    Map<String, Object> exportOrgExcelForHttp(TSysOrgSearchBean tSysOrgSearchBean);

    /**
     * 权限授权excel导出
     */
    @CloudFunction(functionId = "121108", apiUrl = "exportUserRightsGrantForHttp")
    Map<String, Object> exportUserRightsGrantForHttp(GrantRightBean grantRightBean);

    /**
     * 导出用户操作记录
     * @param ExportUserBehaviorRecordBean
     */
    @CloudFunction(functionId = "121109", apiUrl = "exportUserBehaviorRecordForHttp")
    public Map<String, Object> exportUserBehaviorRecordForHttp(ExportUserBehaviorRecordBean ExportUserBehaviorRecordBean);
    
    /**
     * 导出参数表模板
     */
    @CloudFunction(functionId = "121110", apiUrl = "exportParamTableSqlForHttp")
    public Map<String, Object> exportParamTableSqlForHttp(TSysParameterBean tSysParameterBean);

    /**
     * 导出字典元素表模板
     */
    @CloudFunction(functionId = "121111", apiUrl = "exportDictExcelForHttp")
    public Map<String, Object> exportDictExcelForHttp(TSysDictEntry tSysDictEntry);

    /** 
     * @Description    导出字典元素表sql
     */
    @CloudFunction(functionId = "121112", apiUrl = "exportDictsSqlForHttp")
    Map<String, Object> exportDictsSqlForHttp(TSysDictEntry tSysDictEntry);

    /**
     * 导出字典
     */
    @CloudFunction(functionId = "121113", apiUrl = "ExportEcxelForHttp")
    public Map<String, Object> ExportEcxelForHttp(TSysDictTreeBean tSysDictTreeBean);

    /**
     * 导出交易表模板
     */
    @CloudFunction(functionId = "121114", apiUrl = "exportTransExcelForHttp")
    public Map<String, Object> exportTransExcelForHttp(TSysTrans tSysTrans);

    /**
     * 导出菜单表SQL
     */
    @CloudFunction(functionId = "121115", apiUrl = "exportMenuTableSqlForHttp")
    public Map<String, String> exportMenuTableSqlForHttp(TSysMenuSearchBean tSysMenuSearchBean);

    /**
     * 导出全部菜单Excel
     */
    @CloudFunction(functionId = "121116", apiUrl = "exportAllMenuExcelForHttp")
    Map<String, Object> exportAllMenuExcelForHttp();

    /** 
     * @Description    导出菜单表excel
     */
    @CloudFunction(functionId = "121117", apiUrl = "exportMenuExcelForHttp")
    Map<String, Object> exportMenuExcelForHttp(TSysMenu tSysMenu);

    /**
     * Log export under 121118; like most methods here it returns Map<String, Object>, so callers
     * must cast each value they read by key.
     */
    @CloudFunction(functionId = "121118", apiUrl = "exportLogExcelForHttp")
    Map<String, Object> exportLogExcelForHttp(TSysLogBean tSysLogBean);

    /**
     * One of three methods with Map<String, String> results, so its values need no cast; it takes
     * the same TSysDocuments input as downLoadFileForHttp.
     */
    @CloudFunction(functionId = "121119", apiUrl = "downLoadNoticeFileForHttp")
    Map<String, String> downLoadNoticeFileForHttp(TSysDocuments tSysDocuments);

    /**
     * Takes the same SeachMenuPermissionBean as exportUserWithMenuForHttp; the method chosen, not
     * the bean, decides whether roles or users are exported.
     */
    @CloudFunction(functionId = "121120", apiUrl = "exportRoleWithMenuForHttp")
    Map<String, Object> exportRoleWithMenuForHttp(SeachMenuPermissionBean searchMenuPermissionBean);
    
    /**
     * User-side counterpart of the role-with-menu export, one function ID later at 121121, with
     * the identical parameter type.
     */
    @CloudFunction(functionId = "121121", apiUrl = "exportUserWithMenuForHttp")
    Map<String, Object> exportUserWithMenuForHttp(SeachMenuPermissionBean searchMenuPermissionBean);

    /**
     * Only method here that takes TSysUserRoleOrgBean; its result uses the common Map<String,
     * Object> form.
     */
    @CloudFunction(functionId = "121122", apiUrl = "exportUserRoleOrgRightsForHttp")
    Map<String, Object> exportUserRoleOrgRightsForHttp(TSysUserRoleOrgBean tSysUserRoleOrgBean);
    
    /**
     * Takes the same TSysDocuments and returns the same Map<String, String> as
     * downLoadNoticeFileForHttp; in this interface the two differ only by functionId and apiUrl.
     */
    @CloudFunction(functionId = "121123", apiUrl = "downLoadFileForHttp")
    Map<String, String> downLoadFileForHttp(TSysDocuments tSysDocuments);

    /**
     * Shares UserRoleSearchBean with exportRoleByUserForHttp, so one search bean feeds both the
     * per-user transaction export and the per-user role export.
     */
    @CloudFunction(functionId = "121124", apiUrl = "exportTransByUserForHttp")
    public Map<String, Object> exportTransByUserForHttp(UserRoleSearchBean userRoleSearchBean);

    /**
     * Takes TSysPositionBean, not the PosBean used by exportPositionExcelForHttp, so a bean built
     * for one of these position exports cannot be passed to the other.
     */
    @CloudFunction(functionId = "121125", apiUrl = "exportRoleByPositionForHttp")
     Map<String, Object> exportRoleByPositionForHttp(TSysPositionBean positionBean);

    /**
     * Role export per user under 121126; it takes the same UserRoleSearchBean as the transaction
     * export under 121124.
     */
    @CloudFunction(functionId = "121126", apiUrl = "exportRoleByUserForHttp")
    Map<String, Object> exportRoleByUserForHttp(UserRoleSearchBean userRoleSearchBean);

    /**
     * One of four methods taking TSysRoleBean, with 121104, 121105 and 121128; the functionId, not
     * the argument type, tells them apart.
     */
    @CloudFunction(functionId = "121127", apiUrl = "exportUserByRoleForHttp")
     Map<String, Object> exportUserByRoleForHttp(TSysRoleBean roleBean);

    /**
     * Transaction export per role, paired with the role-per-transaction export that follows, which
     * takes TSysSubTransBean instead.
     */
    @CloudFunction(functionId = "121128", apiUrl = "exportTransByRoleForHttp")
     Map<String, Object> exportTransByRoleForHttp(TSysRoleBean roleBean);

    /**
     * Reverse of the preceding export: it starts from a TSysSubTransBean and is the only method
     * here that takes that type.
     */
    @CloudFunction(functionId = "121129", apiUrl = "exportRoleByTransForHttp")
     Map<String, Object> exportRoleByTransForHttp(TSysSubTransBean subTransBean);

    /**
     * @Description 导出角色组织机构岗位信息
     */
    @CloudFunction(functionId = "121130", apiUrl = "exportOrgPositionByRoleCodeForHttp")
    Map<String, Object> exportOrgPositionByRoleCodeForHttp(PermissionSearchBean bean);

}
