package ru.pelraro.auth;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.util.log.Log;

/**
 * Runs the commands of a sign-in on the authenticator's thread and waits for them.
 */
public final class AuthorizeTask {

    private static final Log LOG = Log.getLog("AuthorizeTask");

    private AuthorizeTask() {
    }

    /**
     * Runs the command to its end. The status is the command's result, or an ERROR status when it
     * failed or was interrupted.
     */
    public static CommandStatus<?> executeCommand(Command<?, ?> command, Bundle extras) {
        try {
            Object result = command.execute(ExecutorSelectors.defaultSelector()).getOrThrow();
            return result instanceof CommandStatus ? (CommandStatus<?>) result : null;
        } catch (ExecutionException e) {
            LOG.e("Command " + command + " failed", e);
            return new CommandStatus.ERROR<>(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            LOG.e("Command " + command + " interrupted", e);
            return new CommandStatus.ERROR<>(e);
        }
    }

    /**
     * A prepared command runs later, in executeLogin; here the login it is for is logged.
     */
    public static void prepareCommand(Command<?, ?> command, Bundle extras) {
        LOG.d("Prepared " + command.getClass().getSimpleName() + " for "
                + (extras == null ? null : extras.getString("authAccount")));
    }
}
