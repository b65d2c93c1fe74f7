/*
 * Organization-template record that the javax.persistence @Table annotation maps to the
 * tsys_org_template table. It holds the template id, organization level, right level, template
 * name and remark, all as Strings.
 */
package com.wellebex.jres.bizframe.domain;

import java.io.Serializable;

import javax.persistence.Table;

@Table(name = "tsys_org_template")
public class TSysOrgTemplate implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 机构模板ID
     */
    private String orgTemplateId;
    /**
     * 机构层级
     */
    private String orgLevel;
    /**
     * 权限等级
     */
    private String rightLevel;
    /**
     * 机构模板名称
     */
    private String templateName;
    /**
     * 备注
     */
    private String remark;
    
    /**
     * Accessors store and return values unchanged, with no trimming or null checks.
     */
    public String getOrgTemplateId() {
      return orgTemplateId;
    }
    public void setOrgTemplateId(String orgTemplateId) {
      this.orgTemplateId = orgTemplateId;
    }
    public String getOrgLevel() {
      return orgLevel;
    }
    public void setOrgLevel(String orgLevel) {
      this.orgLevel = orgLevel;
    }
    public String getRightLevel() {
      return rightLevel;
    }
    public void setRightLevel(String rightLevel) {
      this.rightLevel = rightLevel;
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
