/*
 * Registers an infrastructure advisor that runs selected public service methods inside a
 * transaction, plus a customizer for the platform transaction manager. The pointcut keeps a method
 * only if its class is under the impl package and is either a @Service or a
 * BaseProcessApprovelService. It also skips methods declared on Object and methods whose most
 * specific version carries @Transactional, since those follow their own annotation. Every kept
 * method gets the same default rule-based attribute. The transaction manager is looked up at each
 * invocation through the ObjectProvider.
 */
package com.wellebex.jres.bizframe.service.impl;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.springframework.aop.Advisor;
import org.springframework.aop.support.AopUtils;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.StaticMethodMatcherPointcut;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.transaction.PlatformTransactionManagerCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.TransactionManager;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.NameMatchTransactionAttributeSource;
import org.springframework.transaction.interceptor.RuleBasedTransactionAttribute;
import org.springframework.transaction.interceptor.TransactionAttribute;
import org.springframework.transaction.interceptor.TransactionInterceptor;
import org.springframework.transaction.support.AbstractPlatformTransactionManager;

import com.wellebex.jres.bizframe.common.util.BaseProcessApprovelService;

/**
 * 业务服务实现类的事务：每个 @Service 及流程审批服务的公共方法在事务中执行（已有事务则加入；标了 @Transactional 的方法只按其注解），
 * 服务在出错分支里调用 TransactionAspectSupport.currentTransactionStatus().setRollbackOnly() 回滚。
 * 被调用的服务抛出的异常只回滚该服务自己开启的事务，加入的外层事务由外层服务决定。
 */
@Configuration
public class ServiceTransactionConfig {

    /**
     * The trailing dot makes startsWith accept only classes in this package or below it, not a
     * sibling package whose name merely begins the same way.
     */
    private static final String SERVICE_PACKAGE = "com.wellebex.jres.bizframe.service.impl.";

    /**
     * Static and marked as infrastructure, so Spring can build the advisor before this
     * configuration instance exists and does not treat the advisor itself as a proxy candidate.
     */
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public static Advisor bizServiceTransactionAdvisor(ObjectProvider<TransactionManager> transactionManager) {
        NameMatchTransactionAttributeSource source = new NameMatchTransactionAttributeSource();
        // "*" matches every method name, so each method the pointcut admits gets REQUIRED
        // propagation, joining a running transaction or starting one, with rollback on
        // RuntimeException or Error but not on checked exceptions.
        source.addTransactionalMethod("*", new RuleBasedTransactionAttribute());
        StaticMethodMatcherPointcut pointcut = new StaticMethodMatcherPointcut() {
            @Override
            public boolean matches(Method method, Class<?> targetClass) {
                // getMostSpecificMethod maps an interface method onto the target class's
                // implementation, so @Transactional placed only on the implementing method still
                // excludes it here.
                return targetClass != null && targetClass.getName().startsWith(SERVICE_PACKAGE)
                        && (targetClass.isAnnotationPresent(Service.class) || BaseProcessApprovelService.class.isAssignableFrom(targetClass))
                        && Modifier.isPublic(method.getModifiers()) && method.getDeclaringClass() != Object.class
                        && !AnnotatedElementUtils.hasAnnotation(AopUtils.getMostSpecificMethod(method, targetClass), Transactional.class);
            }
        };
        return new DefaultPointcutAdvisor(pointcut, new TransactionInterceptor() {
            private static final long serialVersionUID = 1L;
            {
                setTransactionAttributeSource(source);
            }

            @Override
            protected TransactionManager determineTransactionManager(TransactionAttribute txAttr) {
                // Resolved per call rather than at advisor creation, so no manager bean is needed
                // while the advisor is built; getObject fails if there is no unique
                // TransactionManager bean.
                return transactionManager.getObject();
            }
        });
    }

    /** 加入的事务中出错不把整个事务标为只回滚 */
    @Bean
    public PlatformTransactionManagerCustomizer<AbstractPlatformTransactionManager> bizServiceTransactionCustomizer() {
        // Applies to every AbstractPlatformTransactionManager Boot configures; with the flag off,
        // only an explicit setRollbackOnly or the outer method's own failure rolls back the joined
        // transaction.
        return tm -> tm.setGlobalRollbackOnParticipationFailure(false);
    }
}
