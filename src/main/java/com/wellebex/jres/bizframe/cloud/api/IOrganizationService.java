/*
 * Declares the remote contract for organization management, and @CloudService marks the interface
 * as a cloud service. Each method annotated with @CloudFunction pairs a numeric functionId with an
 * apiUrl that repeats the method name. Writes such as add, update, delete, cancel and activate
 * report through ReturnDto. Flat queries return a List or the DataSet wrapper, tree queries return
 * TreeNode or TSysOrgTreeNode lists, and exports return Map<String, Object>. The one method taking
 * several arguments labels each with @CloudFunctionParam, while the others take a single bean or
 * nothing. These declarations share no state and impose no call order.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.BranchCtrlstrBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetAllParentOrChildListBean;
import com.wellebex.jres.bizframe.bean.GetOrgByBranchTypeAndKindForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdReqBean;
import com.wellebex.jres.bizframe.bean.GetOrgCodeByUserIdResBean;
import com.wellebex.jres.bizframe.bean.GetOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgListForUF3RequestBean;
import com.wellebex.jres.bizframe.bean.GetRoleOrgListForUF3RetrunBean;
import com.wellebex.jres.bizframe.bean.GetSsoOrgCodeByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.OrgPropel;
import com.wellebex.jres.bizframe.bean.OrgSync;
import com.wellebex.jres.bizframe.bean.ReturnOrgListByUserIdForUF3Bean;
import com.wellebex.jres.bizframe.bean.ReturnSsoOrgCodeByUserIdForUF3;
import com.wellebex.jres.bizframe.bean.TSysOrgBean;
import com.wellebex.jres.bizframe.bean.TSysOrgSearchBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysOrganization;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysOrgTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;
import java.util.Map;

/**
 * 
 * @Description: 机构管理
 */
@CloudService
public interface IOrganizationService {


    /**删除机构*/
    public ReturnDto deleteOrgById(TSysOrgBean bean);


    /**
     * @Title: addOrg
     * @Description: 添加机构
	 * @param orgBean  org 实体对象
     * @Return ReturnDto
     */
    @CloudFunction(functionId = "110801", apiUrl = "addOrg")
    ReturnDto addOrg(TSysOrgBean orgBean);

    /**
     * @Title: updateOrg
     * @Description: 修改 机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110802", apiUrl = "updateOrg")
    ReturnDto updateOrg(TSysOrgBean orgBean);

    /**
     * @Title: deleteOrgBatchByIds
     * @Description: 批量删除机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110803", apiUrl = "deleteOrgBatchByIds")
    ReturnDto deleteOrgBatchByIds(TSysOrgBean orgBean);

    /**
     * @Title: getOrgById
     * @Description: 通过ID获取机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110804", apiUrl = "getOrgById")
    TSysOrganization getOrgById(TSysOrgBean orgBean);

    /**
     * @Title: getOrgListByPage
     * @Description: 机构列表
     * @param orgBean
     */
    @CloudFunction(functionId = "110805", apiUrl = "getOrgListByPage")
    DataSet<TSysOrganization> getOrgListByPage(TSysOrgBean orgBean);


    /**
     * @Title: getOrgTreeList
     * @Description: 机构树列表
     * @param orgBean
     */
    @CloudFunction(functionId = "110825", apiUrl = "getOrgTreeList")
    List<TreeNode> getOrgTreeList(TSysOrgBean orgBean);

    /**
     * @Title: getOrgAllotUserList
     * @Description: 获取当前机构所有可分配人员
     * @param bean
     */
    @CloudFunction(functionId = "110806", apiUrl = "getOrgAllotUserList")
    DataSet<TSysUser> getOrgAllotUserList(TSysUserBean bean);

    /**
     * @Title: cancelOrg
     * @Description: 注销机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110807", apiUrl = "cancelOrg")
    ReturnDto cancelOrg(TSysOrgBean orgBean);

    /**
     * @Title: activeOrg
     * @Description: 激活 机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110808", apiUrl = "activeOrg")
    ReturnDto activeOrg(TSysOrgBean orgBean);

    /**
     * @Title: allotOrgUser
     * @Description: 分配人员 机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110809", apiUrl = "allotOrgUser")
    ReturnDto allotOrgUser(TSysOrgBean orgBean);

    /**
     * @Title: cancelOrgUser
     * @Description: 注销人员 机构
     * @param orgBean
     */
    @CloudFunction(functionId = "110810", apiUrl = "cancelOrgUser")
    ReturnDto cancelOrgUser(TSysOrgBean orgBean);

    /**
     * @Title: orgTree
     * @Description: 获取机构树形图
     * @param orgBean
     */
    @CloudFunction(functionId = "110811", apiUrl = "orgTree")
    List<TreeNode> orgTree(TSysOrgBean orgBean);

