/*
 * Frees storage on disk in three stages. First it deletes the removed account directories. Then it
 * scans the kept attachment directories for every file and splits the result into ".nomedia"
 * markers and attachment files. Last, it cleans attachments for each queued directory against that
 * directory's database records, and cleans the markers. The queue of pending directories and the
 * error flag are instance state filled by the constructor and the per-directory steps, so one
 * instance is meant for a single run.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadAllAttachesFromDbCmd;
import ru.pelraro.data.cmd.fs.AttachDirCondition;
import ru.pelraro.data.cmd.fs.CleanAttachesCmd;
import ru.pelraro.data.cmd.fs.CleanNoMediaFilesCmd;
import ru.pelraro.data.cmd.fs.CollectAllFilesOnDirectoriesRecursiveCmd;
import ru.pelraro.data.cmd.fs.RemoveAccountsDir;
import ru.pelraro.kit.result.tools.Result;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.util.DirectoryRepository;

public class ShrinkFilesCmd extends CompositeCommand<Result<Unit, Unit>> {

    /**
     * Directories from getKeptFiles. They are scanned recursively for files and also wrapped in
     * the AttachDirCondition passed to both cleaning commands.
     */
    private final Set attachDirs;
    /**
     * Directories from getRemovedFiles. They are deleted before anything is scanned, and that
     * command's result is not checked.
     */
    private final Set accountDirs;
    /**
     * FIFO queue of directory paths. cleanPendingDirs drains it, so each path is processed once.
     */
    private final LinkedList pendingDirs = new LinkedList();
    private final Context context;
    private final long attachLimitBytes;
    private final int softModePeriodDays;
    /**
     * Set when loading one directory's attachments from the database fails. The remaining
     * directories are still processed, and the whole run then reports failure.
     */
    private boolean hasErrors = false;

    public ShrinkFilesCmd(Context context, DirectoryRepository.ShrinkFilesData shrinkFilesData, List<String> pendingDirs) {
        this.context = context;
        this.attachDirs = shrinkFilesData.getKeptFiles();
        this.accountDirs = shrinkFilesData.getRemovedFiles();
        this.pendingDirs.addAll(pendingDirs);
        Configuration config = ConfigurationRepository.from(context).getConfiguration();
        // Converts the configured megabytes to bytes in long arithmetic. For example, 2048 MB
        // becomes 2147483648 bytes, which would overflow an int.
        this.attachLimitBytes = config.getShrinkConfig().getShrinkAttachmentsLimitSizeMb() * (1024 * 1024L);
        this.softModePeriodDays = config.getShrinkConfig().getShrinkSoftModePeriodInDays();
    }

    @Override
    protected Result onExecuteCommands() {
        executeCommand(new RemoveAccountsDir(accountDirs));
        Set files = (Set) executeCommand(new CollectAllFilesOnDirectoriesRecursiveCmd(attachDirs));
        // A null file set from the scan is the only case that stops the run early.
        if (files == null) {
            return Result.failure();
        }
        Set allAttaches = new HashSet();
        Set noMediaFiles = new HashSet();
        splitNoMediaFiles(files, allAttaches, noMediaFiles);

        // With no attachment files on disk, the per-directory cleaning is skipped entirely and the
        // queued directories stay unprocessed.
        if (allAttaches.size() != 0) {
            cleanPendingDirs(allAttaches);
        }
        if (noMediaFiles.size() != 0) {
            cleanNoMediaFiles(noMediaFiles);
        }
        if (hasErrors) {
            return Result.failure();
        }
        return Result.success();
    }

    private void cleanPendingDirs(Set allAttaches) {
        while (hasPendingDirs()) {
            String banDirectoryPath = (String) pendingDirs.removeFirst();
            cleanAttachesInDir(allAttaches, banDirectoryPath);
        }
    }

    private void cleanAttachesInDir(Set allAttaches, String banDirectoryPath) {
        AsyncDbHandler.CommonResponse resultResponse = executeCommand(new LoadAllAttachesFromDbCmd(context, banDirectoryPath));
        // On a failed load the directory is skipped rather than cleaned with an empty record list.
        if (resultResponse.isSuccess()) {
            List attachesFromDb = (List) resultResponse.getObj();
            // The cleaning command receives both the database records and the on-disk file set,
            // plus the byte limit and the soft-mode period in days.
            CleanAttachesCmd.Param param = new CleanAttachesCmd.Param(new AttachDirCondition(attachDirs), attachesFromDb, allAttaches, banDirectoryPath, attachLimitBytes, softModePeriodDays);
            executeCommand(new CleanAttachesCmd(context, param));
        } else {
            hasErrors = true;
        }
    }

    private void cleanNoMediaFiles(Set noMediaFiles) {
        CleanNoMediaFilesCmd.Param param = new CleanNoMediaFilesCmd.Param(new AttachDirCondition(attachDirs), noMediaFiles);
        executeCommand(new CleanNoMediaFilesCmd(param));
    }

    private void splitNoMediaFiles(Set files, Set allAttaches, Set noMediaFiles) {
        for (File file : (Set<File>) files) {
            // The name must match exactly, case-sensitively. Every other file counts as an
            // attachment.
            if (file.getName().equals(".nomedia")) {
                noMediaFiles.add(file);
            } else {
                allAttaches.add(file);
            }
        }
    }

    private boolean hasPendingDirs() {
        return pendingDirs.size() > 0;
    }
}
