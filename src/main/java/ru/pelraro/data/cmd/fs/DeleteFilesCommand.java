/*
 * Deletes each file in the list in order on the FILE_IO executor, and returns OK, or ERROR at the
 * first file that FileUtils.delete fails on.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.IOException;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.utils.FileUtils;

public class DeleteFilesCommand extends Command<List<File>, CommandStatus<Void>> {

    public DeleteFilesCommand(List<File> files) {
        super(files);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        for (File file : getParams()) {
            try {
                FileUtils.delete(file);
            } catch (IOException e) {
                // Remaining files are not attempted, earlier deletions stand, and the IOException
                // is not attached to the status.
                return new CommandStatus.ERROR<>();
            }
        }
        return new CommandStatus.OK<>();
    }
}
