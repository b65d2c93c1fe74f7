package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.MenuTreeNode;
import com.wellebex.jres.bizframe.bean.ModifyMenuObj;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.bean.TSysMenuSearchBean;
import com.wellebex.jres.bizframe.bean.TSysRoleBean;
import com.wellebex.jres.bizframe.bean.TSysUserBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysRole;
import com.wellebex.jres.bizframe.domain.TSysUser;
import com.wellebex.jres.bizframe.vo.ResultDto;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TSysMenuTreeNode;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 
* @ClassName: IMenuService 
* @Description: TODO(菜单接口，包含菜单增删改查操作并且包含用户角色菜单关系的操作) 
 *
 */
public interface IMenuService {
    /** 
    * @param tSysMenu 菜单信息bean
    * @Title: save 
    * @Description: TODO(保存菜单) 
    */
    ReturnDto save(TSysMenuBean tSysMenu);

    /** 
    * @param tSysMenu 菜单信息bean
    * @Title: update 
    * @Description: TODO(更新菜单) 
    */
    ReturnDto update(TSysMenuBean tSysMenu);
    /** 
    * @param id 菜单ID
    * @return ReturnDto 返回类型
    * @Title: deleteById 
    * @Description: TODO(删除菜单) 
    */
    ReturnDto deleteById(Serializable id, String systemName);
    /** 
    * @param id 菜单ID
    * @return TSysMenu 类型
    * @Title: getById 
    * @Description: TODO(根据id查询菜单信息) 
    */
    TSysMenu getById(Serializable id);
    
    /** 
    * @param tSysMenuSearchBean 菜单查询所需bean
    * @return DataSet<TSysMenu>
    * @Title: getMenuListByPage 
    * @Description: TODO(菜单分页获取) 
    */
    DataSet<TSysMenu> getMenuListByPage(TSysMenuBean tSysMenuSearchBean);
    
    /** 
    * @param roleIds 角色ID
    * @param userId 用户ID
    * @param systemName 系统名称
    * @return List<TSysMenu>  返回该用户角色，拥有的所有菜单 如果角色信息和用户信息都为空则返回所有菜单信息
    * @Title: getAllMenu 
    * @Description: TODO(获取所有菜单) 
    */
    List<TSysMenu> getAllMenu(String roleIds, String userId, String systemName, String tenantId);
    /** 
    * @param menuId 权限ID
    * @param kindId 子系统ID
    * @return ReturnDto
    * @Title: deleteMenuIdAndKindId 
    * @Description: TODO(删除权限对应的系统) 
    */
    ReturnDto deleteMenuIdAndKindId(String menuId, String kindId,String systemName, String userId, String tenantId);
    /** 
    * @param tSysRole 角色信息Bean 包含从角色接口中继承的分页查询条件与排序条件 以及自己的扩展查询条件{permId属性(必填)，系统编码}
    * @return List<TSysRole>
    * @Title: getRoleHasRightsByMenu 
    * @Description: TODO(根据permId获取所有该权限点下的所有用户角色【真实拥有的】) 
    */
    List<TSysRole> getRoleHasRightsByMenu(TSysMenuBean tSysRole);
    /** 
    * @param tSysRole 角色信息Bean 包含从角色接口中继承的分页查询条件与排序条件 以及自己的扩展查询条件{permId属性(必填)，系统编码}
    * @return List<TSysRole> 
    * @Title: getRoleNoRightsByMenu 
    * @Description: TODO(根据permId获取所有该权限点下的所有用户角色【真实缺少的】) 
    */
    List<TSysRole> getRoleNoRightsByMenu(TSysMenuBean tSysRole);
    
    /** 
    * @param tSysRole 菜单信息Bean 包含从菜单接口中继承的分页查询条件与排序条件 以及自己的扩展查询条件{permId属性(必填)，系统编码}
    * @return List<TSysUser>
    * @Title: getUserHasRightsByMenu 
    * @Description: TODO(根据permId获取所有该权限点下的所有用户【真实拥有的】) 
    */
    List<TSysUser> getUserHasRightsByMenu(TSysMenuBean tSysRole);
    /** 
     * @param tSysRole 菜单信息Bean 包含从菜单接口中继承的分页查询条件与排序条件 以及自己的扩展查询条件{permId属性(必填)，系统编码}
     * @return List<TSysUser>
     * @Title: getUserNoRightsByMenu 
     * @Description: TODO(根据permId获取所有该权限点下的所有用户【真实缺少的】) 
     */
    List<TSysUser> getUserNoRightsByMenu(TSysMenuBean tSysRole);
     
    /** 
    * @param tSysUserBean 用户信息Bean 包含从用户接口中继承的分页查询条件与排序条件 以及自己的扩展查询条件{permId属性(必填)，系统编码}
    * @return DataSet<TSysUser>
    * @Title: getUsersByMenu 
    * @Description: TODO(根据permId获取所有该权限点下的所有用户)
    */
    DataSet<TSysUser> getUsersByMenu(TSysUserBean tSysUserBean);
    /** 
    * @param tSysRoleBean 角色信息Bean 包含从角色接口中继承的分页查询条件与排序条件 以及自己的扩展查询条件{permId属性(必填)，系统编码}
    * @return DataSet<TSysRole>
    * @Title: getRolesByMenu 
    * @Description: TODO(根据permId获取所有该权限点下的所有角色【真实缺少的】)
    */
    public DataSet<TSysRole> getRolesByMenu(TSysRoleBean tSysRoleBean);
    
