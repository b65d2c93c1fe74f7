/*
 * A Spring-managed component that hands object lookup and creation to the ApplicationContext
 * Spring injects through the ApplicationContextAware callback. setApplicationContext must run
 * before any other method, since each lookup and create method dereferences that context. The
 * typed-array method builds on the list method, and the list method builds on the same
 * getBeansOfType map the map method returns.
 */
package com.wellebex.jres.bizframe.common.util;

import com.wellebex.jres.bizframe.api.ObjectFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 基于 Spring 容器的对象工厂：按类型、按名称取 Bean，创建并自动注入对象
 */
@Component
public class SpringObjectFactory implements ObjectFactory, ApplicationContextAware {

	/**
	 * Only Spring sets this. An instance made with new has no context, so its lookups throw
	 * NullPointerException.
	 */
	private ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	@Override
	public <T> T createBean(Class<T> requiredType, boolean autowired) {
		// The factory is fetched even when autowired is false, so the non-autowired path still
		// needs the context.
		AutowireCapableBeanFactory factory = applicationContext.getAutowireCapableBeanFactory();
		if (autowired) {
			// Runs full bean creation: constructor, injection, then post-processing and init
			// callbacks. The result is not registered in the context.
			return factory.createBean(requiredType);
		}
		// Only calls the no-argument constructor, with no injection or callbacks.
		return org.springframework.beans.BeanUtils.instantiateClass(requiredType);
	}

	@Override
	public void autowireBeanProperties(Object obj) {
		applicationContext.getAutowireCapableBeanFactory().autowireBean(obj);
	}

	@Override
	public <T> T getBean(Class<T> requiredType) {
		// Fails when no bean of the type exists or when more than one does.
		return applicationContext.getBean(requiredType);
	}

	@Override
	public <T> Map<String, T> getBeansOfType4Map(Class<T> requiredType) {
		return applicationContext.getBeansOfType(requiredType);
	}

	@Override
	public <T> List<T> getBeansOfType4List(Class<T> requiredType) {
		// The list keeps the map's iteration order and is empty when nothing matches.
		return new ArrayList<T>(applicationContext.getBeansOfType(requiredType).values());
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> T[] getBeansOfType4Array(Class<T> requiredType) {
		List<T> list = getBeansOfType4List(requiredType);
		// Array.newInstance gives the array the real runtime component type, so the cast to T[]
		// holds. With two beans, the array's length is 2 and toArray fills it in place.
		return list.toArray((T[]) Array.newInstance(requiredType, list.size()));
	}

	@Override
	public Object getBean(String beanId) {
		return applicationContext.getBean(beanId);
	}
}
