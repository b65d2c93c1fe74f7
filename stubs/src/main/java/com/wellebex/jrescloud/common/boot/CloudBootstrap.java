/*
 * Stand-in for the platform's bootstrap (the platform is not to be had here).
 * Hands on to Spring Boot: an embedded web server and the component scan of @CloudApplication.
 */
package com.wellebex.jrescloud.common.boot;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;

public final class CloudBootstrap {

    private CloudBootstrap() {
    }

    public static ConfigurableApplicationContext run(Class<?> primarySource, String... args) {
        return SpringApplication.run(primarySource, args);
    }
}
