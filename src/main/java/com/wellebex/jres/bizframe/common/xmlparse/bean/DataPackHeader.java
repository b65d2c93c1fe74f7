/*
 * XStream binding for a datapack header, with topic and sub topic read as XML attributes rather
 * than child elements.
 */
package com.wellebex.jres.bizframe.common.xmlparse.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Header of a datapack: the topic and sub topic the message was published under.
 */
public class DataPackHeader {
    @XStreamAlias("topic")
    @XStreamAsAttribute
    private String topic;

    /**
     * The XML name sub_topic differs from the field name, so renaming the field leaves the mapping
     * unchanged, but changing the alias does not.
     */
    @XStreamAlias("sub_topic")
    @XStreamAsAttribute
    private String subTopic;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSubTopic() {
        return subTopic;
    }

    public void setSubTopic(String subTopic) {
        this.subTopic = subTopic;
    }

    @Override
    public String toString() {
        // Each value is quoted, and a missing one prints as 'null'.
        final StringBuilder sb = new StringBuilder("DataPackHeader{");
        sb.append("topic='").append(topic).append('\'');
        sb.append(", subTopic='").append(subTopic).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
