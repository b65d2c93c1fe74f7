/*
 * Declares the menu template service over TSysMenuTemplate: insert, update, deletion driven by a
 * TSysMenuTemplateBean rather than an id array, copying through a MenuTemplateCopy request, and
 * paged listing.
 */
package com.wellebex.jres.bizframe.service;

import com.github.pagehelper.PageInfo;
import com.wellebex.jres.bizframe.bean.MenuTemplateCopy;
import com.wellebex.jres.bizframe.bean.TSysMenuTemplateBean;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;

public interface TSysMenuTemplateService extends BaseService<TSysMenuTemplate>{

    /**
     * 新增资源模板
     * @param tSysMenuTemplate
     * @return
     */
    ReturnDto insertMenuTemplate(TSysMenuTemplate tSysMenuTemplate);

    /**
     * 删除资源模板
     * @param ids
     * @return
     */
    ReturnDto deleteMenuTemplateByIds(TSysMenuTemplateBean ids);

    /**
     * 修改资源模板
     * @param tSysMenuTemplate
     * @return
     */
    ReturnDto updateMenuTemplate(TSysMenuTemplate tSysMenuTemplate);

    /**
     * 根据菜单模版拷贝，子权限，子菜单功能
     * @param menuTemplateCopy
     * @return
     */
    ReturnDto menuTemplateCopy(MenuTemplateCopy menuTemplateCopy);

    /**
     * Takes boxed Integer page arguments and returns TSysMenuTemplateBean pages, not the domain
     * type that insert and update accept.
     */
    PageInfo<TSysMenuTemplateBean> getMenuTemplateListByPage(Integer pageNum, Integer pageSize, TSysMenuTemplateBean tSysMenuTemplateBean);
}
