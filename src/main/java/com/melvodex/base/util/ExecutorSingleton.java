/*
 * Holds one process-wide PriorityPoolExecutor, created eagerly when the class loads, and exposes
 * it directly and through execute.
 */
package com.melvodex.base.util;

import java.util.concurrent.TimeUnit;

/**
 * The app's shared background pool; tasks made by its newTaskFor run by priority.
 */
public class ExecutorSingleton {

    private static final ExecutorSingleton INSTANCE = new ExecutorSingleton();

    private final PriorityPoolExecutor threadPool;

    private ExecutorSingleton() {
        int cores = Runtime.getRuntime().availableProcessors();
        // Both sizes come from the processor count at construction; 16 and the 30-second value are
        // passed as given to PriorityPoolExecutor.
        threadPool = new PriorityPoolExecutor(cores, cores, 16, 30L, TimeUnit.SECONDS);
    }

    public static ExecutorSingleton getInstance() {
        return INSTANCE;
    }

    public PriorityPoolExecutor getThreadPool() {
        return threadPool;
    }

    public void execute(Runnable task) {
        threadPool.execute(task);
    }
}
