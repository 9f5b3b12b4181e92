/*
 * Recursively gathers every non-directory file beneath a set of roots into one Set, on the FILE_IO
 * executor. Directories themselves never appear in the result.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CollectAllFilesOnDirectoriesRecursiveCmd extends Command<Collection<File>, Set<File>> {

    public CollectAllFilesOnDirectoriesRecursiveCmd(@NonNull Collection<File> roots) {
        // Copying the roots into a HashSet drops duplicate roots, so each one is walked once.
        super(new HashSet<>(roots));
    }

    protected List collectFiles(File file) {
        File[] children = file.listFiles();
        // listFiles gives null for a plain file or an unreadable directory, so a root that is a
        // file contributes nothing.
        if (children == null) {
            return Collections.emptyList();
        }
        List<File> pathList = new ArrayList<>();
        for (File child : children) {
            if (child.isDirectory()) {
                pathList.addAll(collectFiles(child));
            } else {
                pathList.add(child);
            }
        }
        return pathList;
    }

    @Override
    protected Set onExecute(ExecutorSelector executorSelector) {
        // Overlapping roots, such as a directory and one of its subdirectories, list the same
        // files twice; the Set keeps one of each.
        Set<File> collectedFiles = new HashSet<>();
        for (File root : getParams()) {
            collectedFiles.addAll(collectFiles(root));
        }
        return collectedFiles;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }
}
