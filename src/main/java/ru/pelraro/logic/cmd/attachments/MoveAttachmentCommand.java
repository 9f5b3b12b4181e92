/*
 * Copies a source file into a target directory under a name that does not clash with existing
 * files, then registers the copy with Android's DownloadManager as a completed download. onExecute
 * is the entry point: it rejects a null directory, then moveAttachment checks the source, prepares
 * the directory, picks a free name, creates and fills the destination, and registers it. The
 * result is OK carrying the destination file, or ERROR, which carries the destination only when
 * creating or copying it failed. The work runs on the executor named "FILE_IO".
 */
package ru.pelraro.logic.cmd.attachments;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;

import ru.pelraro.logic.content.SimpleAttachmentHelper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.safeutils.BaseRequestImpl;

public class MoveAttachmentCommand extends Command<MoveAttachmentCommand.Params, CommandStatus<File>> {
    private static final Log log = Log.getLog("MoveAttachmentCommand");
    private final Context context;

    public MoveAttachmentCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * Uses the file name as both title and description, makes the entry scannable by the media
     * scanner and shows a notification; returns the id DownloadManager assigns.
     */
    private long addToDownloadManager(final File file) {
        DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        String mediaType =  FileUtils.getFileMime(file, false, MimeTypeMap.getSingleton());
        log.d(String.format("add name: %s mime: %s path: %s len: %d", file.getName(), mediaType, file.getAbsolutePath(), file.length()));
        return manager.addCompletedDownload(file.getName(), file.getName(), true, mediaType, file.getAbsolutePath(), file.length(), true);
    }

    private CommandStatus moveAttachment() throws IOException {
        // A null or missing source gives ERROR with no data before anything is created on disk.
        if (getParams().sourceFile == null || !getParams().sourceFile.exists()) {
            return new CommandStatus.ERROR();
        }
        final File dirFile = new File(getParams().directory);
        // A missing directory is created with its parents; an existing path that is not a
        // directory gives ERROR.
        if (!dirFile.exists()) {
            if (!dirFile.mkdirs()) {
                return new CommandStatus.ERROR();
            }
        } else if (!dirFile.isDirectory()) {
            return new CommandStatus.ERROR();
        }
        File dst = new File(getParams().directory, getParams().fileName);
        // The counter starts at 1 and rises until a free name is found, so with two clashes the
        // third candidate uses number 2; the exact numbered form comes from
        // SimpleAttachmentHelper.
        int i = 1;
        while (dst.exists()) {
            dst = new File(getParams().directory, SimpleAttachmentHelper.getNumberedFileName(getParams().fileName, i++));
        }
        // createNewFile returns false if the name was taken after the loop checked it.
        if (!dst.createNewFile()) {
            log.d("Cannot create file: " + dst.getName());
            return new CommandStatus.ERROR<>(dst);
        }
        if (!FileUtils.copyFile(getParams().sourceFile, dst)) {
            log.d("Cannot copy file: " + dst.getName());
            return new CommandStatus.ERROR<>(dst);
        }
        // Registration failures are turned into id -1 by onErrorReturn, so they never change the
        // OK result; the id is only logged.
        long id = (Long) new BaseRequestImpl<Long, File>(dst) {
            @Override
            protected Long execute(File data) {
                return addToDownloadManager(data);
            }
        }.onErrorReturn((long) -1).perform();
        log.d("Added " + getParams().fileName + " to system provider " + id);
        return new CommandStatus.OK<>(dst);
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // File work is queued on the single executor keyed "FILE_IO".
        return selector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus onExecute(ExecutorSelector selector) {
        // An IOException, such as from createNewFile, is logged and falls through to ERROR.
        if (getParams().directory != null) {
            try {
                return moveAttachment();
            } catch (IOException e) {
                log.d("error", e);
            }
        }
        return new CommandStatus.ERROR();
    }

    /**
     * Holds the target file name, target directory and source file; equals and hashCode compare
     * all three and treat null fields as equal only to null.
     */
    public static class Params {
        private final String fileName;
        private final String directory;
        private final File sourceFile;

        public Params(String fileName, String directory, File sourceFile) {
            this.fileName = fileName;
            this.directory = directory;
            this.sourceFile = sourceFile;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            if (sourceFile != null ? !sourceFile.equals(params.sourceFile) : params.sourceFile != null) return false;
            if (directory != null ? !directory.equals(params.directory) : params.directory != null) return false;
            if (fileName != null ? !fileName.equals(params.fileName) : params.fileName != null) return false;

            return true;
        }

        @Override
        public int hashCode() {
            int result = fileName != null ? fileName.hashCode() : 0;
            result = 31 * result + (directory != null ? directory.hashCode() : 0);
            result = 31 * result + (sourceFile != null ? sourceFile.hashCode() : 0);
            return result;
        }
    }
}
