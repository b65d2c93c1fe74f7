/*
 * Stand-in for the platform's MQ client (the platform is not to be had here).
 * No broker is used: a message published under a name is handed, in this process, to each
 * @MessageBinding method of an @EnableBinding bean bound to that name or to the message's topic.
 * A published message that no binding here takes is accepted, as a broker takes it for the other
 * systems (it is logged); publishAndReceive, which waits for a reply, fails: BaseMqException.
 */
package com.wellebex.jrescloud.mq.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

import com.alibaba.fastjson.JSON;
import com.wellebex.jrescloud.mq.annotation.EnableBinding;
import com.wellebex.jrescloud.mq.annotation.MessageBinding;
import com.wellebex.jrescloud.mq.exception.BaseMqException;
import com.wellebex.jrescloud.mq.message.Message;

@Component
public class MessageUtil implements ApplicationContextAware {

    private static final Logger LOG = LoggerFactory.getLogger(MessageUtil.class);

    private static volatile ApplicationContext context;

    private static volatile List<Binding> bindings;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
        bindings = null;
    }

    public static void publish(String name, Message message) throws BaseMqException {
        for (Binding binding : take(name, message, false)) {
            try {
                binding.deliver(message);
            } catch (Exception e) {
                LOG.error("message {} (topic {}) failed in {}", name, message.getTopic(), binding, e);
            }
        }
    }

    /** The partition key and the reliable flag need a broker; in process every delivery is direct. */
    public static void publish(String name, Message message, Integer partitionKey, boolean reliable)
            throws BaseMqException {
        publish(name, message);
    }

    /**
     * Publishes and answers with the first reply (the first non-null return of a bound method).
     * Delivery is direct, so the call returns when the bound methods have run.
     */
    public static Object publishAndReceive(String name, Message message, long timeout, TimeUnit unit)
            throws BaseMqException {
        Object reply = null;
        for (Binding binding : take(name, message, true)) {
            try {
                Object r = binding.deliver(message);
                if (reply == null) {
                    reply = r;
                }
            } catch (Exception e) {
                throw new BaseMqException("message " + name + " failed in " + binding + ": " + e.getMessage(), e);
            }
        }
        return reply;
    }

    private static List<Binding> take(String name, Message message, boolean reply) {
        String topic = message == null ? null : message.getTopic();
        LOG.info("publish to {} topic {}: {}", name, topic, describe(message));
        List<Binding> found = new ArrayList<Binding>();
        for (Binding binding : bindings()) {
            if (binding.name.equals(name) || binding.name.equals(topic)) {
                found.add(binding);
            }
        }
        if (found.isEmpty() && reply) {
            throw new BaseMqException("no message binding takes " + name + " (topic " + topic + ")");
        }
        return found;
    }

    private static String describe(Message message) {
        try {
            return message == null ? "null" : JSON.toJSONString(message.getPayload());
        } catch (RuntimeException e) {
            return String.valueOf(message.getPayload());
        }
    }

    private static List<Binding> bindings() {
        List<Binding> list = bindings;
        if (list != null) {
            return list;
        }
        if (context == null) {
            throw new BaseMqException("no message bindings: the program is not started");
        }
        list = new ArrayList<Binding>();
        for (Object bean : context.getBeansWithAnnotation(EnableBinding.class).values()) {
            for (Method method : ReflectionUtils.getUniqueDeclaredMethods(AopUtils.getTargetClass(bean))) {
                MessageBinding mb = AnnotationUtils.findAnnotation(method, MessageBinding.class);
                if (mb != null) {
                    ReflectionUtils.makeAccessible(method);
                    list.add(new Binding(mb.value(), bean, method));
                }
            }
        }
        bindings = list;
        return list;
    }

    private static final class Binding {

        final String name;

        final Object bean;

        final Method method;

        Binding(String name, Object bean, Method method) {
            this.name = name;
            this.bean = bean;
            this.method = method;
        }

        Object deliver(Message message) throws Exception {
            Class<?>[] types = method.getParameterTypes();
            Type[] generic = method.getGenericParameterTypes();
            Object[] args = new Object[types.length];
            Object payload = message.getPayload();
            for (int i = 0; i < types.length; i++) {
                if (types[i].isInstance(message)) {
                    args[i] = message;
                } else if ("com.rabbitmq.client.Channel".equals(types[i].getName())) {
                    args[i] = null; // no broker channel in process
                } else if (payload == null || types[i].isInstance(payload)) {
                    args[i] = payload;
                } else {
                    args[i] = JSON.parseObject(JSON.toJSONString(payload), generic[i]);
                }
            }
            try {
                return method.invoke(bean, args);
            } catch (InvocationTargetException e) {
                Throwable t = e.getTargetException();
                throw t instanceof Exception ? (Exception) t : new IllegalStateException(t);
            }
        }

        @Override
        public String toString() {
            return method.getDeclaringClass().getSimpleName() + "." + method.getName();
        }
    }
}
