/*
 * Selects executors by returning one cached-thread-pool executor, created once when the class
 * loads, both for groups and for every single command regardless of its group tag.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Executors;

public class DefaultExecutorSelector implements ExecutorSelector {

    private static final CommandExecutor sharedExecutor = new SimpleCommandExecutor(Executors.newCachedThreadPool());

    @Override
    public CommandExecutor getCommandGroupExecutor() {
        return sharedExecutor;
    }

    @Override
    public CommandExecutor getSingleCommandExecutor(String groupTag) {
        return sharedExecutor;
    }
}
