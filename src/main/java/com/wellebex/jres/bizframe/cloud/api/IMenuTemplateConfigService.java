/*
 * Declares the remote contract for menu template configuration, with each method tied by its
 * annotation to a function id and api url. Writes take a configuration record and answer with a
 * ReturnDto, while reads answer either as flat records or as TreeNode trees.
 */
package com.wellebex.jres.bizframe.cloud.api;

import com.wellebex.jres.bizframe.bean.TSysMenuTemplateConfigBean;
import com.wellebex.jres.bizframe.domain.TSysMenuTemplateConfig;
import com.wellebex.jres.bizframe.vo.ReturnDto;
import com.wellebex.jres.bizframe.vo.TreeNode;
import com.wellebex.jrescloud.rpc.annotation.CloudFunction;
import com.wellebex.jrescloud.rpc.annotation.CloudService;

import java.util.List;

@CloudService
public interface IMenuTemplateConfigService {

    /**
     * Takes the same input as getMenuTemplateTree but answers flat configuration records, not
     * TreeNode nodes.
     */
    @CloudFunction(functionId = "116005", apiUrl = "getMenuTemplateTreeList")
    List<TSysMenuTemplateConfig> getMenuTemplateTreeList(TSysMenuTemplateConfig tSysMenuTemplateConfig);

    @CloudFunction(functionId = "116006", apiUrl = "deleteMenuTemplateByMenuCodeAndMenuTemplateCode")
    ReturnDto deleteMenuTemplateByMenuCodeAndMenuTemplateCode(TSysMenuTemplateConfig tSysMenuTemplateConfig);

    @CloudFunction(functionId = "116007", apiUrl = "updateMenuTemplateConfig")
    ReturnDto updateMenuTemplateConfig(TSysMenuTemplateConfig tSysMenuTemplateConfig);

    @CloudFunction(functionId = "116008", apiUrl = "addMenuTemplateConfig")
    ReturnDto addMenuTemplateConfig(TSysMenuTemplateConfig tSysMenuTemplateConfig);

    /**
     * Unlike addMenuTemplateConfig, takes the Bean form of the configuration rather than the
     * domain record.
     */
    @CloudFunction(functionId = "116009", apiUrl = "addMenuTemplateTree")
    ReturnDto addMenuTemplateTree(TSysMenuTemplateConfigBean tSysMenuTemplateConfigBean);

    @CloudFunction(functionId = "116010", apiUrl = "getMenuTemplateTree")
    List<TreeNode> getMenuTemplateTree(TSysMenuTemplateConfig tSysMenuTemplateConfig);
}