    /**
     * @Title: getAllParentsListByChildId
     * @Description: 获取机构树所有父节点
     * @param orgBean
     */
    @CloudFunction(functionId = "110812", apiUrl = "getAllParentsListByChildId")
    List<TSysOrganization> getAllParentsListByChildId(TSysOrgBean orgBean);

    /**
     * @Title: getAllChildsByParentId
     * @Description: 获取机构树节点所有子节点
     * @param parentOrgBean
     */
    @CloudFunction(functionId = "110813", apiUrl = "getAllChildsByParentId")
    List<TSysOrganization> getAllChildsByParentId(TSysOrgBean parentOrgBean);

    /**
     * @Title: getOrgRoot
     * @Description: 获取机构树根节点
     */
    @CloudFunction(functionId = "110814", apiUrl = "getOrgRoot")
    TSysOrganization getOrgRoot();

    /**
     * @Title: getAllParentsTreeByChildId
     * @Description: 获取指定节点到根的树形
     * @param orgBean
     */
    @CloudFunction(functionId = "110815", apiUrl = "getAllParentsTreeByChildId")
    List<TreeNode> getAllParentsTreeByChildId(TSysOrgBean orgBean);

    /**
     * @Title: getAllChildsTreeByParentId
     * @Description: 获取节点的下层树形
     * @param orgBean
     */
    @CloudFunction(functionId = "110816", apiUrl = "getAllChildsTreeByParentId")
    List<TreeNode> getAllChildsTreeByParentId(TSysOrgBean orgBean);


    /**
     * @Title: getOrgList
     * @Description: 获取所有机构
     */
    @CloudFunction(functionId = "110817", apiUrl = "getOrgList")
    List<TSysOrganization> getOrgList(TSysOrgBean bean);


    /**
     * @Title: getOrgUserListByUserId
     * @Description: 根据userId（借口传值）， 获取机构列表
     * @param orgBean
     */
    @CloudFunction(functionId = "110818", apiUrl = "getOrgUserListByUserId")
    List<TSysOrganization> getOrgUserListByUserId(TSysOrgBean orgBean);


    /**
     * @Title: getBranchCtrlStr
     * @Description: 获取UF2.0营业网点控制策略
     */
    @CloudFunction(functionId = "110819", apiUrl = "getBranchCtrlStr")
    List<BranchCtrlstrBean> getBranchCtrlStr();


    /**
     * @Title: getAllOrg
     * @Description: 根据自定义SQL获取机构
     */
    @CloudFunction(functionId = "110820", apiUrl = "getAllOrg")
    List<TSysOrganization> getAllOrg(TSysOrgBean bean);

    /**
     * @Title: getTSysOrgSystemList
     * @Description: 获取机构树，用于UF2.0同步用户（不能改，勿删除）
     */
    @CloudFunction(functionId = "110821", apiUrl = "getTSysOrgSystemList")
    List<TSysOrganization> getTSysOrgSystemList(TSysOrgBean bean);


	/**
     * @Title: updateOrgApprovalStatus
     * @Description: 修改机构审批状态
     * @param bean
     */
    @CloudFunction(functionId = "111513", apiUrl = "updateOrgApprovalStatus")
    ReturnDto updateOrgApprovalStatus(TSysOrgBean bean);
	
    /**
     * @Title: insertOrgListForBatch
     * @Description:  批量插入批复后的机构
     * @param orgList
     * @Return ResultDto
     */
    @CloudFunction(functionId = "110822", apiUrl = "insertOrgListForBatch")
    ResultDto insertOrgListForBatch(@CloudFunctionParam("org_list") List<TSysOrganization> orgList,
    @CloudFunctionParam("operator_code") String operatorCode,@CloudFunctionParam("tenant_id") String tenantID,
    @CloudFunctionParam("system_no") String systemNo);
    
    /**
     * Shares its signature, TSysOrgBean in and List<TSysOrganization> out, with getOrgList
     * (110817), getAllOrg (110820) and getTSysOrgSystemList (110821). The compiler therefore
     * cannot catch a call that reaches the wrong one of these four, and callers must pick by
     * method name.
     */
    @CloudFunction(functionId = "110823", apiUrl = "getAllOrgList")
    List<TSysOrganization> getAllOrgList(TSysOrgBean orgBean);
    
    /**
     * Takes the search bean rather than TSysOrgBean. It wraps TSysOrgTreeNode items in the same
     * DataSet container that getOrgListByPage uses for TSysOrganization, while every other tree
     * query in this interface returns a bare list.
     */
    @CloudFunction(functionId = "110824", apiUrl = "getAllOrgTree")
    DataSet<TSysOrgTreeNode> getAllOrgTree(TSysOrgSearchBean searchBean);
    
