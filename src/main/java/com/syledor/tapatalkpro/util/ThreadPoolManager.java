package com.syledor.tapatalkpro.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The picture downloads of the older screens: three at a time; taskQueue holds the ones not yet
 * finished, so a screen can hold back new requests while it is long.
 */
public class ThreadPoolManager {

    public static final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    public static void execute(final Runnable task) {
        taskQueue.offer(task);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    taskQueue.remove(task);
                }
            }
        });
    }
}
