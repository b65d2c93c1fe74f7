/*
 * Maps the <appreciates> node of the licence XML, inheriting its begin and expiry dates from
 * BaseDTO and holding the key/value entries that appear inside it.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * <appreciates>：证书的增值配置，一组 key/value
 */
@XStreamAlias("appreciates")
public class Appreciate extends BaseDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Implicit collection: the entries sit directly under <appreciates>, with no wrapping list
     * element.
     */
    @XStreamImplicit
    private List<KeyValue> keyValues;

    public List<KeyValue> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<KeyValue> keyValues) {
        this.keyValues = keyValues;
    }

    @Override
    public String toString() {
        return "Appreciate{keyValues=" + keyValues + "}";
    }
}
