/*
 * Query parameters for searching a position's members. It extends ApplyPosRoleBean with operator,
 * position, branch and category filters, an authority type and paging. Paging starts at page 1
 * with 10 rows, so a request that never sets them asks for the first ten rows. The setters accept
 * null or zero without checks.
 */
package com.wellebex.jres.bizframe.bean;

/**
 * 岗位查询成员参数bean
 * 
 */
public class ApplyPosRoleSearchBean extends ApplyPosRoleBean {
    /**
     * 序列化
     */
    private static final long serialVersionUID = -2880193524481989919L;

    /**
     * 操作员编号
     */
    private String operatorCode;

    /**
     * 岗位编号
     */
    private String positionCode;

    /**
     * 是否分支机构用户 0 查询所有用户 1查询分支机构用户
     */
    private String isBranchUser;

    /**
     * 是否直接角色 false：非直接角色 true : 直接角色
     */
    private String rightFlag;

    /**
     * 机构分类
     */
    private String orgCate;

    /**
     * 岗位分类
     */
    private String posCate;

    /**
     * 机构权限分配类型
     */
    private String authType;

    /**
     * 当前页
     */
    private Integer pageNo = 1;

    /**
     * 每页大小
     */
    private Integer pageSize = 10;

    public String getPosCate() {
        return posCate;
    }

    public void setPosCate(String posCate) {
        this.posCate = posCate;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    /**
     * Stores the position filter in this class's own field; the getter returns whatever was last
     * set, including null.
     */
    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getIsBranchUser() {
        return isBranchUser;
    }

    public void setIsBranchUser(String isBranchUser) {
        this.isBranchUser = isBranchUser;
    }

    /**
     * Boxed Integer: a caller can set null, which replaces the default of 1 and leaves the bean
     * with no page number.
     */
    public Integer getPageNo() {
        return pageNo;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * Overrides the inherited accessor so that the flag is read from this class's own rightFlag
     * field, even when the call goes through a parent-typed reference; the value is text such as
     * "true" or "false", not a boolean.
     */
    @Override
    public String getRightFlag() {
        return rightFlag;
    }

    @Override
    public void setRightFlag(String rightFlag) {
        this.rightFlag = rightFlag;
    }

    public String getOrgCate() {
        return orgCate;
    }

    public void setOrgCate(String orgCate) {
        this.orgCate = orgCate;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }
}