    /** 
    * @param systemInvolved 系统范围
    * @param operator 操作员
    * @param auth_mode 授权模式
    * @Title: insertUserMenuRights 
    * @Description: TODO(用户授权) 
    */
    ReturnDto insertUserMenuRights(String systemInvolved, String operator, String auth_mode, String authdate, String operate_date, String startTime, String endTime);
    /** 
    * @param system_involved 系统范围
    * @param operator 操作员
    * @param auth_mode 授权模式
    * @Title: insertRoleMenuRights 
    * @Description: TODO(角色授权) 
    */
    ReturnDto insertRoleMenuRights(String system_involved, String operator, String auth_mode,String authOrder, String authdate, String operate_date, String startTime);

    /** 
    * @param system_involved 系统范围
    * @param operator 操作员
    * @param auth_mode 授权模式
    * @Title: delUserMenuRights 
    * @Description: TODO(取消用户授权) 
    */
    ReturnDto delUserMenuRights(String system_involved, String operator, String auth_mode,String authOrder, String authdate, String operate_date, String startTime);
    /** 
    * @param system_involved 系统范围
    * @param operator 操作员
    * @param auth_mode 授权模式
    * @Title: delRoleMenuRights 
    * @Description: TODO(取消角色授权) 
    */
    ReturnDto delRoleMenuRights(String system_involved, String operator, String auth_mode,String authOrder, String authdate, String operate_date, String startTime);
    /**
     * 通过json文件的形式导入菜单配置
     * @param jsonFile json文件
     * @param systemCode 系统编码
     * @param tenantId 租户Id
     * @param operator 操作员
     * @return 返回导入是否成功
     */
	ReturnDto importMenu(File jsonFile,String systemCode,String tenantId,String operator, String erroTip );
	/**
	 * 提供给用户一份标准的菜单模板，用户按照模板填写自己的菜单信息，再调用上面那个菜单导入的接口来进行批量导入。
	 * @return 返回下载的path路径
	 */
	Map<String, Object> downloadMenuExcelTemplate();
	/**
	 * 根据条件展示出的菜单信息导出Excel表格。
	 * @param menu 菜单信息
	 * @return 返回下载的Excel数据流。
	 */
	Map<String, Object> exportMenuExcel(TSysMenu menu);
	
	/**
	 * 拖拽菜单
	 * @param start
	 * @param end
	 * @param type
	 * @param systemName
	 * @param userId
	 * @return
	 */
	ReturnDto dragAndDropMenu(String start, String end, String type,String systemName, String userId, String tenantId, String roleIds,String language);

	/**
	 * 两侧Grid的过滤方法
	 * 
	 * @param searchBean
	 * @return
	 */
	DataSet<TSysMenuTreeNode> getAllMenuTree(TSysMenuSearchBean searchBean);

	/**根据菜单ID查询菜单下所属角色用户(授权修改)
	 * @param menuId
	 * @param funcCodes 
	 * @return
	 */
	ModifyMenuObj getMenuById(String systemName, String menuId, String funcCodes);
	/**
	 * 保存菜单权限
	 * 
	 * @param systemName
	 * @param permId 菜单权限ID
	 * @param userIds
	 * @param roleIds 角色数据权限信息
	 * @return
	 */
	ReturnDto saveMenuRights(String systemName, String permId, String userIds, String roleIds);
	
	/**
	 * 撤展页面，批量将菜单信息授权给角色
	 * @param tSysMenu
	 * @return
	 */
	ReturnDto addMenu(TSysMenuBean tSysMenu);
	
	/**
	 * 撤展页面，编辑菜单信息
	 * @param tSysMenu
	 * @return
	 */
	ReturnDto editMenu(TSysMenuBean tSysMenu);
	
	/**
	 * 撤展页面,批量操作授权给角色
	 * @param sysName
	 * @param menuList 菜单列表
	 * @param roleId 塞角色权限信息数组
	 * @param operator 操作员信息
	 * @param currentTenant 租户信息 
	 * @return
	 */
	ResultDto batchInsertRoleRightByMenuList(String sysName,List<TSysMenu> menuList, String roleId, String operator,
			String currentTenant);
	
	/**用户待授权列表
	 * @param tSysUserBean
	 * @return
	 */
	List<TSysUser> getUsersByMenuList(TSysUserBean tSysUserBean);
	/**角色待授权列表
	 * @param tSysRole
	 * @return
	 */
	List<TSysRole> getRolesByMenuList(TSysRoleBean tSysRole);

	/**获取所有菜单并包含根菜单
	 * @param tSysMenu
	 * @return
	 */
	List<TSysMenu> getAllMenuListWithRoot(TSysMenu tSysMenu);
	
	/**
	 * Exports the menu table as SQL text for the menus chosen by the search bean. Unlike
	 * exportMenuExcel, this returns a Map of String to String, so both keys and values are plain
	 * text. The filter type is TSysMenuSearchBean, the same bean getAllMenuTree uses, not the
	 * TSysMenu entity that the Excel export takes. A change to either filter bean therefore
	 * affects a different set of exports.
	 */
	Map<String, String> exportMenuTableSql(TSysMenuSearchBean tSysMenuSearchBean);
	
	/**
	 * Looks up menu tree nodes by a menu name value, limited by user id, account and tenant. It
	 * returns MenuTreeNode from the bean package, not TSysMenuTreeNode. The argument order is
	 * value first, then userId, account and tenantId; all four are Strings, so swapping them still
	 * compiles.
	 */
	List<MenuTreeNode> getMenuByUserIdAndMenuName(String value, String userId, String account, String tenantId);
}
