/*
 * Deletes prefetched attachment files that are not picked for keeping. onExecute first walks the
 * attachment info list to build a keep set: either every resolvable file, or only those that fit a
 * byte budget. It then scans the cached file set and deletes each file that lies inside the
 * login's incoming-attach directory and is not kept, using deleteFileAndEmptyParents from the base
 * class to prune emptied folders. Param carries all inputs, and the result is the count of files
 * deleted.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.Locator;

public class CleanAttachesCmd extends CleanUpRecursiveCmd<CleanAttachesCmd.Param> {

    private final Context context;

    private final DirectoryRepository directoryRepository;

    public CleanAttachesCmd(Context context, Param param) {
        super(param);
        this.context = context;
        this.directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    @Override
    protected Integer onExecute(ExecutorSelector executorSelector) {
        // mAgeMillis is subtracted from now. The short constructor passes -22 days, which puts the
        // deadline about 22 days ahead, but that constructor is also unlimited and so never reads
        // it.
        long deadline = System.currentTimeMillis() - Param.getAgeMillis(getParams());
        long totalSize = 0;
        // Files that must survive; a HashSet, so the later membership check relies on File
        // equality.
        Set<File> filesToSave = new HashSet<>();

        for (AttachmentHelper.AttachFileInfo attach : Param.getInfoList(getParams())) {
            // Attachments with no prefetched file are skipped and use none of the budget.
            File file = AttachmentHelper.getAttachPrefetchedFile(context, attach);
            if (file == null) {
                continue;
            }

            // In unlimited mode every resolved file is kept, whatever its size or the deadline.
            if (Param.isParamUnlimited(getParams())) {
                filesToSave.add(file);
            } else {
                long size = file.length();
                // When the attach's getSize() value is at or above the deadline, the file is kept
                // as long as any budget remains, even if it pushes the total past the limit. With
                // a limit of 100, a total of 90 and a size of 30, it is kept and the total becomes
                // 120, after which no later file passes either branch.
                if (attach.getSize() >= deadline) {
                    if ((Param.getLimitSizeByte(getParams()) - totalSize) > 0) {
                        totalSize += size;
                        filesToSave.add(file);
                    }
                } else if (totalSize + size <= Param.getLimitSizeByte(getParams())) {
                    totalSize += size;
                    filesToSave.add(file);
                }
            }
        }

        int deletedFileNum = 0;

        File attachDir = directoryRepository.getIncomingAttachDir(Param.getLogin(getParams()));
        // With no attach directory, nothing is deleted and 0 is returned.
        if (attachDir != null && attachDir.exists()) {
            for (File file : Param.getFilesInCache(getParams())) {
                // Only cached files inside the attach directory are candidates, so files elsewhere
                // in the cache set are never touched here.
                if (AttachmentHelper.isInDirectory(attachDir, file)
                        && !filesToSave.contains(file)) {
                    // Counted only when the file existed, was removed, and the pruning of its
                    // parents did not throw.
                    if (deleteFileAndEmptyParents(file)) {
                        deletedFileNum++;
                    }
                }
            }
        }
        return deletedFileNum;
    }

    public static class Param extends CleanUpRecursiveCmd.Param {
        private final List<AttachmentHelper.AttachFileInfo> mInfoList;
        private final Set<File> mFilesInCache;
        private final String mLogin;
        private final long mLimitSizeByte;
        private final boolean mUnlimited;
        private final long mAgeMillis;

        /**
         * Marker values for the constructor arguments; passing UNLIMITED as limitSizeByte switches
         * the budget off.
         */
        private static long UNLIMITED = -11;
        private static long NEVER_CLEAN = -22;

        public Param(
                @NonNull ConditionToStop stopCondition,
                @NonNull List<AttachmentHelper.AttachFileInfo> infoList,
                @NonNull Set<File> filesInCache,
                String login) {
            this(stopCondition, infoList, filesInCache, login, UNLIMITED, (int) NEVER_CLEAN);
        }

        public Param(
                @NonNull ConditionToStop stopCondition,
                @NonNull List<AttachmentHelper.AttachFileInfo> infoList,
                @NonNull Set<File> filesInCache,
                String login,
                long limitSizeByte,
                int ageDays) {
            super(stopCondition, new NoMediaFilter());
            mInfoList = infoList;
            mFilesInCache = filesInCache;
            mLogin = login;
            mLimitSizeByte = limitSizeByte;
            // A negative ageDays gives negative millis, which moves the deadline into the future.
            mAgeMillis = TimeUnit.DAYS.toMillis(ageDays);
            // Unlimited is fixed here from the marker; any other value, including 0, is treated as
            // a byte budget, and with 0 only zero-length files fit.
            mUnlimited = limitSizeByte == UNLIMITED;
        }

        static Set<File> getFilesInCache(Param param){return param.mFilesInCache;}

        static List<AttachmentHelper.AttachFileInfo> getInfoList(Param param){return param.mInfoList;}

        static long getLimitSizeByte(Param param){return param.mLimitSizeByte;}

        static String getLogin(Param param){return param.mLogin;}

        static long getAgeMillis(Param param){return param.mAgeMillis;}

        static boolean isParamUnlimited(Param param){return param.isUnlimited();}

        private boolean isUnlimited() {
            return mUnlimited;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // The base stop condition and filter take part in the comparison too.
            if (!super.equals(o)) return false;
            Param param = (Param) o;
            return mLimitSizeByte == param.mLimitSizeByte &&
                    mUnlimited == param.mUnlimited &&
                    mAgeMillis == param.mAgeMillis &&
                    Objects.equals(mInfoList, param.mInfoList) &&
                    Objects.equals(mFilesInCache, param.mFilesInCache) &&
                    Objects.equals(mLogin, param.mLogin);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), mInfoList, mFilesInCache, mLogin, mLimitSizeByte, mUnlimited, mAgeMillis);
        }

        @Override
        public String toString() {
            return "{super: " + super.toString() + ", " +
                    "mInfoList: " + mInfoList + ", " +
                    "mFilesInCache: " + mFilesInCache + ", " +
                    "mLogin: " + mLogin + ", " +
                    "mLimitSizeByte: " + mLimitSizeByte + "}";
        }
    }
}
