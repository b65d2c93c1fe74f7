package com.wellebex.jres.bizframe.service;

import com.wellebex.jres.bizframe.domain.TSysMenu;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;
import com.wellebex.jres.bizframe.vo.ReturnDto;

import java.util.List;

/**
 * Service for menu template configuration, built on BaseService for TSysMenuTemplateConfig.
 */
public interface TSysMenuTemplateConfigService extends BaseService<TSysMenuTemplateConfig>{

    /**
     * 查询所有资源模板
     * @param menuCode
     * @return
     */
    List<TSysMenuTemplateConfig> getAllMenuTemplat(String menuCode);

    /**
     * 删除资源模版功能
     * @param menuCode
     * @param menuTemplateCode
     * @param kindId
     * @return
     */
    ReturnDto deleteMenuTemplateByMenuCodeAndMenuTemplateCode(String menuCode,String menuTemplateCode,String kindId);

    /**
     * 修改资源模版功能
     * @param tSysMenuTemplateConfig
     * @return
     */
    ReturnDto updateMenuTemplate(TSysMenuTemplateConfig tSysMenuTemplateConfig);

    /**
     * 新增资源模版功能
     * @param tSysMenuTemplateConfig
     * @return
     */
    ReturnDto addMenuTemplate(TSysMenuTemplateConfig tSysMenuTemplateConfig);

    /**
     * 新增资源模板树
     * @param menuList
     * @param tenantId
     * @param kindId
     * @param menuCode
     * @param menuName
     * @param menuTemplateCode
     * @param menuTemplateName
     * @return
     */
    ReturnDto addMenuTemplateTree(List<TSysMenu> menuList,String tenantId,String kindId,String menuCode,String menuName,String menuTemplateCode,String menuTemplateName);

}
