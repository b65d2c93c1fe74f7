package com.wellebex.bizframe.cloud;

import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * What the program's own start needs beside the component scan: the generic mappers, scheduling, async tasks and transactions.
 */
@Configuration
@EnableAsync
@EnableScheduling
@EnableTransactionManagement
@MapperScan(basePackages = "com.wellebex.jres.bizframe.mapper")
public class ServerConfig {
}
