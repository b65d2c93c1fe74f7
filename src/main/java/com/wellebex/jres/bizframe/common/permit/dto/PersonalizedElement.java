/*
 * Maps one <personalized_element> node to a name/value pair of strings; unlike KeyValue it extends
 * BaseDTO, so each element can carry its own begin and expiry dates.
 */
package com.wellebex.jres.bizframe.common.permit.dto;

import com.thoughtworks.xstream.annotations.XStreamAlias;

/**
 * personalized_element_set 中的一个个性化元素：<element_name></element_name><element_value></element_value>
 */
@XStreamAlias("personalized_element")
public class PersonalizedElement extends BaseDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Both values are kept as raw strings; any typing or parsing of elementValue is left to the
     * code that reads it.
     */
    @XStreamAlias("element_name")
    private String elementName;

    @XStreamAlias("element_value")
    private String elementValue;

    public String getElementName() {
        return elementName;
    }

    public void setElementName(String elementName) {
        this.elementName = elementName;
    }

    public String getElementValue() {
        return elementValue;
    }

    public void setElementValue(String elementValue) {
        this.elementValue = elementValue;
    }

    @Override
    public String toString() {
        return "PersonalizedElement{elementName='" + elementName + "', elementValue='" + elementValue + "'}";
    }
}
