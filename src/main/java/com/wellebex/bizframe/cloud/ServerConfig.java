package com.wellebex.bizframe.cloud;

import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.springframework.aop.interceptor.AsyncUncaughtExceptionHandler;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.scheduling.annotation.AsyncAnnotationAdvisor;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.transaction.support.TransactionSynchronization;
import org.springframework.transaction.support.TransactionSynchronizationManager;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * What the program's own start needs beside the component scan: the generic mappers, scheduling, async tasks and transactions.
 */
@Configuration
@EnableScheduling
@EnableTransactionManagement
@MapperScan(basePackages = "com.wellebex.jres.bizframe.mapper")
public class ServerConfig {

    /**
     * Runs @Async methods on the program's task executor. The advisor is applied by the same auto-proxy creator
     * as the transactions, which also proxies the early references that the services' injection cycles hand out.
     * A task started inside a transaction (a cache refresh after a change) runs once that transaction has ended,
     * so that it reads what the transaction wrote.
     */
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public static AsyncAnnotationAdvisor asyncAnnotationAdvisor(BeanFactory beanFactory) {
        // The executor is looked up when a task is submitted, not when the advisor is built, so
        // creating this early, static infrastructure bean does not also create the executor.
        Executor afterTransaction = task -> {
            Executor executor = beanFactory.getBean("taskExecutor", Executor.class);
            // The check applies to the calling thread. When no synchronization is active, the task
            // goes straight to the executor, because registering a synchronization would throw in
            // that case.
            if (!TransactionSynchronizationManager.isSynchronizationActive()) {
                executor.execute(task);
                return;
            }
            // afterCompletion is called on commit and on rollback alike. The status is not
            // checked, so the task runs in both cases.
            TransactionSynchronizationManager.registerSynchronization(new TransactionSynchronization() {
                @Override
                public void afterCompletion(int status) {
                    executor.execute(task);
                }
            });
        };
        // The supplier hands out the same executor every time. The cast selects the supplier
        // constructor, since a bare null would be ambiguous between the two overloads. A null
        // handler supplier leaves the advisor's default handler in place.
        return new AsyncAnnotationAdvisor(() -> afterTransaction, (Supplier<AsyncUncaughtExceptionHandler>) null);
    }
}
