/*
 * Carries the criteria for user-behaviour statistics queries. It extends TSysUserBehaviorAnalysis,
 * so the stored record's own fields travel together with paging, filter arrays, date and time
 * bounds, and search flags in one object. Each added field is read and written only through its
 * plain getter and setter. The class applies no checks, parsing or conversion of its own. Paging
 * starts at page 1 with 10 rows unless a caller sets other values.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysUserBehaviorAnalysis;

public class UserBehaviorAnalysisBean extends TSysUserBehaviorAnalysis {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible across compatible field
     * changes. Changing it makes previously serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = -4257280831446700197L;

    /**
     * The defaults of page 1 and size 10 hold only until a setter runs. Passing null replaces
     * them, and the getter then returns null.
     */
    private Integer pageNo = 1;
    private Integer pageSize = 10;
    /**
     * The array fields are stored and returned by reference. A caller that edits the returned
     * array changes what this bean holds.
     */
    private String[] actionIds;
    private String[] consumerIds;
    private String loginDate;
    private String loginTime;
    private String userName;
    /**
     * startDate and endDate are free text. No format is enforced here, and nothing checks that the
     * start comes before the end.
     */
    private String startDate;
    private String endDate;
    private String[] menuCodes;
    private String action_name;
    private String parentCode;
    private String relMenuName; // 有页面人员查询
    private String openMenuTime;

    private String timeType; // 时间类型

    private String searchType; // 查询类型 不是必须
    private String parentName; // 查询的上级标题
    /**
     * Boxed Long lets these bounds stay null when unset. Unboxing a null bound into a long throws
     * NullPointerException.
     */
    private Long shortTimeStart;
    private Long shortTimeEnd;
    private String downloadType;

    private String newConsumerId;
    private String isSearch;

    /**
     * userIds is one String, unlike the String[] filters above. Any splitting into separate ids is
     * left to whoever reads it.
     */
    private String userIds;

    /**
     * A public no-argument constructor lets the bean be created empty and then filled through its
     * setters.
     */
    public UserBehaviorAnalysisBean() {
    }

    public Integer getPageNo() {
        return pageNo;
    }

    /**
     * No range check is made here. Zero or negative page numbers are stored as given.
     */
    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    /**
     * pageSize is stored unchecked as well, so a zero or negative size passes through to whoever
     * uses it.
     */
    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public String[] getConsumerIds() {
        return consumerIds;
    }

    public void setConsumerIds(String[] consumerIds) {
        this.consumerIds = consumerIds;
    }

    public String getLoginDate() {
        return loginDate;
    }

    public void setLoginDate(String loginDate) {
        this.loginDate = loginDate;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String[] getMenuCodes() {
        return menuCodes;
    }

    public void setMenuCodes(String[] menuCodes) {
        this.menuCodes = menuCodes;
    }

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public String[] getActionIds() {
        return actionIds;
    }

    public void setActionIds(String[] actionIds) {
        this.actionIds = actionIds;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getRelMenuName() {
        return relMenuName;
    }

    public void setRelMenuName(String relMenuName) {
        this.relMenuName = relMenuName;
    }

    public String getOpenMenuTime() {
        return openMenuTime;
    }

    public void setOpenMenuTime(String openMenuTime) {
        this.openMenuTime = openMenuTime;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getSearchType() {
        return searchType;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public Long getShortTimeStart() {
        return shortTimeStart;
    }

    public void setShortTimeStart(Long shortTimeStart) {
        this.shortTimeStart = shortTimeStart;
    }

    public Long getShortTimeEnd() {
        return shortTimeEnd;
    }

    public void setShortTimeEnd(Long shortTimeEnd) {
        this.shortTimeEnd = shortTimeEnd;
    }

    public String getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(String downloadType) {
        this.downloadType = downloadType;
    }

    public String getNewConsumerId() {
        return newConsumerId;
    }

    public void setNewConsumerId(String newConsumerId) {
        this.newConsumerId = newConsumerId;
    }

    public String getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(String isSearch) {
        this.isSearch = isSearch;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
