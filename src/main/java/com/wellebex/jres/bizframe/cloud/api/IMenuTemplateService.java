/*
 * Declares the remote contract for managing menu templates, with each method tied by its
 * annotation to a function id and api url. Single-record insert and update take the domain record,
 * while deletion by ids and paged listing take the Bean form. Writes answer with a ReturnDto.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.DataSet;
import com.wellebex.jres.bizframe.bean.MenuTemplateCopy;
import com.wellebex.jres.bizframe.bean.TSysMenuTemplateBean;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplate;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

@CloudService
public interface IMenuTemplateService {

    @CloudFunction(functionId = "116001", apiUrl = "insertMenuTemplate")
    ReturnDto insertMenuTemplate(TSysMenuTemplate tSysMenuTemplate);

    /**
     * Removes several templates in one call; the ids travel inside the Bean, not as separate
     * parameters.
     */
    @CloudFunction(functionId = "116002", apiUrl = "deleteMenuTemplateByIds")
    ReturnDto deleteMenuTemplateByIds(TSysMenuTemplateBean tSysMenuTemplateBean);

    @CloudFunction(functionId = "116003", apiUrl = "updateMenuTemplate")
    ReturnDto updateMenuTemplate(TSysMenuTemplate tSysMenuTemplate);

    @CloudFunction(functionId = "116004", apiUrl = "getMenuTemplateListByPage")
    DataSet<TSysMenuTemplateBean> getMenuTemplateListByPage(TSysMenuTemplateBean tSysMenuTemplateBean);

    /**
     * 功能说明：复制菜单模板
     * 功能号：116013
     * @param menuTemplateCopy
     * @return
     */
    @CloudFunction(functionId = "116013", apiUrl = "copyMenuTemplate")
    ReturnDto copyMenuTemplate(MenuTemplateCopy menuTemplateCopy);
}
