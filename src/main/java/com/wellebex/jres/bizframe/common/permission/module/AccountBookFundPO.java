/*
 * Holds one record linking a book ID to a fund ID, plus two operation fields, as a plain bean.
 * XStream maps it to and from a ROW element whose four values are the attributes BOOK_ID, FUND_ID,
 * USER_OPERATE and DTIME_OPERATE.
 */
package com.wellebex.jres.bizframe.common.permission.module;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("ROW")
public class AccountBookFundPO {

    @XStreamAlias("BOOK_ID")
    @XStreamAsAttribute
    // 账薄ID
    private String bookId;

    @XStreamAlias("FUND_ID")
    @XStreamAsAttribute
    // 基金ID
    private String fundId;

    /**
     * Kept as a raw String with no format checks. The accessor names keep the underscore, so
     * bean-property tools see the property as user_operate.
     */
    @XStreamAlias("USER_OPERATE")
    @XStreamAsAttribute
    private String user_operate;

    @XStreamAlias("DTIME_OPERATE")
    @XStreamAsAttribute
    private String dtime_operate;

    /**
     * The no-argument constructor leaves every field null until the setters run.
     */
    public AccountBookFundPO() {
        super();
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public String getUser_operate() {
        return user_operate;
    }

    public void setUser_operate(String user_operate) {
        this.user_operate = user_operate;
    }

    public String getDtime_operate() {
        return dtime_operate;
    }

    public void setDtime_operate(String dtime_operate) {
        this.dtime_operate = dtime_operate;
    }

    @Override
    public String toString() {
        return "AccountBookFundPO [bookId=" + bookId + ", fundId=" + fundId + ", user_operate=" + user_operate
                + ", dtime_operate=" + dtime_operate + "]";
    }

}
