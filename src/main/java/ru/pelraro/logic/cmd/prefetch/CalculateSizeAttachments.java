/*
 * Sums the lengths of a set of files as a command that runs on the file-IO executor.
 */
package ru.pelraro.logic.cmd.prefetch;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Adds up the sizes, in bytes, of the already downloaded attachment files.
 */
public class CalculateSizeAttachments extends Command<List<File>, Long> {

    public CalculateSizeAttachments(Collection<File> files) {
        // Copies the collection, so the files summed are fixed when the command is built.
        super(new ArrayList<>(files));
    }

    @Override
    protected Long onExecute(ExecutorSelector selector) {
        long size = 0;
        for (File file : getParams()) {
            // File.length() gives 0 for a missing file; for example, files of 100 and 250 bytes
            // plus a missing file sum to 350.
            size += file.length();
        }
        return size;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Reading file lengths touches the disk, so the work runs on the executor named FILE_IO.
        return selector.getSingleCommandExecutor("FILE_IO");
    }
}
