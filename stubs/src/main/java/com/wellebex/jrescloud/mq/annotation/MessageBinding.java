/*
 * Stand-in for the platform's MQ annotation (the platform is not to be had here).
 * A method that takes the messages published under the bound name.
 */
package com.wellebex.jrescloud.mq.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MessageBinding {

    /** The name bound to. */
    String value();
}
