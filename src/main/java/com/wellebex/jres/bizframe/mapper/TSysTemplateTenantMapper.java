package com.wellebex.jres.bizframe.mapper;

import com.wellebex.jres.bizframe.domain.TSysTemplateTenant;

import java.util.List;

import org.apache.ibatis.annotations.Param;

import tk.mybatis.mapper.common.Mapper;

/**
 * 模版租户关联信息
 */
public interface TSysTemplateTenantMapper extends Mapper<TSysTemplateTenant> {

    /**
     * 批量插入模版租户信息
     *
     * @param list
     */
    void insertTemplateTenantList(List<TSysTemplateTenant> list);

    /**
     * 根据菜单模版编号删除
     *
     * @param menuTemplateCode
     */
    void deleteByMenuTemplateCode(@Param("menuTemplateCode") String menuTemplateCode);

    /**
     * 菜单模版对应的客户id
     */
    List<TSysTemplateTenant> getTenantsByMenuTemplateCode(@Param("menuTemplateCode") String menuTemplateCode);
}
