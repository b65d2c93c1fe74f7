package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;

/**
 * Plain serializable carrier for an asynchronous rights assignment to one organisation. Every
 * field starts as null, and no setter checks its input.
 */
public class AssignOrgRightByOrgIdAsynBean implements Serializable {

  /**
   * Keep this value unchanged unless the serialized form is meant to break compatibility with
   * earlier instances.
   */
  private static final long serialVersionUID = 1L;
  
  private String rights;
  private String operatorCode;
  private String orgId;
  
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
   * @return the orgId
   */
  public String getOrgId() {
    return orgId;
  }
  /**
   * @param orgId the orgId to set
   */
  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }
  
  
  

}
