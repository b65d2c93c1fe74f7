package com.wellebex.jres.common.util.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @brief 注解方式实现的版本号定义。
 * @ingroup CommonUtilModule
 * @version $Rev: 10458 $
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)

@Version("$Rev: 10458 $")
public @interface Version {
	/**
	 * 注释属性，指定版本号。版本号示例："$Rev: 10458 $"。
	 */
	public String value();
}
