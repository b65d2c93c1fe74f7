/*
 * Annotation for types and methods that is kept at runtime. It carries a resource code, an
 * operation code, a description and a log flag, and each one is an empty string unless it is set.
 */
package com.wellebex.jres.bizframe.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Because retention is RUNTIME, code can read these values by reflection while the program runs.
 */
@Target(value={ElementType.TYPE, ElementType.METHOD})
@Retention(value=RetentionPolicy.RUNTIME)
@Documented
public @interface Authorization {
    String resCode() default "";
    String opCode() default "";
    String description() default "";
    String logFlag() default "";
    public static final char SEPARATOR = '.';
    public static final String DEFAULT_VALUE = "";
}
