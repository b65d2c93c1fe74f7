/*
 * Stand-in for the platform's rpc annotation (the platform is not to be had here).
 * A served function: its id and the URL it is called at.
 */
package com.wellebex.jrescloud.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CloudFunction {

    /** Same as functionId. */
    String value() default "";

    String functionId() default "";

    String apiUrl() default "";
}
