/*
 * Checks in one test that the shared program opens a valid connection to its data source and that
 * every concrete bean its Spring context defines can be obtained. Both the context and the data
 * source are injected from the Spring Boot test that ProgramTestBase starts.
 */
package com.wellebex.bizframe.cloud;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * The program's context starts from ServerStarter's configuration against the database, every bean created.
 */
class ServerStarterTest extends ProgramTestBase {

    @Autowired
    private ConfigurableApplicationContext context;

    @Autowired
    private DataSource dataSource;

    @Test
    void contextStartsAgainstTheDatabaseWithEveryBean() throws Exception {
        try (Connection connection = dataSource.getConnection()) {
            // isValid waits at most five seconds for the driver's check before it answers false.
            assertTrue(connection.isValid(5));
        }
        for (String name : context.getBeanDefinitionNames()) {
            // Abstract definitions only serve as templates for other beans, and getBean on one of
            // them throws, so they are skipped.
            if (!context.getBeanFactory().getBeanDefinition(name).isAbstract()) {
                assertNotNull(context.getBean(name), name);
            }
        }
    }
}
