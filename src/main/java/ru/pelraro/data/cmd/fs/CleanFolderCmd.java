/*
 * Empties a folder by deleting each of its direct children through FileUtils.delete on the single
 * CACHE_IO executor, and reports OK or ERROR as a CommandStatus. The folder itself is kept.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class CleanFolderCmd extends Command<File, CommandStatus<?>> {

    private static final Log log = Log.getLog("CleanFolderCmd");

    public CleanFolderCmd(@NonNull File folder) {
        super(folder);
        // Until execution the result reads NOT_EXECUTED.
        setResult(new CommandStatus.NOT_EXECUTED<>());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("CACHE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        File folder = getParams();
        // null for a missing or unreadable folder; that case and an empty folder both end in OK.
        File[] files = folder.listFiles();
        if (files != null && files.length > 0) {
            log.d("Folder's children count: " + files.length);
            try {
                int removedChildrenCount = 0;
                for (File file : files) {
                    // The first IOException stops the loop with ERROR, and children already
                    // deleted stay deleted.
                    FileUtils.delete(file);
                    removedChildrenCount++;
                }
                log.d("Folder has been cleaned! Children removed: " + removedChildrenCount);
            } catch (IOException e) {
                log.e("Unable to clean folder", e);
                return new CommandStatus.ERROR<>();
            }
        } else {
            log.d("Given folder is empty! Returning");
        }

        return new CommandStatus.OK<>();
    }
}
