package com.wellebex.jres.bizframe.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable query for the rights of an organisation template. menuCodes starts as an empty,
 * mutable list, so a new instance never returns null here unless the setter stores null.
 */
public class GetOrgTemplateRightsBean implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * 模板Id
     */
    private String orgTemplateId;
    /**
     * 权限标识
     */
    private String rightFlag;
    /**
     * 功能码
     */
    private List<String> menuCodes = new ArrayList<String>();
    /**
     * @return the orgTemplateId
     */
    public String getOrgTemplateId() {
      return orgTemplateId;
    }
    /**
     * @param orgTemplateId the orgTemplateId to set
     */
    public void setOrgTemplateId(String orgTemplateId) {
      this.orgTemplateId = orgTemplateId;
    }
    /**
     * @return the rightFlag
     */
    public String getRightFlag() {
      return rightFlag;
    }
    /**
     * @param rightFlag the rightFlag to set
     */
    public void setRightFlag(String rightFlag) {
      this.rightFlag = rightFlag;
    }
    /**
     * @return the menuCodes
     */
    public List<String> getMenuCodes() {
      return menuCodes;
    }
    /**
     * @param menuCodes the menuCodes to set
     */
    public void setMenuCodes(List<String> menuCodes) {
      this.menuCodes = menuCodes;
    }
    
}
