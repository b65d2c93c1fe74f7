/*
 * Declares the remote contract for managing which users belong to which sites: adding and editing
 * single links, paged lookups, batch removal, enabling and disabling a user at a site, copying one
 * user's sites to other users, and bulk insertion. Most operations take plain string parameters
 * plus an operator code, while the mobile-labelled operations take a whole TSysUserSiteInfo record
 * instead. No state is held here and no call order is required, so each method stands alone as one
 * request to the service that implements this interface.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.BatchInsertUserSiteInfoBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.domain.TSysUserSiteInfo;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

/**
 * Every method pairs a fixed functionId with an explicit apiUrl, so renaming a Java method leaves
 * its remote address unchanged, while editing either annotation value changes how callers reach
 * it. Parameters marked with CloudFunctionParam travel under the annotation's name rather than the
 * Java name, for example user_code is sent as operator_code. Multi-value inputs such as site_ids,
 * user_ids and target_user_ids are each passed as a single String. In batchInsertUserSiteInfo,
 * only the operator code is named this way and the bean list is not.
 */
@CloudService
public interface IUserSiteInfoService {
    /**
     * 新增用户站点信息
     *
     * @param userSiteInfo
     * @return
     */
    @CloudFunction(functionId = "112001", apiUrl = "saveUserSiteInfo")
    ReturnDto saveUserSiteInfo(TSysUserSiteInfo userSiteInfo);

    /**
     * 修改用户站点信息
     *
     * @param userSiteInfo
     * @return
     */
    @CloudFunction(functionId = "112002", apiUrl = "updateUserSiteInfo")
    ReturnDto updateUserSiteInfo(TSysUserSiteInfo userSiteInfo);

    /**
     * 获取用户站点信息列表（分页）
     *
     * @param vo
     * @return
     */
    @CloudFunction(functionId = "112005", apiUrl = "getUserSiteInfoListByPage")
    DataSet<TSysUserSiteInfo> getUserSiteInfoListByPage(TSysUserSiteInfo vo);

    /**
     * 用户站点关系删除
     *
     * @param siteIds
     * @param userIds
     * @param user_code
     * @return
     */
    @CloudFunction(functionId = "112006", apiUrl = "batchDeleteUserSiteInfo")
    ReturnDto batchDeleteUserSiteInfo(@CloudFunctionParam("site_ids") String siteIds,
                                      @CloudFunctionParam("user_ids") String userIds,
                                      @CloudFunctionParam("operator_code") String user_code);

    /**
     * 站点人员启用
     *
     * @param user_id
     * @return
     */
    @CloudFunction(functionId = "112007", apiUrl = "activeUserSiteInfo")
    ReturnDto activeUserSiteInfo(@CloudFunctionParam("user_id") String user_id,
                                 @CloudFunctionParam("site_id") String site_id,
                                 @CloudFunctionParam("operator_code") String user_code);

    /**
     * 站点人员禁用
     *
     * @param user_id
     * @return
     */
    @CloudFunction(functionId = "112008", apiUrl = "disabledUserSiteInfo")
    ReturnDto disabledUserSiteInfo(@CloudFunctionParam("user_id") String user_id,
                                   @CloudFunctionParam("site_id") String site_id,
                                   @CloudFunctionParam("operator_code") String user_code);

    /**
     * 人员站点复制
     *
     * @param user_id
     * @param target_user_ids
     * @param user_code
     * @return
     */
    @CloudFunction(functionId = "112009", apiUrl = "userSiteCopy")
    ReturnDto userSiteCopy(@CloudFunctionParam("user_id") String user_id,
                           @CloudFunctionParam("target_user_ids") String target_user_ids,
                           @CloudFunctionParam("operator_code") String user_code);

    /**
     * (批量)用户,查询用户所属指定站点(带分页)
     *
     * @param details
     * @return
     */
    @CloudFunction(functionId = "112010", apiUrl = "getUserSiteByBatchUserIdByPage")
    DataSet<TSysUserSiteInfo> getUserSiteByBatchUserIdByPage(TSysUserSiteInfo details);

    /**
     * 批量插入用户站点信息
     *
     * @param batchBeans 要新增的数据
     * @param user_code  当前操作人编号
     * @return 执行结果
     */
    @CloudFunction(functionId = "112011", apiUrl = "batchInsertUserSiteInfo")
    ReturnDto batchInsertUserSiteInfo(List<BatchInsertUserSiteInfoBean> batchBeans,
                                      @CloudFunctionParam("operator_code") String user_code);

    /**
     * 移动化-站点人员删除
     *
     * @param userSiteVO
     * @return
     */
    @CloudFunction(functionId = "112012", apiUrl = "batchDeleteUserSiteInfoForZiGuan")
    ReturnDto batchDeleteUserSiteInfoForZiGuan(TSysUserSiteInfo userSiteVO);

    /**
     * 移动化-站点人员启用
     *
     * @param userSiteVO
     * @return
     */
    @CloudFunction(functionId = "112013", apiUrl = "activeUserSiteInfoForZiGuan")
    ReturnDto activeUserSiteInfoForZiGuan(TSysUserSiteInfo userSiteVO);

    /**
     * 移动化-站点人员禁用
     *
     * @param userSiteVO
     * @return
     */
    @CloudFunction(functionId = "112014", apiUrl = "disabledUserSiteInfoForZiGuan")
    ReturnDto disabledUserSiteInfoForZiGuan(TSysUserSiteInfo userSiteVO);
}
