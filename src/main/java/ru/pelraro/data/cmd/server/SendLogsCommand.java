/*
 * Sends a failure report through an asserter. onExecute looks up the AsserterConfigFactory through
 * the Locator of the application context and builds the config named in Params. It then reports
 * the message, a new RuntimeException carrying the same message, and the description. The command
 * runs on the "COMPUTATION" single executor and returns OK once report returns.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.Locator;

/**
 * Reports a failure together with its description (status, collected log) through the asserter
 * configured under the report's name, which sends it to the configured log destinations.
 */
public class SendLogsCommand extends Command<SendLogsCommand.Params, CommandStatus<?>> {

    private final Context mContext;

    public SendLogsCommand(Context context, Params params) {
        super(params);
        // Only the application context is kept, so the command does not hold on to an Activity; it
        // is used for the Locator lookup.
        mContext = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        AsserterConfigFactory configFactory = Locator.from(mContext).locate(AsserterConfigFactory.class);
        // The RuntimeException is created here, so its stack trace points into this command and
        // not to where the failure happened. The message serves both as the report text and as the
        // exception message.
        AsserterFactory.create(configFactory.createByName(params.getName()))
                .report(params.getMessage(), new RuntimeException(params.getMessage()), params.getDescription());
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the executor named "COMPUTATION" rather than a network executor.
        return selector.getSingleCommandExecutor("COMPUTATION");
    }

    public static class Params {
        private final String mName;
        private final String mMessage;
        private final Description mDescription;

        public Params(String name, String message, Description description) {
            mName = name;
            mMessage = message;
            mDescription = description;
        }

        public String getName() {
            return mName;
        }

        public String getMessage() {
            return mMessage;
        }

        public Description getDescription() {
            return mDescription;
        }
    }
}
