/*
 * Stand-in for the platform's MQ annotation (the platform is not to be had here).
 * Marks a bean whose @MessageBinding methods take messages: a Spring component.
 */
package com.wellebex.jrescloud.mq.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Documented
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EnableBinding {
}
