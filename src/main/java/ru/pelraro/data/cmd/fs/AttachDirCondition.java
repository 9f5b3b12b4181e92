/*
 * Stop condition that answers by membership in a fixed collection of files: shouldStop is true for
 * any file not in the collection, and equality and hash follow the collection alone.
 */
package ru.pelraro.data.cmd.fs;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.Collection;

public class AttachDirCondition implements CleanUpRecursiveCmd.ConditionToStop {

    /**
     * Held as given and not copied, so later changes the caller makes to the collection change the
     * answers.
     */
    private final Collection<File> mFiles;

    public AttachDirCondition(@NonNull Collection<File> files) {
        mFiles = files;
    }

    @Override
    public boolean shouldStop(File file) {
        return !mFiles.contains(file);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttachDirCondition that = (AttachDirCondition) o;
        return mFiles.equals(that.mFiles);
    }

    @Override
    public int hashCode() {
        return mFiles.hashCode();
    }
}
