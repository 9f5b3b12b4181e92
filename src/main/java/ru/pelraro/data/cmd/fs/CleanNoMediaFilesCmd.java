/*
 * Deletes each given file whose parent directory lists no entries accepted by the Param's filter,
 * then prunes the emptied parents through the base class. It returns how many files it removed.
 * Param holds the file set alongside a NoMediaFilter and the stop condition.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Set;

import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class CleanNoMediaFilesCmd extends CleanUpRecursiveCmd<CleanNoMediaFilesCmd.Param> {

    public CleanNoMediaFilesCmd(CleanNoMediaFilesCmd.Param param) {
        super(param);
    }

    @Override
    protected Integer onExecute(ExecutorSelector executorSelector) {
        int deletedFiles = 0;
        for (File noMediaFile : getParams().getFiles()) {
            File parent = noMediaFile.getParentFile();
            // The file's folder is listed through the filter, so the file is removed only when
            // nothing the filter accepts shares that folder; an unreadable folder gives null and
            // keeps the file.
            String[] files = parent.list(getParams().getFilter());
            if (files != null && files.length == 0) {
                if (deleteFileAndEmptyParents(noMediaFile)) {
                    deletedFiles++;
                }
            }
        }
        return deletedFiles;
    }

    public static class Param extends CleanUpRecursiveCmd.Param {
        private final Set<File> files;

        public Param(@NonNull ConditionToStop stopCondition, @NonNull Set<File> files) {
            super(stopCondition, new NoMediaFilter());
            this.files = files;
        }

        public Set<File> getFiles() {
            return files;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Param param = (Param) o;
            // Only the file set is compared.
            return files.equals(param.files);
        }

        @Override
        public int hashCode() {
            return files.hashCode();
        }
    }

}
