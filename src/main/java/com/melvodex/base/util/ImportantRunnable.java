/*
 * Runnable with a priority fixed at construction that PriorityPoolExecutor reads through
 * Important; subclasses replace run, whose default only prints a line to standard output.
 */
package com.melvodex.base.util;

public abstract class ImportantRunnable implements Runnable, PriorityPoolExecutor.Important {

    private int priority;

    public ImportantRunnable(int priority) {
        this.priority = priority;
    }

    @Override
    public int getPriority() {
        return this.priority;
    }

    @Override
    public void run() {
        System.out.println(toString() + " " + getPriority() + "  is running");
    }
}
