/*
 * Stand-in for the platform's rpc annotation (the platform is not to be had here).
 * A class that implements @CloudService interfaces: a Spring component.
 */
package com.wellebex.jrescloud.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;
import org.springframework.stereotype.Component;

@Documented
@Component
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CloudComponent {

    @AliasFor(annotation = Component.class)
    String value() default "";
}
