/*
 * Query and display bean for job handover records. It extends the replace-job entity with paging
 * defaults of page 1 and 10 rows, a comma-separated status filter and two preformatted date
 * strings.
 */
package com.wellebex.jres.bizframe.bean;

import com.wellebex.jres.bizframe.domain.TSysReplaceJob;

public class TSysReplaceJobBean extends TSysReplaceJob {
    private static final long serialVersionUID = -3616754756091241294L;

    private Integer pageNo = 1;

    private Integer pageSize = 10;

    /**
     * 以逗号分隔的job状态码字符串
     */
    private String statusArrays;

    /**
     * 交接开始时间格式化字符串
     */
    private String beginDateFmt="-";

    /**
     * 交接结束时间格式化字符串
     */
    private String endDateFmt="-";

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

    public String getBeginDateFmt() {
        return beginDateFmt;
    }

    /**
     * Stores the given text as is; passing null replaces the "-" placeholder, so getBeginDateFmt
     * then returns null rather than the dash.
     */
    public void setBeginDateFmt(String beginDateFmt) {
        this.beginDateFmt = beginDateFmt;
    }

    public String getEndDateFmt() {
        return endDateFmt;
    }

    public void setEndDateFmt(String endDateFmt) {
        this.endDateFmt = endDateFmt;
    }

}
