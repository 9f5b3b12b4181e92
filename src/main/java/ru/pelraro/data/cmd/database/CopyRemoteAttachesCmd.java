/*
 * Copies attachments from content URIs into a per-login remote attach directory and rewrites each
 * attachment's URI to point at the local copy. Only attachments that are not removed or bound for
 * cloud upload, and whose source is remote, cloud or local, are processed. Copies are cached by a
 * name built from the file path and size, so an existing file is reused and not copied again. Any
 * private-path hit or I/O failure stops the loop and returns an error status, leaving later
 * attachments unprocessed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import ru.pelraro.data.entities.AttachPersistInfo;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class CopyRemoteAttachesCmd extends Command<Collection<AttachPersistInfo>, CommandStatus<?>> {

    private static final Log log = Log.getLog("CopyRemoteAttachesCmd");

    private final Context context;

    public CopyRemoteAttachesCmd(Collection<AttachPersistInfo> persistInfos, Context context) {
        super(persistInfos);
        this.context = context;
    }

    /**
     * Category must be neither REMOVED nor UPLOAD_TO_CLOUD, and source type must be one of REMOTE,
     * CLOUD or LOCAL. Any other combination is skipped without error.
     */
    private boolean isCopyable(AttachPersistInfo persistInfo) {
        return persistInfo.getCategory() != AttachPersistInfo.Category.REMOVED
                && persistInfo.getCategory() != AttachPersistInfo.Category.UPLOAD_TO_CLOUD
                && (persistInfo.getSourceType() == MailAttacheEntry.SourceType.REMOTE
                || persistInfo.getSourceType() == MailAttacheEntry.SourceType.CLOUD
                || persistInfo.getSourceType() == MailAttacheEntry.SourceType.LOCAL);
    }

    /**
     * Concatenates the path's String hash, the size's Long hash and the extension from
     * getFileExtension. For a size of 1000 the Long hash is 1000. A negative path hash puts a
     * minus sign in the name. Two attachments with the same path and size map to the same file.
     */
    private String buildTempFileName(AttachPersistInfo persistInfo) {
        return String.valueOf(persistInfo.getFilePath().hashCode())
                + String.valueOf(Long.valueOf(persistInfo.getSize()).hashCode())
                + FileUtils.getFileExtension(persistInfo.getFullName());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Runs on the single executor named FILE_IO, so copies happen off the database executor.
        return selector.getSingleCommandExecutor("FILE_IO");
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        for (AttachPersistInfo persistInfo : getParams()) {
            log.d("Process " + persistInfo.getUri());
            if (isCopyable(persistInfo)) {
                final DirectoryRepository repository = DirectoryRepository.from(context);
                // A path inside the attach directory counts as private and ends the whole command
                // with an error before any stream is opened.
                if (repository.hasAttachDir(persistInfo.getFilePath())) {
                    log.i("File is private. File path : " + persistInfo.getFilePath());
                    return new CommandStatus.ERROR<>();
                }
                // try-with-resources closes the input stream on every exit, including the early
                // error returns inside the block.
                try (InputStream inputStream = context.getContentResolver().openInputStream(Uri.parse(persistInfo.getUri()))) {
                    File remoteAttachDir = repository.getRemoteAttachDir(persistInfo.getSendMessagePersistParams().getLogin());
                    // When no directory is available for the login, the URI is left unchanged and
                    // the loop continues.
                    if (remoteAttachDir != null) {
                        FileUtils.createNoMediaAttachDir(remoteAttachDir);
                        File tempFile = new File(remoteAttachDir, buildTempFileName(persistInfo));
                        log.i("temp file " + tempFile + " exists:" + tempFile.exists());
                        // Copies only when the cached file is missing. Otherwise the earlier copy
                        // is reused and the opened stream goes unread.
                        if (!tempFile.exists()) {
                            if (repository.hasAttachDir(persistInfo.getFilePath())) {
                                log.i("File is private. File path : " + persistInfo.getFilePath());
                                return new CommandStatus.ERROR<>();
                            }
                            AttachmentHelper.copyStream(inputStream, new FileOutputStream(tempFile));
                        }
                        // Points the attachment at the local file through a file URI, whether it
                        // was just copied or already present.
                        persistInfo.setUri(Uri.fromFile(tempFile).toString());
                    } else {
                        log.w("remoteAttachDir is null");
                    }
                } catch (IOException e) {
                    log.i("Can not copy remote attaches.", e);
                    return new CommandStatus.ERROR<>();
                }
            }
        }
        return new CommandStatus.OK<>();
    }
}
