package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Serializable carrier for an asynchronous rights assignment keyed by an organisation template. It
 * carries no organisation id, only the template, the rights and the operator. No setter checks its
 * input.
 */
public class AssignRightByOrgTemplateIdAsynBean implements Serializable {

  private static final long serialVersionUID = 1L;
  private String templateId;
  private String rights;
  private String operatorCode;
  
  /**
   * @return the templateId
   */
  public String getTemplateId() {
    return templateId;
  }
  /**
   * @param templateId the templateId to set
   */
  public void setTemplateId(String templateId) {
    this.templateId = templateId;
  }
  /**
   * @return the rights
   */
  public String getRights() {
    return rights;
  }
  /**
   * @param rights the rights to set
   */
  public void setRights(String rights) {
    this.rights = rights;
  }
  /**
   * @return the operatorCode
   */
  public String getOperatorCode() {
    return operatorCode;
  }
  /**
   * @param operatorCode the operatorCode to set
   */
  public void setOperatorCode(String operatorCode) {
    this.operatorCode = operatorCode;
  }

  
  

}
