package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransBean;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysSubtransRelurl;
import com.wellebex.jres.bizframe.domain.TSysUserRight;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;
import java.util.Map;

/**
 * Sub-function permission service: sub-trans records, their API routes, and grants to users and
 * roles.
 */
public interface TSysSubTransService extends BaseService<TSysSubTrans> {

	/**
	 * @description 获取子菜单权限列表分页
	 * @param page
	 * @param pageRows
	 * @param queryParam
	 * @return
	 */
	PageInfo<TSysSubTrans> getSubTransListByPage(int page, int pageRows, TSysSubTrans queryParam);

    /**
     * Returns the sub-function permissions that match queryParam, without paging.
     */
    List<TSysSubTrans> getSubTransList(TSysSubTrans queryParam);
    /**
     * 根据ID批量删除权限
     * @param subTrans
     * @param operator
     * @param menuCodes
     * @return
     */
    ReturnDto deleteBatchByIds(List<TSysSubTrans> subTrans, String operator, String menuCodes);
    /**
     * 根据子路由code删除路由权限
     * @param transCode
     * @param operator
     * @param menuCodes
     * @param type 0-批量删除，1-删除全部方法路由，不删除权限
     * @return
     */
    ReturnDto deleteByIdOrTransCode(String transCode, String operator, String menuCodes,String type);

	/**
	 * @description 下载子功能权限模板
	 * @return
	 */
	Map<String,Object> downloadSubTransExcelTemplate();

    /***
	* @description 批量导入子功能权限
	* @param list
	* @param operator
	* @param spaceId
	* @return
	*/
	ReturnDto batchSaveSubTrans(String list, String operator, String spaceId);

	/**
	 * @description 根据子功能权限APICode批量获取子功能权限列表
	 * @param list
	 * @param spaceId
	 * @param isIpv6System
	 * @return
	 */
	List<TSysSubTrans> getSubTransListByIds(String list, String spaceId, final String isIpv6System);
	/**
	 * @description 给用户授权权限
	 * @param spaceId
	 * @param userId
	 * @param subtransCodes
	 */
	void authorizeUserRight(String spaceId, String userId, String subtransCodes);

    /**
     * @description 批量删除子功能权限
     * @param transRelurls
     */
    void deleteBatchBySubTransCode(List<TSysUserRight> transRelurls);

    /**
     * @description 获取APIS列表
     * @param queryParam
     */
    List<TSysSubtransRelurl> getApiList(TSysSubtransRelurl queryParam);

    /**
     * @description 批量保存子功能权限关联路由
     * @param user_info
     * @param apiBeans
     * @return
     */
     ReturnDto saveBatchSaveRelurl(String user_info, String subtransCode, String apiBeans);


	/**
	 * @description 根据用户批量授权权限
	 * @param shouldCreateBefore 回滚脚本
	 * @param transRoleRights 权限授权
	 * @return
	 */
	ResultDto insertBatchRoleRightBySubTransList(String shouldCreateBefore, List<TSysSubTrans> transRoleRights, String ifMinusSuccess, String  cancelAuth);

	/**
	 * @description 根据子功能权限Code获取用户拥有权限
	 * @param userPermission
	 * @return
	 */
	List<TSysSubTrans> getUserPermissionBySubtransCodes(TSysMenuSubTransBean userPermission);

    /**
     * @description 根据list批量关联子功能路由
     * @param shouldInsertAfter
     * @param canDelete
     * @param auditRecord
     * @param isIpv6System
     * @return
     */
    ReturnDto insertRelurlForBatchByList(List<TSysSubtransRelurl> shouldInsertAfter, List<TSysSubtransRelurl> canDelete, List<TSysSubtransRelurl> auditRecord, String isIpv6System);

	/**
	 * @description 批量新增功能权限
	 * @param subTransList
	 * @param operator
	 * @param isIpv6System
	 * @return
	 */
	ReturnDto batchInsertSubTrans(String subTransList, String operator, String isIpv6System);

	/**
	 * @description 注册子功能绑定功能路由
	 * @param queryParam
	 * @return
	 */
	ReturnDto batchSaveRelurlForeach(TSysSubTransBean queryParam);

	/**
	 * @description 获取所有的子功能权限
	 * @param queryParam
	 * @return
	 */
	List<TSysSubTrans> getAllSubTransByMenuCode(String queryParam);
}
