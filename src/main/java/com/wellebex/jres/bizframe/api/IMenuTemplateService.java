package com.wellebex.jres.bizframe.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.MenuTemplateCopy;
import com.wellebex.jres.bizframe.bean.TSysMenuTemplateBean;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;

/**
 * Menu template service: insert, update, delete by bean, paged query and copy. The paged query
 * returns bean objects rather than the TSysMenuTemplate entity. The batch delete takes the whole
 * TSysMenuTemplateBean, so the ids travel inside it, not as a separate argument.
 */
public interface IMenuTemplateService {
	/**
	 * @param tSysMenuTemplate
	 * @return
	 * @Title: insertMenuTemplate 
	 * @Description: TODO(添加菜单模版信息) 
	 */
	ReturnDto insertMenuTemplate(TSysMenuTemplate tSysMenuTemplate);

	/**
	 * @param tSysMenuTemplateBean
	 * @return
	 * @Title: deleteMenuTemplateByIds 
	 * @Description: TODO(删除菜单模板信息) 
	 */
	ReturnDto deleteMenuTemplateByIds(TSysMenuTemplateBean tSysMenuTemplateBean);

	/**
	 * @param tSysMenuTemplate
	 * @return
	 * @Title: updateMenuTemplate 
	 * @Description: TODO(更新菜单模板信息) 
	 */
	ReturnDto updateMenuTemplate(TSysMenuTemplate tSysMenuTemplate);

	/**
	 * @param tSysMenuTemplateBean
	 * @return
	 * @Title: getMenuTemplateListByPage 
	 * @Description: TODO(分页获取菜单模板信息) 
	 */
	DataSet<TSysMenuTemplateBean> getMenuTemplateListByPage(TSysMenuTemplateBean tSysMenuTemplateBean);
	/**
	 * 复制菜单配置模板
	 * @param menuTemplateCopy
	 * @return
	 */
	ReturnDto copyMenuTemplate(MenuTemplateCopy menuTemplateCopy);
	
}
