/*
 * Query bean for handover job logs. It extends the log entity with paging defaults of page 1 and
 * 10 rows, a comma-separated status filter, one search string that may hold a user id or a
 * replacer, and a validity period string.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysReplaceJobLog;

/**
 * <p/>
 * 描述：接替任务的日志bean
 */
public class TSysReplaceJobLogBean extends TSysReplaceJobLog {
    private static final long serialVersionUID = -6078932747132765474L;

    private Integer pageNo = 1;

    private Integer pageSize = 10;

    /**
     * 以逗号分隔的job状态字符串
     */
    private String statusArrays;

    /**
     * 用户Id或 接替人
     */
    private String userIdOrReplace;

    /**
     * 生效时间段
     */
    private String rightPeriod;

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

    public String getStatusArrays() {
        return statusArrays;
    }

    public void setStatusArrays(String statusArrays) {
        this.statusArrays = statusArrays;
    }

    public String getUserIdOrReplace() {
        return userIdOrReplace;
    }

    public void setUserIdOrReplace(String userIdOrReplace) {
        this.userIdOrReplace = userIdOrReplace;
    }

    public String getRightPeriod() {
        return rightPeriod;
    }

    /**
     * The period is held as one unparsed string and its format is not checked here, so the code
     * that reads it decides how to split it.
     */
    public void setRightPeriod(String rightPeriod) {
        this.rightPeriod = rightPeriod;
    }


}
