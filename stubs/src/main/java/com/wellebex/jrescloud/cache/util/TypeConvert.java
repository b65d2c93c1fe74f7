/*
 * Stand-in for the platform's cache utility (the platform is not to be had here).
 * Turns keys into text and values into bytes and back: JSON (fastjson) with the class names
 * of the program's own beans, so that a typed read gets its beans back; a read as String
 * gets the plain JSON text.
 */
package com.wellebex.jrescloud.cache.util;

import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.util.TypeUtils;

public final class TypeConvert {

    /** Class names in the bytes are only taken for the program's own classes. */
    private static final ParserConfig CONFIG = new ParserConfig();

    static {
        CONFIG.addAccept("com.wellebex.");
    }

    private TypeConvert() {
    }

    /** A key as text: arrays and collections give their elements joined by ','. */
    public static String convertObjToStr(Object key) {
        if (key == null) {
            return null;
        }
        if (key instanceof String) {
            return (String) key;
        }
        StringBuilder sb = new StringBuilder();
        if (key.getClass().isArray()) {
            for (int i = 0; i < Array.getLength(key); i++) {
                sb.append(i > 0 ? "," : "").append(convertObjToStr(Array.get(key, i)));
            }
            return sb.toString();
        }
        if (key instanceof Collection) {
            for (Object o : (Collection<?>) key) {
                sb.append(sb.length() > 0 ? "," : "").append(convertObjToStr(o));
            }
            return sb.toString();
        }
        return String.valueOf(key);
    }

    public static byte[] convertObjToByte(Object value) {
        return JSON.toJSONBytes(value, SerializerFeature.WriteClassName);
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertByteToObj(byte[] bytes, Class<T> type) {
        if (bytes == null) {
            return null;
        }
        Object value = JSON.parse(new String(bytes, StandardCharsets.UTF_8), CONFIG);
        if (value == null || type == null || type == Object.class) {
            return (T) value;
        }
        if (type == String.class) {
            return (T) (value instanceof String ? value : JSON.toJSONString(value));
        }
        if (type.isInstance(value)) {
            return (T) value;
        }
        return TypeUtils.cast(value, type, CONFIG);
    }
}
