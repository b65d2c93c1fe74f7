package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Serializable carrier for an asynchronous rights assignment keyed by a role template. Unlike the
 * organisation-template variant, it also carries templateLevel. Every field is a String and starts
 * as null.
 */
public class AssignRightByRoleTemplateIdAsynBean implements Serializable {

  private static final long serialVersionUID = 1L;
  
  private String templateId;
  private String rights;
  private String operatorCode;
  private String templateLevel;
  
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
  /**
   * @return the templateLevel
   */
  public String getTemplateLevel() {
    return templateLevel;
  }
  /**
   * @param templateLevel the templateLevel to set
   */
  public void setTemplateLevel(String templateLevel) {
    this.templateLevel = templateLevel;
  }

 
  
  

}
