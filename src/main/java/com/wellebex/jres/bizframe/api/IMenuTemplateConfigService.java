package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.TSysMenuTemplateConfigBean;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;

import java.util.List;

/**
* @ClassName: IMenuTemplateConfigService 
* @Description: TODO(模板配置接口，包含模板配置的增删操作) 
 *
 */
public interface IMenuTemplateConfigService {
	
	/**
	* @param tSysMenuTemplateConfig
	* @return
	* @Title: getMenuTemplateTreeList 
	* @Description: TODO(模板树配置信息) 
	*/
	List<TSysMenuTemplateConfig> getMenuTemplateTreeList(TSysMenuTemplateConfig tSysMenuTemplateConfig);
	
	/**
	* @param tSysMenuTemplateConfig
	* @return
	* @Title: deleteMenuTemplateByMenuCodeAndMenuTemplateCode 
	* @Description: TODO(删除模板树结点信息) 
	*/
	ReturnDto deleteMenuTemplateByMenuCodeAndMenuTemplateCode(TSysMenuTemplateConfig tSysMenuTemplateConfig);
	
	/**
	* @param tSysMenuTemplateConfig
	* @return
	* @Title: updateMenuTemplateConfig 
	* @Description: TODO(更新模板树节点信息) 
	*/
	ReturnDto updateMenuTemplateConfig(TSysMenuTemplateConfig tSysMenuTemplateConfig);
	
	/**
	* @param tSysMenuTemplateConfig
	* @return
	* @Title: addMenuTemplateConfig 
	* @Description: TODO(添加模板节点信息) 
	*/
	ReturnDto addMenuTemplateConfig(TSysMenuTemplateConfig tSysMenuTemplateConfig);
	
	/**
	* @param tSysMenuTemplateConfigBean
	* @return
	* @Title: addMenuTemplateTree 
	* @Description: TODO(添加模板树信息) 
	*/
	ReturnDto addMenuTemplateTree(TSysMenuTemplateConfigBean tSysMenuTemplateConfigBean);
	
	/**
	 * Returns the template as generic TreeNode objects, while getMenuTemplateTreeList returns flat
	 * config entities for the same filter.
	 */
	List<TreeNode> getMenuTemplateTree(TSysMenuTemplateConfig tSysMenuTemplateConfig);

}
