/*
 * Role-template record that @Table maps to the tsys_role_template table: template id, role level,
 * right level, operation type, template name and remark. It matches the organization template but
 * adds optType, the same field name that the role-template search and paging beans filter on.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;

/**
 * As with the organization template, only the table name is set; no key or column annotations are
 * declared.
 */
@Table(name = "tsys_role_template")
public class TSysRoleTemplate implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * 角色模板ID
     */
    private String roleTemplateId;
    /**
     * 角色层级
     */
    private String roleLevel;
    /**
     * 权限等级
     */
    private String rightLevel;
    /**
     * 操作等级
     */
    private String optType;
    /**
     * 角色模板名称
     */
    private String templateName;
    /**
     * 备注
     */
    private String remark;
    /**
     * Setters accept null or empty values without any checks.
     */
    public String getRoleTemplateId() {
      return roleTemplateId;
    }
    public void setRoleTemplateId(String roleTemplateId) {
      this.roleTemplateId = roleTemplateId;
    }
    public String getRoleLevel() {
      return roleLevel;
    }
    public void setRoleLevel(String roleLevel) {
      this.roleLevel = roleLevel;
    }
    public String getRightLevel() {
      return rightLevel;
    }
    public void setRightLevel(String rightLevel) {
      this.rightLevel = rightLevel;
    }
    public String getOptType() {
      return optType;
    }
    public void setOptType(String optType) {
      this.optType = optType;
    }
    public String getTemplateName() {
      return templateName;
    }
    public void setTemplateName(String templateName) {
      this.templateName = templateName;
    }
    public String getRemark() {
      return remark;
    }
    public void setRemark(String remark) {
      this.remark = remark;
    }
    
}
