/*
 * XStream single-value converter that writes and reads java.util.Date values as eight-digit
 * yyyyMMdd text through DateUtil, so any time of day is dropped when writing.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.thoughtworks.xstream.converters.SingleValueConverter;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 日期转换器，格式为yyyyMMdd
 *
 */
public class XStreamDateConverter implements SingleValueConverter {
    private static final Logger logger = LoggerFactory.getLogger(XStreamDateConverter.class);


    /**
     * Casts without checking, so a non-Date argument throws ClassCastException.
     */
    public String toString(Object obj) {
        return DateUtil.convertDateToString((Date) obj, "yyyyMMdd");
    }

    public Object fromString(String str) {
        try {
            return DateUtil.convertStringTODate(str, "yyyyMMdd");
        } catch (Exception e) {
            // The parse failure is logged and null is returned, so the bound field stays null
            // instead of the exception leaving this method.
            logger.error("XStreamDateConverter日期转换异常：{}", e);
        }
        return null;
    }

    /**
     * Exact class match, so subclasses such as java.sql.Date or java.sql.Timestamp are not
     * claimed.
     */
    public boolean canConvert(Class type) {
        return Date.class == type;
    }


}
