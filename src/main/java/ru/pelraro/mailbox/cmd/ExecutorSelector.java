package ru.pelraro.mailbox.cmd;

/**
 * Hands out executors: one for command groups and one per named pool for single commands.
 */
public interface ExecutorSelector {
    CommandExecutor getCommandGroupExecutor();

    CommandExecutor getSingleCommandExecutor(String poolName);
}
