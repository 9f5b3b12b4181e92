/*
 * Declares lookups for the directories the app uses, such as attachments per login and per
 * message, databases, files, caches, logs, downloads and temp. Every lookup is abstract and left
 * to a subclass, and from(Context) fetches the implementation registered with Locator.
 * ShrinkFilesData carries the result of findFilesToShrink as two file sets, kept and removed, and
 * compares by value.
 */
package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Set;

import ru.pelraro.utils.Locator;

public abstract class DirectoryRepository implements AttachDirectoryRepository {

    public static DirectoryRepository from(Context context) {
        return Locator.from(context).locate(DirectoryRepository.class);
    }

    public abstract boolean hasAttachDir(String name);

    /**
     * Nullable, so callers must handle a login with no incoming attachment folder.
     */
    @Override
    @Nullable
    public abstract File getIncomingAttachDir(String login);

    @Override
    @Nullable
    public abstract File getIncomingAttachDir(String login, String folderName, String messageId);

    public abstract File getAttachDir(String uniqueId);

    public abstract void clearDirectory(String login);

    public abstract File getDatabaseDirectory();

    public abstract File getFilesDirectory();

    public abstract File getExternalDirectory();

    public abstract boolean isExternalStorageAvailable();

    public abstract File getDownloadDirectory();

    public abstract File getTempDirectory();

    public abstract File getCacheDirectory();

    public abstract File getImageCacheDirectory();

    /**
     * For the given account logins, collects the files to shrink (their incoming attachment
     * folders) and the folders of accounts not among them, returned together as ShrinkFilesData.
     */
    public abstract ShrinkFilesData findFilesToShrink(Iterable<String> accounts);

    public abstract File getResourceLoaderDir();

    /**
     * Declared non-null, unlike the attachment lookups, so callers can use the result without a
     * null check.
     */
    @NonNull
    public abstract File getFileLogDirectory();

    public abstract String getConfigurationPath(String name);

    public abstract List<File> getAllDirectories();

    /**
     * Stores the two sets exactly as passed, without copying, so later changes the caller makes to
     * them show through the getters.
     */
    public static class ShrinkFilesData {

        @NonNull
        private final Set<File> keptFiles;

        @NonNull
        private final Set<File> removedFiles;

        public ShrinkFilesData(@NonNull Set<File> keptFiles, @NonNull Set<File> removedFiles) {
            this.keptFiles = keptFiles;
            this.removedFiles = removedFiles;
        }

        @NonNull
        public Set<File> getRemovedFiles() {
            return removedFiles;
        }

        @NonNull
        public Set<File> getKeptFiles() {
            return keptFiles;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain ShrinkFilesData.
            if (o == null || getClass() != o.getClass()) return false;

            ShrinkFilesData that = (ShrinkFilesData) o;

            if (!keptFiles.equals(that.keptFiles)) return false;
            return removedFiles.equals(that.removedFiles);
        }

        @Override
        public int hashCode() {
            // Combines both set hashes as 31 * kept + removed, which agrees with equals. For
            // example, a kept hash of 2 and a removed hash of 5 give 67.
            int result = keptFiles.hashCode();
            result = 31 * result + removedFiles.hashCode();
            return result;
        }
    }
}
