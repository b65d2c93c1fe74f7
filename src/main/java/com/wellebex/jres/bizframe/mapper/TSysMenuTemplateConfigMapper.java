package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.MenuTemplateCopy;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * Menu template entries are scoped by menuTemplateCode, and every tree lookup passes it along with
 * the tree position.
 */
public interface TSysMenuTemplateConfigMapper  extends Mapper<TSysMenuTemplateConfig> {

	/**
	* @Title: selectAllByMenuTemplateCode
	* @Description: (根据菜单编码查询菜单)
	* @param @param menuTemplateCode
	* @param @return    设定文件
	* @return List<TSysMenuTemplateConfig>    返回类型
	* @throws
	*/
	List<TSysMenuTemplateConfig> selectAllByMenuTemplateCode(@Param("menuTemplateCode")String menuTemplateCode);

	/**
	* @Title: deleteMenuTemplateByTreeIdx
	* @Description: (删除子菜单)
	* @param @param treeIdx
	* @param @param menuTemplateCode    设定文件
	* @return void    返回类型
	* @throws
	*/
	void deleteMenuTemplateByTreeIdx(@Param("treeIdx")String treeIdx,@Param("menuTemplateCode")String menuTemplateCode);

	/**
	* @Title: updateMenuTemplate
	* @Description: (更新菜单)
	* @param @param tSysMenuTemplateConfig    设定文件
	* @return void    返回类型
	* @throws
	*/
	void updateMenuTemplate(TSysMenuTemplateConfig tSysMenuTemplateConfig);

	/**
	* @Title: getAllChildMenuByTreeIdx
	* @Description: (根据树索引查询所有子菜单)
	* @param @param treeIdx
	* @param @param menuTemplateCode
	* @param @return    设定文件
	* @return List<TSysMenuTemplateConfig>    返回类型
	* @throws
	*/
	List<TSysMenuTemplateConfig> getAllChildMenuByTreeIdx(@Param("treeIdx")String treeIdx,@Param("menuTemplateCode")String menuTemplateCode);

	/**
	* @Title: generateOrderNo
	* @Description: (生成菜单排序号)
	* @param @param parentCode
	* @param @param menuTemplateCode
	* @param @return    设定文件
	* @return Integer    返回类型
	* @throws
	*/
	Integer generateOrderNo(@Param("parentCode") String parentCode,@Param("menuTemplateCode") String menuTemplateCode);

	/**
	* @Title: updateMenuOrder
	* @Description: (更新节点顺序)
	* @param @param menuTemplateCode
	* @param @param parentCode
	* @param @param targetMenuCode
	* @param @param moveType    设定文件
	* @return void    返回类型
	* @throws
	*/
	void updateMenuOrder(@Param("menuTemplateCode") String menuTemplateCode,@Param("parentCode") String parentCode,@Param("targetMenuCode") String targetMenuCode,@Param("moveType") String moveType);

	/**
	* @Title: copyMenuTemplateConfig
	* @Description: (复制已有的菜单权限配置) 
	* @param @param copyMenuTemplateConfigVo    设定文件
	* @return void    返回类型
	* @throws
	*/
	void copyMenuTemplateConfig(MenuTemplateCopy copyMenuTemplateConfigVo);

}
