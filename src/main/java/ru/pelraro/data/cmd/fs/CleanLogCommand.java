/*
 * Deletes every entry in the log directory on the FILE_IO executor after calling Log.commit(), and
 * returns OK or an ERROR that carries the IOException.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class CleanLogCommand extends Command<Class, CommandStatus<?>> {

    private final File logDirectory;

    public CleanLogCommand(File logDirectory) {
        // The params are this class itself, a fixed value, so every instance has the same params.
        super(CleanLogCommand.class);
        this.logDirectory = logDirectory;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        Log.commit();
        try {
            // Any IOException from ensureDirectory or from a delete ends the run with ERROR;
            // entries deleted before it stay deleted.
            File[] files = FileUtils.ensureDirectory(logDirectory).listFiles();
            for (File file : files) {
                FileUtils.delete(file);
            }
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
        return new CommandStatus.OK<>();
    }
}
