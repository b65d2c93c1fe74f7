package com.wellebex.jres.bizframe.api;

import java.util.List;
import java.util.Map;

/**
 * @className: ObjectFactory
 * @description: 创建对象工厂
 */
public interface ObjectFactory {
	/**
	 * 创建指定类型的实例
	 * 
	 * @param requiredType
	 *            需要创建的类型
	 * @param autowired
	 *            是否对指定类型的属性自动注入
	 * @return 根据需要创建的类型的实例
	 */
	<T> T createBean(Class<T> requiredType, boolean autowired);

	/**
	 * 自动注入对象属性
	 * 
	 * @param obj
	 */
	void autowireBeanProperties(Object obj);

	/**
	 * 获取指定实例
	 * 
	 * @param requiredType
	 * @return
	 */
	<T> T getBean(Class<T> requiredType);

	/**
	 * 获取指定类型所有的实例
	 * @param requiredType
	 * @return
	 */
	<T> Map<String, T> getBeansOfType4Map(Class<T> requiredType);

	/**
	 * 获取指定类型所有的实例
	 * @param requiredType
	 * @return
	 */
	<T> List<T> getBeansOfType4List(Class<T> requiredType);
	
	
	/**
	 * 获取指定类型所有的实例
	 * @param requiredType
	 * @return
	 */
	<T> T[] getBeansOfType4Array(Class<T> requiredType);

	/**
	 * 根据Bean Id获取Bean实例
	 * @param beanId
	 * @return
	 */
	Object getBean(String beanId);
}