    /**
     * One of two methods here, with getOrgCateByOrgId, whose request is the TSysOrganization
     * domain type instead of a bean. It returns the same TSysOrgTreeNode item type as
     * getAllOrgTree, but as a plain list without the DataSet wrapper.
     */
    @CloudFunction(functionId = "110826", apiUrl = "getAllOrgRightTree")
    List<TSysOrgTreeNode> getAllOrgRightTree(TSysOrganization org);
    
    /**
     * Returns the matching TSysUser records as a plain list. getAllocatedUserByOrgIdsByPage
     * (110836) takes the same TSysOrgSearchBean and returns a DataSet instead, so a change to the
     * search bean affects both.
     */
    @CloudFunction(functionId = "110830", apiUrl = "getAllocatedUserByOrgIds")
    List<TSysUser> getAllocatedUserByOrgIds(TSysOrgSearchBean searchBean);
    
    /**
     * @Title: batchSaveOrg
     * @Description:  批量保存机构
     * @param org
     * @Return com.wellebex.jres.bizframe.vo.ReturnDto
     */
    @CloudFunction(functionId = "110831", apiUrl = "batchSaveOrg")
    public ReturnDto batchSaveOrg(TSysOrgBean org);

    /**
     * @Title: exportOrgExcel
     * @Description:  导出excel
     * @param searchBean
     * @Return java.util.Map<java.lang.String,java.lang.Object>
     */
    @CloudFunction(functionId = "110832", apiUrl = "exportOrgExcel")
    public Map<String, Object> exportOrgExcel(TSysOrgSearchBean searchBean);

    /**
     * @Title: downloadOrgExcelTemplate
     * @Description:  下载excel模板
     * @Return java.util.Map<java.lang.String,java.lang.Object>
     */
    @CloudFunction(functionId = "110833", apiUrl = "downloadOrgExcelTemplate")
    public Map<String, Object> downloadOrgExcelTemplate();

    /**
     * @Title: getAllParentsListByOrgId
     * @Description:  获取机构树所有父节点
     * @param map
     * @Return java.util.List<com.wellebex.jres.bizframe.vo.TreeNode>
     */
    @CloudFunction(functionId = "110834", apiUrl = "getAllParentsListByOrgId")
    public List<TreeNode> getAllParentsListByOrgId(GetAllParentOrChildListBean map);

    /**
     * @Title: getAllChildListByOrgId
     * @Description: 获取机构树所有子节点
     * @param map
     * @Return java.util.List<com.wellebex.jres.bizframe.vo.TreeNode>
     */
    @CloudFunction(functionId = "110835", apiUrl = "getAllChildListByOrgId")
    public List<TreeNode> getAllChildListByOrgId(GetAllParentOrChildListBean map);

    /**
     * The DataSet counterpart of getAllocatedUserByOrgIds, under its own functionId. Its request
     * type TSysOrgSearchBean is also used by getAllOrgTree and exportOrgExcel, so a field added
     * there reaches all four methods.
     */
    @CloudFunction(functionId = "110836", apiUrl = "getAllocatedUserByOrgIdsByPage")
    DataSet<TSysUser> getAllocatedUserByOrgIdsByPage(TSysOrgSearchBean searchBean);

    /**
     * One of five methods mapping TSysOrgBean to List<TreeNode>, alongside getOrgTreeList,
     * orgTree, getAllParentsTreeByChildId and getAllChildsTreeByParentId. A change to TreeNode
     * touches all of them, and only functionId 110837 and its apiUrl distinguish this one.
     */
    @CloudFunction(functionId = "110837", apiUrl = "getOrgTreeWithAssignedOrg")
    List<TreeNode> getOrgTreeWithAssignedOrg(TSysOrgBean orgBean);

    /**
     * Takes its own OrgSync bean instead of TSysOrgBean and reports its outcome through ReturnDto,
     * like the interface's other write operations.
     */
    @CloudFunction(functionId = "110838", apiUrl = "orgSync")
    ReturnDto orgSync(OrgSync orgSync);

    /**
     * Has the same shape as orgSync: a dedicated OrgPropel request bean in and ReturnDto out,
     * under the next functionId, 110839.
     */
    @CloudFunction(functionId = "110839", apiUrl = "orgPropel")
    ReturnDto orgPropel(OrgPropel orgPropel);

    /**
     * Has the same TSysOrgBean-to-DataSet<TSysOrganization> shape as getOrgListByPage,
     * getOrgListBytMenuOrg, getSsoOrgCodeByPage and getOrgListByPageForZhaoShang. The compiler
     * cannot tell these five apart, so callers must choose the right method by name.
     */
    @CloudFunction(functionId = "110840", apiUrl = "getOrgListForChooseByPage")
    DataSet<TSysOrganization> getOrgListForChooseByPage(TSysOrgBean orgBean);

