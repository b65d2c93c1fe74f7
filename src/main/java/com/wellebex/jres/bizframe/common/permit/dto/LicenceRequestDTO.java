/*
 * Carries a licence number, a product number and a notice text as a plain Serializable bean, with
 * no XStream annotations, unlike the licence XML classes beside it.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import java.io.Serializable;

public class LicenceRequestDTO implements Serializable {

    private String licenceNo;
    private String productNo;
    private String notice;

    public String getLicenceNo() {
        return licenceNo;
    }

    public void setLicenceNo(String licenceNo) {
        this.licenceNo = licenceNo;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null', which looks the same as
     * the text null.
     */
    @Override
    public String toString() {
        return "LicenceRequestDTO{" +
                "licenceNo='" + licenceNo + '\'' +
                ", productNo='" + productNo + '\'' +
                ", notice='" + notice + '\'' +
                '}';
    }
}
