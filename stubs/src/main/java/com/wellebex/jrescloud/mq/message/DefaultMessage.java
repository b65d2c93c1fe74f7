/*
 * Stand-in for the platform's MQ message (the platform is not to be had here).
 */
package com.wellebex.jrescloud.mq.message;

public class DefaultMessage implements Message {

    private Object payload;

    private String topic;

    @Override
    public Object getPayload() {
        return payload;
    }

    @Override
    public void setPayload(Object payload) {
        this.payload = payload;
    }

    @Override
    public String getTopic() {
        return topic;
    }

    @Override
    public void setTopic(String topic) {
        this.topic = topic;
    }

    @Override
    public String toString() {
        return "DefaultMessage[topic=" + topic + ", payload=" + payload + "]";
    }
}
