/*
 * Converter for expiry dates: it writes the same yyyyMMdd text as XStreamDateConverter, but when
 * reading it sets the time to 23:59:59 of the given day.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.wellebex.jres.bizframe.common.util.DateUtil;
import com.thoughtworks.xstream.converters.SingleValueConverter;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 到期日期转换，解析结果为当天的23:59:59
 *
 */
public class XStreamDateConverterExpireDate implements SingleValueConverter {
    private static final Logger logger = LoggerFactory.getLogger(XStreamDateConverterExpireDate.class);

    public String toString(Object obj) {
        return DateUtil.convertDateToString((Date) obj, "yyyyMMdd");
    }

    public Object fromString(String str) {
        try {
            // Appends 235959 to the eight-digit day and parses the result with the fourteen-digit
            // pattern, giving that day at 23:59:59; toString drops the time again, so a round trip
            // returns the same eight digits.
            return DateUtil.convertStringTODate(str+"235959", "yyyyMMddHHmmss");
        } catch (Exception e) {
            // The failure is logged and null is returned, leaving the field unset.
            logger.error("XStreamDateConverter日期转换异常：{}", e);
        }
        return null;
    }

    /**
     * Same exact Date match as the plain converter; which of the two a field uses depends on how
     * each is registered.
     */
    public boolean canConvert(Class type) {
        return Date.class == type;
    }


}
