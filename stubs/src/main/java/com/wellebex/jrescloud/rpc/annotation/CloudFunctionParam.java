/*
 * Stand-in for the platform's rpc annotation (the platform is not to be had here).
 * The name a served function's argument is passed under.
 */
package com.wellebex.jrescloud.rpc.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface CloudFunctionParam {

    String value();
}
