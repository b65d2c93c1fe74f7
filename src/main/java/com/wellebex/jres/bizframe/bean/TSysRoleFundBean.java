/*
 * Request bean for role-to-fund permissions. It extends the role-fund entity with paging, display
 * names, multi-select code strings and several permission flags held as strings. Unlike the other
 * paging beans, pageNo and pageSize start as null, so code that reads them must supply its own
 * defaults. Every member is stored and returned unchanged, and no parsing, checking or cross-field
 * rule lives here.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysRoleFund;

public class TSysRoleFundBean extends TSysRoleFund {
    private static final long serialVersionUID = -599071329942750348L;
    /** 查询转入的当前页 **/
    private Integer pageNo;
    /** 查询转入的页大小 **/
    private Integer pageSize;


    /**
     * Display names kept beside the codes; nothing here derives them from the codes, so they hold
     * only what a caller sets.
     */
    private String fundName;
    private String kindName;
    private String roleName;

    private String ids;

    /**
     * haveOpt and haveAuth each pair with a separate ...String field declared further down. Each
     * setter writes only its own field, so the two forms stay in step only if callers set both.
     */
    private String haveOpt;

    private String haveAuth;

    /**
     * The four joined strings are independent of each other; nothing here checks that they hold
     * the same number of items.
     */
    private String fundCodes;        //多选多的组合
    private String kindCodes;        //多选多的组合
    private String rightCodes;        //多选多的组合
    private String rightTypes;        //多选多的组合

    private String isAuth;            //是否强制权限

    public String getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(String isAuth) {
        this.isAuth = isAuth;
    }

    public String getFundCodes() {
        return fundCodes;
    }

    public String getKindCodes() {
        return kindCodes;
    }

    public String getRightCodes() {
        return rightCodes;
    }

    public String getRightTypes() {
        return rightTypes;
    }

    public void setFundCodes(String fundCodes) {
        this.fundCodes = fundCodes;
    }

    public void setKindCodes(String kindCodes) {
        this.kindCodes = kindCodes;
    }

    public void setRightCodes(String rightCodes) {
        this.rightCodes = rightCodes;
    }

    public void setRightTypes(String rightTypes) {
        this.rightTypes = rightTypes;
    }

    public String getHaveOpt() {
        return haveOpt;
    }

    public String getHaveAuth() {
        return haveAuth;
    }

    public void setHaveOpt(String haveOpt) {
        this.haveOpt = haveOpt;
    }

    public void setHaveAuth(String haveAuth) {
        this.haveAuth = haveAuth;
    }

    private String haveOptString;
    private String haveAuthString;

    public String getHaveOptString() {
        return haveOptString;
    }

    public String getHaveAuthString() {
        return haveAuthString;
    }

    public void setHaveOptString(String haveOptString) {
        this.haveOptString = haveOptString;
    }

    public void setHaveAuthString(String haveAuthString) {
        this.haveAuthString = haveAuthString;
    }

    /**
     * @return ids
     */
    public String getIds() {
        return ids;
    }

    /**
     * @param ids 要设置的 ids
     */
    public void setIds(String ids) {
        this.ids = ids;
    }

    /**
     * Explicit no-argument constructor; pageNo and pageSize stay null after it.
     */
    public TSysRoleFundBean() {
        super();
    }

    public Integer getPageNo() {
        return pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public String getFundName() {
        return fundName;
    }

    public String getKindName() {
        return kindName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
