/*
 * Runs as a command on the executor named "FILE_IO": the path is the command's params, and
 * onExecute turns the deletion into a status.
 */
package ru.pelraro.data.cmd.server;

import java.io.File;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Deletes a temporary file (e.g. a cropped avatar after upload). A file that is already gone counts
 * as removed.
 */
public class RemoveTempFile extends Command<String, CommandStatus<?>> {

    public RemoveTempFile(String filePath) {
        super(filePath);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String path = getParams();
        // No path means nothing to delete, and that is reported as OK.
        if (path == null) {
            return new CommandStatus.OK<>();
        }
        File file = new File(path);
        // exists is checked first, so delete only runs on a file that is present; ERROR comes back
        // only when that delete returns false.
        if (!file.exists() || file.delete()) {
            return new CommandStatus.OK<>();
        }
        return new CommandStatus.ERROR<>("Unable to delete " + path);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("FILE_IO");
    }
}
