/*
 * Base for commands that delete files and then remove the directories left empty, climbing upward
 * until the stop condition says to halt. Subclasses call deleteFileAndEmptyParents from their
 * onExecute and return a count, and all of them run on the FILE_IO executor. Param pairs the stop
 * condition with a filename filter that decides which entries count when a directory is tested for
 * emptiness.
 */
package ru.pelraro.data.cmd.fs;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public abstract class CleanUpRecursiveCmd<T extends CleanUpRecursiveCmd.Param> extends Command<T, Integer> {

    private static final Log log = Log.getLog("CleanUpRecursiveCmd");

    public CleanUpRecursiveCmd(T param) {
        super(param);
    }

    private void deleteEmptyDirs(File startDir) throws IOException {
        // The walk goes on only while shouldStop returns true. With AttachDirCondition, a
        // directory inside its collection returns false, so that directory and everything above it
        // are kept.
        if (!startDir.isDirectory() || !getParams().getStopCondition().shouldStop(startDir)) {
            return;
        }
        File[] dirContent = startDir.listFiles(getParams().getFilter());
        // Empty means no entry passes the filter: entries the filter rejects do not keep the
        // directory, and an unlistable directory is left alone.
        if (dirContent != null && dirContent.length == 0) {
            FileUtils.delete(startDir);
            // Recursion moves one level up after each removal. It ends at the first non-empty
            // directory or the first one the condition keeps.
            deleteEmptyDirs(startDir.getParentFile());
        }
    }

    protected boolean deleteFileAndEmptyParents(File file) {
        // A missing file or a failed delete gives false without touching the parents.
        if (file.exists() && file.delete()) {
            log.i("File " + file.getAbsolutePath() + " is deleted");
            try {
                deleteEmptyDirs(file.getParentFile());
                // If pruning throws, the file is already gone but false is returned, so callers'
                // counts leave it out.
                return true;
            } catch (IOException e) {
                log.e("Cant delete file " + file.getAbsolutePath(), e);
            }
        }
        return false;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("FILE_IO");
    }

    public interface ConditionToStop {
        boolean shouldStop(File file);
    }

    public static class Param {
        private final FilenameFilter filter;
        private final ConditionToStop stopCondition;

        public Param(ConditionToStop stopCondition, FilenameFilter filter) {
            this.filter = filter;
            this.stopCondition = stopCondition;
        }

        public ConditionToStop getStopCondition() {
            return stopCondition;
        }

        public FilenameFilter getFilter() {
            return filter;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Param param = (Param) o;
            if (filter != null ? !filter.equals(param.filter) : param.filter != null) return false;
            return stopCondition.equals(param.stopCondition);
        }

        @Override
        public int hashCode() {
            int result = filter != null ? filter.hashCode() : 0;
            result = 31 * result + stopCondition.hashCode();
            return result;
        }
    }
}
