/*
 * Contract for one serializable configuration item: an id, named string attributes with checks for
 * a key or a value, and text content.
 */
package com.wellebex.jres.bizframe.common.config;

import java.io.Serializable;
import java.util.Map;

public interface IConfigItem extends Serializable {

    String getId();

    void setId(String id);

    String getAttribute(String name);

    void setAttribute(String name, String value);

    Map<String, String> getAttributes();

    void setAttributes(Map<String, String> attrs);

    boolean hasAttributeKey(String attributeKey);

    boolean hasAttributeValue(String attributeValue);

    String getContent();

    void setContent(String content);

}