    /**
     * Another of the five TSysOrgBean-to-DataSet<TSysOrganization> queries, with functionId 110841
     * directly after getOrgListForChooseByPage.
     */
    @CloudFunction(functionId = "110841", apiUrl = "getOrgListBytMenuOrg")
    DataSet<TSysOrganization> getOrgListBytMenuOrg(TSysOrgBean orgBean);
    
    /**
     * Returns a plain list of ReturnOrgListByUserIdForUF3Bean. getOrgDataSetByUserIdForUF3 takes
     * the same GetOrgListByUserIdForUF3Bean and wraps the same item type in a DataSet, so changes
     * to either the request or the result bean apply to both.
     */
    @CloudFunction(functionId = "110844", apiUrl = "getOrgListByUserIdForUF3")
    List<ReturnOrgListByUserIdForUF3Bean> getOrgListByUserIdForUF3(GetOrgListByUserIdForUF3Bean bean);

    /**
     * The DataSet form (110845) of the list query declared just above under 110844. Both share the
     * request and item types.
     */
    @CloudFunction(functionId = "110845", apiUrl = "getOrgDataSetByUserIdForUF3")
    DataSet<ReturnOrgListByUserIdForUF3Bean> getOrgDataSetByUserIdForUF3(GetOrgListByUserIdForUF3Bean bean);

    /**
     * Uses a dedicated request bean and returns a list of its paired
     * GetRoleOrgListForUF3RetrunBean. Its functionId 110847 is declared before 110846, so ids here
     * do not follow declaration order.
     */
    @CloudFunction(functionId = "110847", apiUrl = "getRoleOrgListForUF3")
    List<GetRoleOrgListForUF3RetrunBean> getRoleOrgListForUF3(GetRoleOrgListForUF3RequestBean bean);

    /**
     * @param bean
     * @Title: getSsoOrgCodeByPage
     * @Description: websso查询机构列表
     */
    @CloudFunction(functionId = "110846", apiUrl = "getSsoOrgCodeByPage")
    DataSet<TSysOrganization> getSsoOrgCodeByPage(TSysOrgBean bean);

    /**
     * @param tSysOrganization
     * @Title: getOrgCateByOrgId
     * @Description: 查询机构分类
     */
    @CloudFunction(functionId = "110848", apiUrl = "getOrgCateByOrgId")
    String getOrgCateByOrgId(TSysOrganization tSysOrganization);

    /**
     * Returns TSysOrganization domain objects directly, unlike getOrgListByUserIdForUF3 and
     * getSsoOrgCodeByUserIdForUF3, which return result beans of their own.
     */
    @CloudFunction(functionId = "110849", apiUrl = "getOrgByBranchTypeAndKindForUF3")
    List<TSysOrganization> getOrgByBranchTypeAndKindForUF3(GetOrgByBranchTypeAndKindForUF3Bean bean);

    /**
     * From here the functionIds count down (110800, 110799, 110798, 110797), below the first id,
     * 110801. Taking the last declared id plus one, 110797 + 1 = 110798, would therefore collide
     * with getChildOrgCodesByUserId.
     */
    @CloudFunction(functionId = "110800", apiUrl = "getSsoOrgCodeByUserIdForUF3")
    List<ReturnSsoOrgCodeByUserIdForUF3> getSsoOrgCodeByUserIdForUF3(GetSsoOrgCodeByUserIdForUF3Bean bean);

    /**
     * Shares both its request and response bean with getChildOrgCodesByUserId, so an edit to
     * GetOrgCodeByUserIdReqBean or GetOrgCodeByUserIdResBean changes both functions.
     */
    @CloudFunction(functionId = "110799", apiUrl = "getOrgCodeByUserId")
    GetOrgCodeByUserIdResBean getOrgCodeByUserId(GetOrgCodeByUserIdReqBean getOrgCodeByUserIdReqBean);

    /**
     * Uses the same request and response bean pair as getOrgCodeByUserId, under functionId 110798.
     * Only the method name, functionId and apiUrl separate the two.
     */
    @CloudFunction(functionId = "110798", apiUrl = "getChildOrgCodesByUserId")
    GetOrgCodeByUserIdResBean getChildOrgCodesByUserId(GetOrgCodeByUserIdReqBean getOrgCodeByUserIdReqBean);

    /**
     *  
      * @Title: getOrgListByPageForZhaoShang 
      * @Description: 自定义当前机构修改当前允许分割的网点，解除与childorgcode的耦合
      * @param bean
     */
    @CloudFunction(functionId = "110797", apiUrl = "getOrgListByPageForZhaoShang")
    DataSet<TSysOrganization> getOrgListByPageForZhaoShang(TSysOrgBean bean);
    
}
