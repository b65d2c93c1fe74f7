/*
 * Declares the MyBatis mapper for TSysMenu records and adds statements to the inherited tk.mybatis
 * CRUD methods. Some take the pair menuCode and kindCode, tree index strings or a parent code
 * under @Param names. Others take a TSysMenu, TSysSubTrans, TSysUserRight or TSysMenuBean whose
 * properties the statement reads directly.
 */
package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.GetUserInfoBySubSystemNoResult;
import com.wellebex.jres.bizframe.bean.TSysMenuBean;
import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysSubTrans;
import com.wellebex.jres.bizframe.domain.TSysUserRight;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

public interface TSysMenuMapper extends Mapper<TSysMenu>{

	public List<TSysMenu> getMenuListByPage(TSysMenu menu);

	public List<TSysMenu> getSelfMenuListByPage(TSysMenu menu);

	public List<TSysMenu> getMenuListWithRightByPage(TSysMenu menu);

	public List<TSysMenu> getSelfMenuListWithRightByPage(TSysMenu menu);

	public Integer generateOrderNo(String parentCode);

	public void deleteBatchByIds(@Param("ids")String[] ids);

	public void deleteById(@Param("id")String id);

	public List<TSysSubTrans> getMenuSubtrans(TSysSubTrans subTrans);

	public List<TSysSubTrans> getAllChildrensWithPermissionMenu(TSysMenu menu);

	public List<TSysUserRight> getUserHashAllRight(TSysUserRight userRight);

	public void updateMenu(TSysMenu tSysMenu);

	/**
	 * Returns the int MyBatis reports rather than void like updateMenu, and takes a TSysMenuBean
	 * instead of a TSysMenu.
	 */
	public int updateMenuByPrimaryKeySelective(TSysMenuBean tSysMenuBean);

	public List<TSysMenu> getChildMenuList(@Param("treeIdx")String treeIdx);

	public List<TSysMenu> getAllChildMenuList(TSysMenu tSysMenu);

	public int updateByMenuCodeAndKindCodeSelective(TSysMenu tsysMenu);

	public List<TSysMenu> getTransMenuList();

	/**
	 * Returns a List even though it takes both key parts, so no match gives an empty list and
	 * several matches raise no too-many-results error.
	 */
	public List<TSysMenu> getMenuByPrimaryKey(@Param("menuCode")String menuCode,@Param("kindCode")String kindCode);

	public void deleteMenuByPrimaryKey(@Param("menuCode")String menuCode,@Param("kindCode")String kindCode);

	public void updateMenuChildsIndex(@Param("kindCode")String kindCode,@Param("placeKindCode")String placeKindCode,@Param("treeIdx")String treeIdx,
			@Param("placeTreeIdx")String placeTreeIdx,@Param("gragTreeIdx")String gragTreeIdx);

	public void updateMenuOrderAndParentCode(TSysMenu tSysMenu);

	public void updateMenuOrderByMenu(TSysMenu tSysMenu);

	/**
	 * Boxed Integer, so when the statement yields null, for example no matching row, callers get
	 * null rather than 0.
	 */
	public Integer getMaxOrderNo(@Param("kindCode")String kindCode,@Param("parentCode")String parentCode);

	public void updateRootMenuOrder(TSysMenu menu);

	public List<TSysMenu> getRootMenuOrder(TSysMenu menu);

	public void updateOrderNo(TSysMenu menu);

	public List<TSysMenu> getDirectChildrenMenuByParentId(TSysMenu menu);

	public List<TSysMenu> getKindListByUserId(@Param("userId")String userId);

	public List<TSysSubTrans> getNotExistSubTrans(@Param("menuCode")String menuCode,@Param("roleCode")String roleCode,@Param("rightFlag")String rightFlag);

	public List<TSysMenu> getMenuOrderByMenu(TSysMenu tSysMenu);

	public List<TSysMenu> getMenuListByArrConditions(@Param("menuCodes")String[] menuCodes);

	public List<TSysMenu> getAllChildMenuByMenuType(TSysMenu tSysMenu);

	public void updateAllChildrenKindCode(TSysMenu selectByPrimaryKey);

	public List<TSysMenu> getAllMenuByKindCode(@Param("kindCodes")List<String> kindCodes);

	public void updateTreeIndxByMenuCode(@Param("menuCode")String menuCode, @Param("kindCode")String kindCode, @Param("treeIdx")String treeIdx);

	public List<TSysMenu> getAllMenuList(TSysMenu menu);

	public List<TSysMenu> getAllMenuWithOrg();

	public List<TSysMenu> getAllMenuByModelType();

    /**
     * Has no public modifier, which an interface method gets anyway; the sub-system numbers arrive
     * as an array named subSystemNos.
     */
    List<GetUserInfoBySubSystemNoResult> getUserInfoBySubSystemNoForO45(@Param("subSystemNos")String[] subSystemNos);

}
