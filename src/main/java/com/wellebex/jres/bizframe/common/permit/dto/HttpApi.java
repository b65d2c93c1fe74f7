/*
 * Maps one <http_api> node of the licence XML to an API name and a URL; the BaseDTO parent adds
 * begin and expiry dates, so each licensed interface carries its own validity period.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * 授权的 HTTP 接口：<api_name></api_name><url></url>
 */
@XStreamAlias("http_api")
public class HttpApi extends BaseDTO {

    private static final long serialVersionUID = 1L;

    @XStreamAlias("api_name")
    private String apiName;

    @XStreamAlias("url")
    private String url;

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "HttpApi{apiName='" + apiName + "', url='" + url + "'}";
    }
}
