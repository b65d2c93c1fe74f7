package com.wellebex.jres.common.cep.pool;

/**
 * 线程池中执行的任务，即共享池的任务(带任务名)
 */
public abstract class Task extends com.wellebex.jres.interfaces.share.pool.Task {
}
