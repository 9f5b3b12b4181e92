/*
 * Thread factory that names each thread with a prefix and a running number and gives every thread
 * the same priority.
 */
package ru.pelraro.arbiter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger();
    private final String namePrefix;
    private final int priority;

    public NamedThreadFactory(String namePrefix, int priority) {
        this.namePrefix = namePrefix;
        this.priority = priority;
    }

    public NamedThreadFactory(String namePrefix) {
        this(namePrefix, Thread.NORM_PRIORITY);
    }

    @Override
    public Thread newThread(Runnable target) {
        // The counter starts at 0, so a "Sync" prefix gives "Sync#0", "Sync#1" and so on.
        Thread thread = new Thread(target, namePrefix + "#" + threadCounter.getAndIncrement());
        thread.setPriority(priority);
        return thread;
    }
}
