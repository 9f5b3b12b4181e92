/*
 * Prepares paths for temporary files in the database directory. For each requested name it builds
 * a File there and deletes any file already at that path, then returns OK with a map from name to
 * File. No file is created, so callers get clear paths to write to.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public class CreateTemporaryFilesCommand extends Command<List<String>, CommandStatus<?>> {

    private final DirectoryRepository directoryRepository;

    public CreateTemporaryFilesCommand(Context context, List<String> params) {
        super(params);
        directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    private File createFile(File databaseDir, String fileName) throws IOException {
        File file = new File(databaseDir, fileName);
        // A leftover that cannot be deleted aborts the whole run with an IOException.
        if (file.exists() && !file.delete()) {
            throw new IOException("Cannot delete previously created temp file " + fileName);
        }
        return file;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector executorSelector) {
        // Duplicate names share one key and one path, so the map holds one entry per distinct
        // name.
        Map<String, File> map = new HashMap<>();
        try {
            File databaseDir = directoryRepository.getDatabaseDirectory();
            // Runs before the loop, so a failure here also ends in ERROR; files removed before any
            // failure are not restored.
            FileUtils.ensureDirectory(databaseDir);
            for (String fileName : getParams()) {
                map.put(fileName, createFile(databaseDir, fileName));
            }
            return new CommandStatus.OK<>(map);
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }
}
