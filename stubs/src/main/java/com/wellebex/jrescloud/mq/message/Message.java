/*
 * Stand-in for the platform's MQ message (the platform is not to be had here).
 * A payload and the topic it is published under.
 */
package com.wellebex.jrescloud.mq.message;

public interface Message {

    Object getPayload();

    void setPayload(Object payload);

    String getTopic();

    void setTopic(String topic);
}
