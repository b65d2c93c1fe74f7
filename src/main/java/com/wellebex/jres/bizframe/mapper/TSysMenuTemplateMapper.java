package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.bean.TSysMenuTemplateBean;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplate;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * Besides the generic methods inherited from Mapper, this adds batch delete, paged query and
 * status update for menu templates.
 */
public interface TSysMenuTemplateMapper extends Mapper<TSysMenuTemplate>{
	/**
	* @Title: deleteMenuTemplateByIds
	* @Description: (根据菜单模板编码数组删除菜单模板信息)
	* @param @param menuTemplateCodeArr    设定文件
	* @return void    返回类型
	* @throws
	*/
	void deleteMenuTemplateByIds(@Param("menuTemplateCodeArr")String[] menuTemplateCodeArr);

	/**
	* @Title: getMenuTemplateListByPage
	* @Description: (分页查询菜单模板信息)
	* @param @return    设定文件
	* @return List<TSysMenuTemplateBean>    返回类型
	* @throws
	*/
	List<TSysMenuTemplateBean> getMenuTemplateListByPage(TSysMenuTemplateBean sysMenuTemplateBean);

	/**
	* @Title: updateMenuTempStatus
	* @Description: (修改菜单模板使用状态)
	* @param @param sysMenuTemplateBean    设定文件
	* @return void    返回类型
	* @throws
	*/
	void updateMenuTempStatus(TSysMenuTemplateBean sysMenuTemplateBean);
}
