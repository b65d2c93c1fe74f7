/*
 * Paged query criteria for a role-template list: page number and page size, plus filters for
 * template id, role level, right level, operation type, template name and operation level. The
 * paging fields are boxed Integers with defaults. Every filter is a String that stays null until
 * it is set.
 */
package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

public class GetBankRoleTemplateListByPageBean implements Serializable {
  /**
   * 页码
   */
  private Integer pageNo = 1;
  /**
   * 每页显示条数
   */
  private Integer pageSize = 10;
  /**
   * 角色模版Id
   */
  private String roleTemplateId;
  /**
   * 角色层级
   */
  private String roleLevel;
  /**
   * 权限层级
   */
  private String rightLevel;
  /**
   * 操作级别
   */
  private String optType;
  /**
   * 模板名称
   */
  private String templateName;
  /**
   * 操作等级
   */
  private String optLevel;
  public String getOptLevel() {
    return optLevel;
  }
  public void setOptLevel(String optLevel) {
    this.optLevel = optLevel;
  }
  /**
   * Starts at 1, so an unset page number reads as the first page; calling setPageNo(null) replaces
   * that default with null.
   */
  public Integer getPageNo() {
    return pageNo;
  }
  public void setPageNo(Integer pageNo) {
    this.pageNo = pageNo;
  }
  /**
   * Defaults to 10 rows per page. Like pageNo, it keeps whatever the setter passes, including
   * null, zero or negative values.
   */
  public Integer getPageSize() {
    return pageSize;
  }
  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }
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
  
}
