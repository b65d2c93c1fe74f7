/*
 * Stand-in for the platform's Spring utility (the platform is not to be had here).
 * Static access to the program's Spring context. It is a bean factory post-processor, so it
 * holds the context before the ordinary beans are made and their static lookups run.
 */
package com.wellebex.jrescloud.common.util;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanFactoryPostProcessor;
import org.springframework.beans.factory.config.ConfigurableListableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class SpringUtils implements BeanFactoryPostProcessor, ApplicationContextAware {

    private static volatile ApplicationContext context;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        context = applicationContext;
    }

    @Override
    public void postProcessBeanFactory(ConfigurableListableBeanFactory beanFactory) throws BeansException {
        // nothing to change: being a post-processor only makes this bean one of the first
    }

    public static ApplicationContext getApplicationContext() {
        if (context == null) {
            throw new IllegalStateException("the Spring context is not started");
        }
        return context;
    }

    public static <T> T getBean(Class<T> type) {
        return getApplicationContext().getBean(type);
    }
}
