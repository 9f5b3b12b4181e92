/*
 * Command without a parameter that runs on the selector's command-group executor. It asks the
 * given analytics manager to recompute notification settings and send analytics, and passes the
 * same selector on for that manager's nested database commands.
 */
package ru.pelraro.logic.analytics;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class NotificationAnalyticsCommand extends Command<Void, Void> {

    private final NotificationAnalyticsManager manager;

    public NotificationAnalyticsCommand(NotificationAnalyticsManager manager) {
        super(null);
        this.manager = manager;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getCommandGroupExecutor();
    }

    @Override
    protected Void onExecute(ExecutorSelector executorSelector) {
        manager.onSettingsChanged(executorSelector);
        return null;
    }
}
