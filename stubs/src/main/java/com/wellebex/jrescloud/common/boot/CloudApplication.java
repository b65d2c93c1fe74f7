/*
 * Stand-in for the platform's boot annotation (the platform is not to be had here).
 * Marks the program's start class: a Spring Boot application scanning com.wellebex.
 */
package com.wellebex.jrescloud.common.boot;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.boot.autoconfigure.SpringBootApplication;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@SpringBootApplication(scanBasePackages = "com.wellebex")
public @interface CloudApplication {
}
