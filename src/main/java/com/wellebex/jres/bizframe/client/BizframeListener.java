/*
 * Base class for the message listeners: checkDataValid unpacks a message payload map into the
 * instance fields bizType and result, and subclasses then read result through getMapValue,
 * parseInt and parseLong. checkDataValid must run before those fields are read, because they hold
 * whatever the previous message left in them. Each call overwrites both fields.
 */
package com.wellebex.jres.bizframe.client;

import com.wellebex.jres.bizframe.common.util.LoggerUtils;
import com.wellebex.jrescloud.mq.annotation.EnableBinding;
import com.wellebex.jrescloud.mq.message.Message;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

@EnableBinding
public class BizframeListener {

    public String bizType = "";
    public Map<String, String> result = new HashMap<String, String>();

    public boolean checkDataValid(Message message) {
        boolean flag = true;
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) message.getPayload();
        // This check only logs. The blank and null checks below decide the return value.
        if (null == map.get("biz_type") || null == map.get("result")) {
            LoggerUtils.error(this.getClass(), "报文格式有误!");
        }
        // The casts are unchecked, so a biz_type that is not a String throws ClassCastException
        // here.
        bizType = (String) map.get("biz_type");
        result = (Map<String, String>) map.get("result");
        if (StringUtils.isBlank(bizType)) {
            LoggerUtils.error(this.getClass(), "报文biz_type属性不能为空!");
            flag = false;
        }
        if (null == result) {
            LoggerUtils.error(this.getClass(), "报文result数据为空，请检查推送数据是否有误!");
            flag = false;
        }
        return flag;
    }
    /**
     * Returns "" for an absent key or a null value, so bean setters never receive null.
     */
    public String getMapValue(Map<String, String> map, String key) {
        if (null == map.get(key)) {
            return "";
        } else {
            return map.get(key);
        }
    }
    /**
     * null or "" become 0. Any other non-numeric text, such as "abc" or " ", throws
     * NumberFormatException to the caller.
     */
    public Integer parseInt(String value) {
        if (null == value || "".equals(value)) {
            return 0;
        } else {
            return Integer.parseInt(value);
        }
    }
    public Long parseLong(String value) {
        if (null == value || "".equals(value)) {
            return 0L;
        } else {
            return Long.parseLong(value);
        }
    }
}
