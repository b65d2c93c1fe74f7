package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeRequestBean;
import com.wellebex.jres.bizframe.bean.CheckUserRightByMenuCodeResponseBean;
import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.GetMenuPathByMenuNameBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoBean;
import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoResult;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdBean;
import com.wellebex.jres.bizframe.bean.GetUserRightByUserIdOrOrgIdResultBean;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.ModifyMenuObj;
import com.wellebex.jres.bizframe.bean.SetMenuRightByMenuCodeForO45Bean;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSubTransBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysRoleSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysSubTransMenuBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.cloud.bean.GetMenuByMenuTypeTabBean;
import com.wellebex.jres.bizframe.cloud.bean.GetMenuByMenuTypeTabUserBean;
import com.wellebex.jres.bizframe.cloud.bean.GetMenuByUserIdAndMenuNameBean;
import com.wellebex.jres.bizframe.cloud.bean.RoleSubTransForMenusRightFlagBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudFunctionParam;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.io.File;
import java.util.List;
import java.util.Map;

@CloudService
public interface IMenuService {

    /**
     * 功能说明：保存菜单
     * <p>
     * 功能号：110301
     * @param tSysMenuBean 菜单数据传输对象
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110301", apiUrl = "saveMenu")
    ReturnDto saveMenu(TSysMenuBean tSysMenuBean);

    /**
     * 功能说明：修改菜单
     * <p>
     * 功能号：110302
     * @param tSysMenuBean 菜单数据传输对象
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110302", apiUrl = "updateMenu")
    ReturnDto updateMenu(TSysMenuBean tSysMenuBean);

    /**
     * 功能说明：删除菜单
     * <p>
     * 功能号：110303
     * @param tSysMenuBean 菜单数据传输对象
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110303", apiUrl = "deleteMenuById")
    ReturnDto deleteMenuById(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110304
     * 功能说明：获取菜单|修改菜单
     * 入口参数：menu_id，menu_code 菜单编号 或者 菜单id（均可），kind_code当前菜单分类
     * 出口参数：固定字段名如下  = map
     * 修改记录：
     *
     * @param tSysMenuBean
     * @return ModifyMenuObj  {"menu":{"menu_code":"dd","menu_name":"dd","parent_menu_code":"000001","menu_desc":"dd","order_num":6,"end_date":20990101,"menuType":1,"kind_code":"menu_type"},"appList":[{"app_code":"00","app_icon":null,"app_icon_url":"app/mdm.png","app_index":null,"app_name":"公共应用","app_type":"","index_params":null},{"app_code":"00","app_icon":null,"app_icon_url":"app/wsdl.png","app_index":null,"app_name":"CS应用","app_type":"","index_params":null},{"app_code":"00","app_icon":null,"app_icon_url":"app/BUSINESS-ANALYSIS.png","app_index":null,"app_name":"BS应用","app_type":"","index_params":null}],"menuSubTransExp":[{"api":"/realtoken/querySubApi","app_code":"mdm","sub_trans_code":"00011","sub_trans_desc":"权限系统子交易"}],"roles":[{"role_code":"role","role_name":"租户管理员","role_desc":null,"province":"","city":"","county":"","org_code":"-1","org_kind_code":"020201","role_malll":"","default_home_page":null}],"menu_code":"000001","pageName":null}
     */
    @CloudFunction(functionId = "110304", apiUrl = "getMenuById")
    ModifyMenuObj getMenuById(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110318
     * 功能说明：根据菜单数组按照排序规则获取菜单
     * 入口参数：menu_id 和 menu_code 菜单编号数组或者 菜单id数组（均可），kind_code 当前菜单分类列表
     * 出口参数：固定字段名如下  = map
     * 修改记录：
     * @param tSysMenuBean tSysMenuBean
     * @return List<ModifyMenuObj>
     */
    @CloudFunction(functionId = "110318", apiUrl = "getMenuByIds")
    List<ModifyMenuObj> getMenuByIds(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110305
     * 功能说明：获取菜单列表
     * 入口参数：菜单对象信息|菜单分类信息
     * 出口参数：{"total":6, "rows":left_menu_info}
     * 修改记录：
     * @param tSysMenuBean
     * @return DataSet<TSysMenu>
     */
    @CloudFunction(functionId = "110305", apiUrl = "getMenuListByPage")
    DataSet<TSysMenu> getMenuListByPage(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110306
     * 功能说明：根据用户组织，租户，角色获取真实树菜单
     * 入口参数：sub_system_code 子系统编码，tenant_id 租户，parent_menu_code 父菜单编码 sub_system_code=0 parent_menu_code=0 获取全部一级菜单
     * 出口参数：treemenu 树状的菜单结构
     * @param tSysMenuBean
     * @return List<TreeNode>
     */
    @CloudFunction(functionId = "110306", apiUrl = "getMenuTreeList")
    List<TreeNode> getMenuTreeList(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110307
     * 功能说明：根据类别ID和菜单ID删除菜单
     * 入口参数：kind_code 类别ID  menu_code 菜单id sub_system_code  子系统id
     * 出口参数：
     * @param tSysMenuBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110307", apiUrl = "deleteMenuByMenuIdAndKindId")
    ReturnDto deleteMenuByMenuIdAndKindId(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110308
     * 功能说明：获取菜单已授权角色|或者没有授权的角色
     * 入口参数：menu_code 菜单code
     * 出口参数：roleList
     * 修改记录：
     * @param tSysMenuBean
     * @return List<TSysRole>
     */
    @CloudFunction(functionId = "110308", apiUrl = "getRoleHasRightsByMenu")
    List<TSysRole> getRoleHasRightsByMenu(TSysMenuBean tSysMenuBean);

    /**
     * Function 110309 pairs with 110308. Both take a TSysMenuBean and return role lists, and this
     * one returns the roles that are not authorised for the menu. Keep the two ids distinct, since
     * each is routed separately.
     */
    @CloudFunction(functionId = "110309", apiUrl = "getRoleNoRightsByMenu")
    List<TSysRole> getRoleNoRightsByMenu(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110310
     * 功能说明：获取菜单已授权用户|或者没有授权的用户
     * 入口参数：menu_code 菜单编码
     * 出口参数：userList
     * 修改记录：
     * @param tSysMenuBean
     * @return List<TSysUser>
     */
    @CloudFunction(functionId = "110310", apiUrl = "getUserHasRightsByMenu")
    List<TSysUser> getUserHasRightsByMenu(TSysMenuBean tSysMenuBean);

    /**
     * Function 110311 pairs with 110310. Both take a TSysMenuBean and return user lists, and this
     * one returns the users that are not authorised for the menu.
     */
    @CloudFunction(functionId = "110311", apiUrl = "getUserNoRightsByMenu")
    List<TSysUser> getUserNoRightsByMenu(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110312
     * 功能说明：分页获取菜单已授权用户，增加用户管理类别过滤
     * 入口参数：menu_code 菜单编码 权限类型（用户、角色）kind_code
     * 出口参数：userList
     * 修改记录：
     * @param userBean
     * @return DataSet<TSysUser>
     */
    @CloudFunction(functionId = "110312", apiUrl = "getUsersPageByMenu")
    DataSet<TSysUser> getUsersPageByMenu(TSysUserBean userBean);

    /**
     * 功能号：110331
     * 功能说明：获取菜单已授权用户，不分页，增加用户管理类别过滤
     * 入口参数：menu_code 菜单编码
     * 出口参数：userList
     * 修改记录：
     * @param userBean
     * @return List<TSysUser>
     */

    @CloudFunction(functionId = "110331", apiUrl = "getUsersByMenuList")
    List<TSysUser> getUsersByMenuList(TSysUserBean userBean);

    /**
     * 功能号：110313
     * 功能说明：分页获取菜单已授权角色
     * 入口参数：menu_code 菜单编码
     * 出口参数：rolesList
     * 修改记录：
     * @param roleBean
     * @return DataSet<TSysRole>
     */
    @CloudFunction(functionId = "110313", apiUrl = "getRolesByMenu")
    DataSet<TSysRole> getRolesByMenu(TSysRoleBean roleBean);

    /**
     * 功能号：110332
     * 功能说明：不分页,获取菜单已授权角色
     * 入口参数：menu_code 菜单编码
     * 出口参数：rolesList
     * 修改记录：
     * @param roleBean
     * @return List<TSysRole>
     */

    @CloudFunction(functionId = "110332", apiUrl = "getRolesByMenuList")
    List<TSysRole> getRolesByMenuList(TSysRoleBean roleBean);


    /**
     * 功能号：110314
     * 功能说明：批量插入用户菜单权限
     * 入口参数：user_code menu_code
     * 出口参数：
     * 修改记录：
     * @param tSysMenuBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110314", apiUrl = "saveUserMenuRights")
    ReturnDto saveUserMenuRights(TSysMenuBean tSysMenuBean);

    /**
     * Function 110315 is the role counterpart of 110314. It takes the same TSysMenuBean but writes
     * role menu rights, not user rights. Function 110317 removes what this inserts.
     */
    @CloudFunction(functionId = "110315", apiUrl = "insertRoleMenuRights")
    ReturnDto insertRoleMenuRights(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110316
     * 功能说明：删除用户的菜单码及子交易码权限
     * 入口参数：user_code menu_code
     * 出口参数：
     * 修改记录：
     * @param tSysMenuBean tSysMenuBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110316", apiUrl = "deleteUserMenuRights")
    ReturnDto deleteUserMenuRights(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110317
     * 功能说明：删除角色的菜单码及子交易码权限
     * 入口参数：roleCode menuCode
     * 出口参数：
     * 修改记录：
     * @param tSysMenuBean tSysMenuBean
     * @return ReturnDto
     */


    @CloudFunction(functionId = "110317", apiUrl = "deleteRoleMenuRights")
    ReturnDto deleteRoleMenuRights(TSysMenuBean tSysMenuBean);

    /**
     * 功能号：110325
     * 功能说明：批量插入菜单接口
     * 入口参数：menu_list 菜单列表 用户编号 租户
     * 出口参数：菜单编号的字符串组合，可以和传入的菜单中的编号一一对应
     * 修改记录：
     * @return ResultDto
     */

    @CloudFunction(functionId = "110325", apiUrl = "insertMenuForBatch")
    ResultDto insertMenuForBatch(@CloudFunctionParam("menu_list") List<TSysMenu> list, @CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("tenant_id") String tenant_id);

    /**
     * 功能号：110326
     * 功能说明：批量插入菜单对应子交易数据
     * 入口参数：subtrans_list ：子交易编号列表 menu_code:菜单编号 operator_code 用户编号  tenant_id 租户
     * 出口参数：插入是否成功
     * 修改记录：
     * @return ResultDto
     */
    @CloudFunction(functionId = "110326", apiUrl = "insertSubTransForBatch")
    ResultDto insertSubTransForBatch(@CloudFunctionParam("subtrans_list") List<TSysSubTrans> tSysSubTransList, @CloudFunctionParam("menu_code") String menu_code, @CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("tenant_id") String tenant_id);


    /**
     * 功能号：130005
     * 功能说明：导入菜单
     * @param file 文件
     * @param system_menu_code_root 父菜单编号
     * @param operator_code 操作人编号
     * @param tenant_id 租户
     * @return
     */
    @CloudFunction(functionId = "130005", apiUrl = "importMenu")
    ReturnDto importMenu(@CloudFunctionParam("file") File file,
                         @CloudFunctionParam("system_menu_code_root") String system_menu_code_root,
                         @CloudFunctionParam("operator_code") String operator_code,
                         @CloudFunctionParam("tenant_id") String tenant_id);

    /**
     * 功能号：130007
     * 功能说明：导出菜单模板
     * @return
     */
    @CloudFunction(functionId = "130007", apiUrl = "downloadMenuExcelTemplate")
    Map<String, Object> downloadMenuExcelTemplate();

    /**
     * 功能号：110327
     * 功能说明：导出菜单Excel
     * @param tSysMenu 菜单数据传输对象
     * @return Map<String, Object>
     */
    @CloudFunction(functionId = "110327", apiUrl = "exportMenuExcel")
    Map<String,Object> exportMenuExcel(TSysMenu tSysMenu);

    /**
     * 功能号：110328
     * 功能说明：获取所有菜单
     * 入口参数：无
     * 出口参数：menuList 菜单列表
     * 修改记录：
     * @param menu 菜单数据传输对象
     * @return List<TSysMenu>
     */
    @CloudFunction(functionId = "110328", apiUrl = "getAllMenuList")
    List<TSysMenu> getAllMenuList(TSysMenu menu);

    /**
     * 功能号：110329
     * 功能说明：分页查询菜单数据
     * @param menuSearchBean 菜单数据传输对象
     * @return DataSet<TSysMenuTreeNode>
     */
    @CloudFunction(functionId = "110329", apiUrl = "getAllMenuTree")
    DataSet<TSysMenuTreeNode> getAllMenuTree(TSysMenuSearchBean menuSearchBean);

    /**
     * 功能号：110330
     * 功能说明：保存菜单授权
     * @param menuBean 菜单数据传输对象
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110330", apiUrl = "saveMenuRights")
    ReturnDto saveMenuRights(TSysMenuBean menuBean);

    /**
     * 功能号：110341
     * 功能说明：菜单拖动功能，菜单内部拖动暂不支持
     * 入口参数：用户id、from_menu_id 拖动的节点Id to_menu_id 目的节点id  drag_type 拖动类型 in:内部 pre:同级之前 next:同级之后
     * 出口参数：
     * 修改记录：
     * @param menuBean
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110341", apiUrl = "dragAndDropMenu")
    ReturnDto dragAndDropMenu(TSysMenuBean menuBean);

    /**
     * 功能号：110333
     * 功能说明：新建菜单
     * @param menuBean 菜单数据传输对象
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110333", apiUrl = "addMenu")
    ReturnDto addMenu(TSysMenuBean menuBean);

    /**
     * 功能号：110334
     * 功能说明：编辑菜单
     * @param menuBean 菜单数据传输对象
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110334", apiUrl = "editMenu")
    ReturnDto editMenu(TSysMenuBean menuBean);


    /**
     * 110335
     *
     * 批量增加角色-菜单权限关系
     *
     * @param role_code 角色编号
     * @param list 菜单编号列表
     * @param operator_code 操作人
     * @param tenant_id 租户
     * @return ResultDto
     */

    @CloudFunction(functionId = "110335", apiUrl = "batchInsertRoleRightByMenuList")
    ResultDto batchInsertRoleRightByMenuList(@CloudFunctionParam("role_code") String role_code , @CloudFunctionParam("menu_list") List<TSysMenu> list, @CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("tenant_id") String tenant_id);

    /**
     * 110336
     *
     * 获取所有菜单节点列表(同步)
     * 入口参数：root_para_flag 增加返回首层数据 0 不要返回 1 返回
     * 出口参数：menu树状列表
     * 修改记录：
     *
     * @return List<TSysMenu>
     */

    @CloudFunction(functionId = "110336", apiUrl = "getAllMenuListWithRoot")
    List<TSysMenu> getAllMenuListWithRoot(TSysMenu tSysMenu);

    /**
     * 110337
     *
     * 生成菜单表数据
     *
     * @param menuSearchBean 菜单数据传输对象
     * @return Map<String, String>
     */

    @CloudFunction(functionId = "110337", apiUrl = "exportMenuTableSql")
    Map<String,String> exportMenuTableSql(TSysMenuSearchBean menuSearchBean);

    /**
     * 110340
     *
     * 根据类型和页顶菜单(第一级别之下)，获取所有子级菜单，按照层级排序，(同步)
     * 入口参数：用户id、菜单页顶编码、菜单类型（是否是界面的区分） wechat工作台 为1 非wechat为 0
     * 出口参数：menu树状列表
     * 修改记录：
     *
     * @param queryBean GetMenuByMenuTypeTabBean对象
     *
     * @return List<TSysMenu>
     */
    @CloudFunction(functionId = "110340", apiUrl = "getMenuByMenuTypeTab")
    List<TSysMenu> getMenuByMenuTypeTab(GetMenuByMenuTypeTabBean queryBean);

    /**
     * 110342
     *
     * 根据userId 和 名称模糊获取菜单列表+真实路径
     * 入口参数：
     * 出口参数：树状的菜单结构
     * 修改记录：
     * @param queryBean GetMenuByUserIdAndMenuNameBean对象
     *
     * @return List<MenuTreeNode>
     */
    @CloudFunction(functionId = "110342", apiUrl = "getMenuByUserIdAndMenuName")
    List<MenuTreeNode> getMenuByUserIdAndMenuName(GetMenuByUserIdAndMenuNameBean queryBean);

    /**
     * 110343
     *
     * 根据类型和页顶菜单(第一级别之下)，获取所有子级菜单，按照层级排序，(同步)
     * 入口参数：用户id、菜单页顶编码、菜单类型（是否是界面的区分） wechat工作台 为1 非wechat为 0
     * 出口参数：menu树状列表 不包含根节点
     * 修改记录：
     *
     * @param queryBean GetMenuByMenuTypeTabBean对象
     *
     * @return List<TSysMenu>
     */
    @CloudFunction(functionId = "110343", apiUrl = "getChildMenuByMenuTypeTab")
    List<TSysMenu> getChildMenuByMenuTypeTab(GetMenuByMenuTypeTabBean queryBean);


    /**
     * 功能号：110344
     * 功能说明：根据list批量插入sub_trans
     * 出口参数：
     *
     * @param subTransMenuBeanList
     * @param operator_code
     * @return
     */
    @CloudFunction(functionId = "110344", apiUrl = "insertSubTransForMenus")
    ReturnDto insertSubTransForMenus(@CloudFunctionParam("subTransMenuBeanList") List<TSysSubTransMenuBean> subTransMenuBeanList, @CloudFunctionParam("operator_code") String operator_code);


    /**
     * 功能号：110345
     * 功能说明：菜单树重构索引
     * 出口参数：
     * <br>
     * operator_code：操作人id
     * kind_code：类别编码 (第一级别菜单或者子系统)
     *
     * @param kind_code     类别编码
     * @param operator_code 操作人id
     * @return {
     * "rows":[],"total":1
     * }
     */
    @CloudFunction(functionId = "110345", apiUrl = "updateMenuTreeIndex")
    ResultDto updateMenuTreeIndex(@CloudFunctionParam("kind_code") String kind_code, @CloudFunctionParam("operator_code") String operator_code);

    /**
     * 功能号：110346
     * 功能说明：取得主菜单下所有子交易，子交易和用户关系,存在子交易授权，但是用户未选择的，则通过flag标识
     * 出口参数：
     * param
     * 主菜单
     * app_code
     * 子系统
     * <p>
     * param1
     * 被授权用户
     * user_code
     *
     * @param menuSubTranBean
     * @return
     */
    @CloudFunction(functionId = "110346", apiUrl = "getMenuSubTransUnionUser")
    List<TSysMenuSubTransBean> getMenuSubTransUnionUser(TSysMenuSubTransBean menuSubTranBean);

    /**
     * 功能号：110349
     * 功能说明：获取用户/角色/机构 在特定菜单下面的权限
     * 出口参数：前端展示树
     * param
     * 父菜单编号
     * parent_menu_code
     * <p>
     * param1
     * 被授权菜单
     * user_id|operator_id
     * params2 th_user_id
     *
     * @param queryBean GetUserRightByUserIdOrOrgIdBean 对象
     * @return
     */
    @CloudFunction(functionId = "110349", apiUrl = "getUserRightByUserIdOrOrgId")
    List<GetUserRightByUserIdOrOrgIdResultBean> getUserRightByUserIdOrOrgId(GetUserRightByUserIdOrOrgIdBean queryBean);

    /**
     * 功能号：110347
     * 功能说明：批量插入子交易码称,api信息
     * 出口参数：插入是否成功
     * 修改记录：
     *
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110347", apiUrl = "insertSubTransAndApi")
    ReturnDto insertSubTransAndApi(List<TSysSubTrans> list);

    /**
     * 功能号：110348
     * 功能说明：批量插入新增菜单
     * 入口参数：menu_list 菜单列表 用户编号 租户
     * 出口参数：菜单编号的字符串组合，可以和传入的菜单中的编号一一对应,增加新菜单的序号，以kind_code 为基准，
     * 修改记录：
     *
     * @return ResultDto
     */

    @CloudFunction(functionId = "110348", apiUrl = "insertMenuForBatchNew")
    ResultDto insertMenuForBatchNew(@CloudFunctionParam("menu_list") List<TSysMenu> list, @CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("tenant_id") String tenant_id);


    /**
     * 功能号：110368
     * 功能说明：根据menucode/分类 删除授权关系/子交易关系
     * 出口参数：
     * 修改参数:
     *
     * @param menu
     * @return
     */
    @CloudFunction(functionId = "110368", apiUrl = "deleteAllDataByMenuCodeAndKindCode")
    ReturnDto deleteAllDataByMenuCodeAndKindCode(TSysMenuBean menu);


    /**
     * 功能号：110369
     * 功能说明：分页获取菜单在树状目录中的路径
     * 入口参数：menu_code 菜单编码 权限类型（用户、角色）kind_code
     * 出口参数：addr
     * 修改记录：
     *
     * @param queryBean
     * @return DataSet<GetMenuPathByMenuNameBean>
     */
    @CloudFunction(functionId = "110369", apiUrl = "getMenuPathByMenuName")
    DataSet<GetMenuPathByMenuNameBean> getMenuPathByMenuName(GetMenuPathByMenuNameBean queryBean);

    /**
     * 功能号：110370
     * 功能说明：新接口，批量插入菜单接口
     * 入口参数：menu_list 菜单列表 用户编号 租户
     *          (新增菜单字段 app_name 项目代码。new_code 子系统代码， secondMenuCode 二级菜单代码， menuId 菜单ID + 学校编号，parentCode 父菜单代码， endDate 导出当前日期， menuCode 菜单编号， menuName 菜单名称， menuType 菜单类型， menuUrl 菜单URL，new_func 0代表以面的功能，1代表新增菜单， orderNum 排序， secondMenuName 二级菜单名称 )
     * (修改字段 sub_system_code 子系统编号)
     *
     *          operator_code 用户编号
     *          tenant_id 租户
     * 出口参数：菜单编号的字符串组合，可以和传入的菜单中的编号一一对应
     * 修改记录：
     * @return ResultDto
     */

    @CloudFunction(functionId = "110370", apiUrl = "insertMenuForBatchForNew")
    ResultDto insertMenuForBatchForNew(@CloudFunctionParam("menu_list") List<TSysMenu> list, @CloudFunctionParam("operator_code") String operator_code, @CloudFunctionParam("tenant_id") String tenant_id);

    /**
     * 110371
     * 获取所有菜单节点列表(异步)
     * 入口参数：用户id、父菜单编码
     * 出口参数：menu树状列表
     * 修改记录：
     *
     * @param tSysMenuBean
     * @return List<TreeNode>
     */

    @CloudFunction(functionId = "110371", apiUrl = "getAuthMenuTreeListForAsyn")
    List<TreeNode> getAuthMenuTreeListForAsyn(TSysMenuBean tSysMenuBean);

    /**
     * 110372
     * 获取菜单路径 - 针对于非层级展示的菜单
     * 入口参数：菜单id|菜单编号
     * 出口参数：menu树状列表
     * 修改记录：
     *
     * @param queryBean
     * @return List<GetUserRightByUserIdOrOrgIdResultBean>
     */
    @CloudFunction(functionId = "110372", apiUrl = "getMenuPathById")
    List<GetUserRightByUserIdOrOrgIdResultBean> getMenuPathById(GetUserRightByUserIdOrOrgIdBean queryBean);

    /**
     * 110373
     * 查询用户是否拥有指定菜单的权限
     * 入口参数：menu_code 菜单编码 user_id用户id
     * 出口参数：
     * 修改记录：
     *
     * @param requestList
     * @return
[
{
"menu_code":"000001",
"user_id":"000000",
"user_name":"租户管理员"
}
]
     * 出口参数： Y 表示user_id拥有权限
     * [
     * {
     * "menu_code": "000001",
     * "user_id": "000000",
     * "right_flag": "Y"
     * }
     * ]
     */
    @CloudFunction(functionId = "110373", apiUrl = "checkUserRightByMenuCode")
    List<CheckUserRightByMenuCodeResponseBean> checkUserRightByMenuCode(List<CheckUserRightByMenuCodeRequestBean> requestList);

    /**
     * 功能号：110374
     * 功能说明：导出全量菜单Excel
     * @return Map<String, Object>
     */
    @CloudFunction(functionId = "110374", apiUrl = "exportAllMenuExcel")
    Map<String, Object> exportAllMenuExcel();
    /**
     * 功能号：110375
     * 功能说明：插入角色和子交易以及菜单的关系
     * 出口参数：菜单编号的字符串组合，可以和传入的菜单中的编号一一对应
     * 修改记录：
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110375", apiUrl = "insertRoleSubTransForMenus")
    ReturnDto insertRoleSubTransForMenus(@CloudFunctionParam("roleSubTransMenuBeanList") List<TSysRoleSubTransMenuBean> tSysRoleSubTransMenuBeanList, @CloudFunctionParam("operator_code") String operator_code);

    /**
     * 110376 修复菜单子交易数据
     *
     * @param subTransMenuBeanList subTransMenuBeanList
     * @param operator_code        operator_code
     * @return ReturnDto
     */
    @CloudFunction(functionId = "110376", apiUrl = "insertSubTransForMenusByMdb")
    ReturnDto insertSubTransForMenusByMdb(@CloudFunctionParam("sub_trans_menu_bean_list") List<TSysSubTransMenuBean> subTransMenuBeanList, @CloudFunctionParam("operator_code") String operator_code);

    /**
     * 110377 标志位授权
     *
     * @param roleSubTransForMenusRightFlagBean
     * @return
     */
    @CloudFunction(functionId = "110377", apiUrl = "insertRoleSubTransForMenusRightFlag")
    ReturnDto insertRoleSubTransForMenusRightFlag(RoleSubTransForMenusRightFlagBean roleSubTransForMenusRightFlagBean);


    /**
     * 110378
     * 根据类型和页顶菜单(第一级别之下)，获取所有子级菜单，按照层级排序，(同步)
     * 入口参数：用户id、菜单页顶编码、菜单类型（是否是界面的区分） wechat工作台 为1 非wechat为 0
     * 出口参数：menu树状列表
     * 修改记录：
     *
     * @param queryBean GetMenuByMenuTypeTabBean对象
     *
     * @return List<TSysMenu>
     */
    @CloudFunction(functionId = "110378", apiUrl = "getMenuByMenuTypeTabNew")
    List<TSysMenu> getMenuByMenuTypeTabNew(GetMenuByMenuTypeTabBean queryBean);

    /**
     * 功能号：110379
     * 功能说明：通过子系统获取用户信息
     * 出口参数：token、user_id、user_code、user_name 、tenant_id、default_org_id、default_org_name、car_org_id、default_station_id、default_station_code、default_station_name、account、default_org_code、login_org_code字段
     * row
     * [ {
     * "token" : " ",
     * " user_id " : " ",
     * " user_code " : " ",
     * " user_name " : " ",
     * " tenant_id " : " ",
     * " default_org_id " : " ",
     * "default_org_name": " ",
     * " car_org: " ",
     * " default_station_id " : " ",
     * " default_station_code " : " ",
     * " default_station_name " : " ",
     * " account " : " ",
     * " default_org_code": " ",
     * " login_org_code ": " "
     * } ]
     * 修改参数:
     *
     * @param queryBean getUserInfoBySubSystemNoBean
     * @return List<getUserInfoBySubSystemNoResult>
     */

    @CloudFunction(functionId = "110379", apiUrl = "getUserInfoBySubSystemNoForO45")
    List<GetUserInfoBySubSystemNoResult> getUserInfoBySubSystemNoForO45(GetUserInfoBySubSystemNoBean queryBean);

    /**
     * 110380 同步
     * 根据类型和页顶菜单(第一级别之下)，获取所有子级菜单，按照层级排序，(同步)
     * 入口参数：用户id、菜单页顶编码、菜单类型（是否是界面的区分） wechat工作台 为1 非wechat为 0
     * 出口参数：menu树状列表
     * 修改记录：
     *
     * @param queryBean GetMenuByMenuTypeTabUserBean对象
     *
     * @return List<TSysMenu>
     */
    @CloudFunction(functionId = "110380", apiUrl = "getMenuByMenuTypeTabByUserId")
    List<TSysMenu> getMenuByMenuTypeTabByUserId(GetMenuByMenuTypeTabUserBean queryBean);

    /**
     * 110383
     * 根据类型和页顶菜单(第一级别之下)，获取所有子级菜单，按照层级排序，(同步)
     * 入口参数：用户id、菜单页顶编码、菜单类型（是否是界面的区分） wechat工作台 为1 非wechat为 0
     * 出口参数：menu树状列表 不包含页顶菜单
     * 修改记录：
     *
     * @param queryBean GetMenuByMenuTypeTabUserBean对象
     *
     * @return List<TSysMenu>
     */
    @CloudFunction(functionId = "110383", apiUrl = "getChildMenuByMenuTypeTabByUserId")
    List<TSysMenu> getChildMenuByMenuTypeTabByUserId(GetMenuByMenuTypeTabUserBean queryBean);

    /**
     * 功能号：110385
     * 功能说明：对外 根据菜单编码更新权限。
     * 入口参数：
     *  {
     *     "application":"MDM",  应用系统Code
     *     "em_code":"",   员工号
     *     "menu_codes":["01A704FA42CF49DAB0A64A578C1CE7C2"] 菜单编码列表
     *   }
     * 出口参数：
     * 修改记录：
     *
     * @param setMenuRightByMenuCodeForO45BeanList setMenuRightByMenuCodeForO45BeanList
     * @return
     */
    @CloudFunction(functionId = "110385", apiUrl = "setMenuRightByMenuCodeForO45")
    ReturnDto setMenuRightByMenuCodeForO45( List<SetMenuRightByMenuCodeForO45Bean> setMenuRightByMenuCodeForO45BeanList );

    /**
     * 功能号：110386
     * 功能说明：分页获取菜单已授权角色 子系统code 过滤
     * 入口参数：menu_code 菜单编码
     *         sub_system_code 子系统code
     * 出口参数：rolesList
     * 修改记录：
     * @param roleBean
     * @return DataSet<TSysRole>
     */
    @CloudFunction(functionId = "110386", apiUrl = "getRolesByMenuNew")
    DataSet<TSysRole> getRolesByMenuNew(TSysRoleBean roleBean);



    /**
     * 功能号：110387
     * 功能说明：分页获取菜单已授权用户 子系统code 过滤
     * 入口参数：
     *         sub_system_code 子系统code
     *         user_code 用户code
     * 出口参数：userList
     * 修改记录：
     * @param userBean
     * @return DataSet<TSysUser>
     */
    @CloudFunction(functionId = "110387", apiUrl = "getUsersPageByMenuNew")
    DataSet<TSysUser> getUsersPageByMenuNew(TSysUserBean userBean);


}
