/*
 * Downloads the attachments of one message. The constructor builds one
 * AttachRequestCompositeCommand per attachment and queues it on this AuthorizedCommandImpl, and
 * onExecuteCommand reacts to each child's result. On success it adds the attachment's declared
 * size to doneBytes, copies the file into dirUri when one is set, and records the file. Once every
 * attachment is recorded it sets the OK result. A failing child or a failed copy drops the
 * remaining commands and sets an error. Progress inside a download is offset by doneBytes, so the
 * listener sees one running count against the summed sizes.
 */
package ru.pelraro.data.cmd.server;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.MailCommandStatus;

/**
 * Downloads the attachments of one message one after another and, when a folder is given, copies
 * each downloaded file there. Progress covers all attachments together. The OK result maps each
 * attachment's link (getUri(), the key its callers look up) to its downloaded file.
 */
public class AttachesDownloadCmd extends AuthorizedCommandImpl {

    private final Context context;
    @Nullable
    private final Uri dirUri;
    @Nullable
    private final ProgressListener<ProgressHolder> progressListener;
    /**
     * Used only for its size, which tells when every attachment has been recorded.
     */
    private final List<AttachInformation> attaches = new ArrayList<>();
    private final HashMap<String, AttachRequest.Result> downloaded = new HashMap<>();
    /**
     * Maps each child command back to its attachment, so results of commands not created here can
     * be told apart.
     */
    private final HashMap<Command, AttachInformation> commandAttaches = new HashMap<>();
    private final long total;
    /**
     * Counts finished attachments by declared size, not by the bytes actually received.
     */
    private long doneBytes;

    /**
     * metas is a raw Collection. Every element must be an AttachInformation; any other element
     * throws ClassCastException in the loop.
     */
    public AttachesDownloadCmd(Context context, MailboxContext mailboxContext, Collection metas, String from,
                               String messageId, @Nullable Uri dirUri, @Nullable ProgressListener<ProgressHolder> progressListener) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
        this.context = context.getApplicationContext();
        this.dirUri = dirUri;
        this.progressListener = progressListener;
        // Read once, so every child command gets the same unifiedDownload flag.
        boolean unifiedDownload = ConfigurationRepository.from(context).getConfiguration().isUnifiedAttachDownloadEnabled();
        long size = 0;
        for (Object meta : metas) {
            final AttachInformation attach = (AttachInformation) meta;
            attaches.add(attach);
            size += attach.getFileSizeInBytes();
            AttachRequestCommand.Params params = new AttachRequestCommand.Params(mailboxContext,
                    CommonDataManager.from(context), messageId, from, attach);
            AttachRequestCompositeCommand command = new AttachRequestCompositeCommand(context, params,
                    progress -> notifyProgress(attach, doneBytes + progress.getBytes()), unifiedDownload);
            commandAttaches.put(command, attach);
            addCommand(command);
        }
        // The sum of the declared sizes, fixed at construction. For attachments of 300 and 700
        // bytes, total is 1000.
        total = size;
    }

    private void notifyProgress(AttachInformation attach, long progress) {
        if (progressListener != null) {
            progressListener.updateProgress(new ProgressHolder(progress, total, attach.getFullName()));
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector executorSelector) {
        Object result = super.onExecuteCommand(command, executorSelector);
        AttachInformation attach = commandAttaches.get(command);
        // Commands not created in the constructor have no entry, so their results pass on without
        // touching progress or the result.
        if (attach == null) {
            return result;
        }
        if (NetworkCommand.statusOK(result)) {
            AttachRequest.Result loaded = (AttachRequest.Result) ((CommandStatus.OK) result).getData();
            // After the first of 300 and 700 bytes completes, the listener gets 300 of 1000; after
            // both, it gets 1000 of 1000.
            doneBytes += attach.getFileSizeInBytes();
            notifyProgress(attach, doneBytes);
            // The copy runs before the entry is recorded, so a failed copy can never lead to the
            // OK result.
            if (dirUri != null) {
                try {
                    copyToDir(loaded.getLoadFile(), attach.getFullName());
                } catch (IOException e) {
                    // A failed copy ends the whole download: the remaining commands are dropped
                    // and the IOException becomes the error, although this child's own OK is still
                    // returned.
                    removeAllCommands();
                    setResult(new CommandStatus.ERROR<>(e));
                    return result;
                }
            }
            downloaded.put(attach.getUri(), loaded);
            // OK is set only after every attachment has succeeded. The map is keyed by getUri(),
            // which callers use for lookup.
            if (downloaded.size() == attaches.size()) {
                setResult(new CommandStatus.OK<>(downloaded));
            }
        } else {
            // The first failed attachment ends the whole download with its status.
            removeAllCommands();
            // ERROR_ATTACH_NOT_FOUND is passed on unchanged so callers can recognize a missing
            // attachment. Any other failure becomes a plain ERROR without detail.
            setResult(result instanceof MailCommandStatus.ERROR_ATTACH_NOT_FOUND
                    ? result : new CommandStatus.ERROR<>());
        }
        return result;
    }

    /**
     * The target is opened according to dirUri: a plain file path, a MediaStore collection, or a
     * document tree.
     */
    private void copyToDir(File source, String name) throws IOException {
        OutputStream out;
        if (ContentResolver.SCHEME_FILE.equals(dirUri.getScheme())) {
            // Only the last path part of name is used, so "a/b.pdf" is written as "b.pdf" directly
            // in the folder. An existing file of that name is overwritten.
            out = new FileOutputStream(new File(dirUri.getPath(), new File(name).getName()));
        } else if (MediaStore.AUTHORITY.equals(dirUri.getAuthority())) {
            // a MediaStore collection (the Downloads of API 29 and later): a new entry in it
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            // insert returns null when the provider refuses the entry; both null cases end in the
            // IOException below.
            Uri target = context.getContentResolver().insert(dirUri, values);
            out = target == null ? null : context.getContentResolver().openOutputStream(target);
            if (out == null) {
                throw new IOException("Cannot create " + name + " in " + dirUri);
            }
        } else {
            DocumentFile dir = DocumentFile.fromTreeUri(context, dirUri);
            // The document is created with a generic binary type; the provider may adjust the
            // display name.
            DocumentFile target = dir != null ? dir.createFile("application/octet-stream", name) : null;
            if (target == null) {
                throw new IOException("Cannot create " + name + " in " + dirUri);
            }
            out = context.getContentResolver().openOutputStream(target.getUri());
            if (out == null) {
                throw new IOException("Cannot write " + target.getUri());
            }
        }
        // Both streams are closed whether the copy finishes or throws, including out, which was
        // opened before this block.
        try (InputStream in = new FileInputStream(source); OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }

    /**
     * Bytes loaded so far over all attachments, their total size, and the attachment loading now.
     */
    public static class ProgressHolder {
        private final long progress;
        private final long total;
        private final String attachName;

        public ProgressHolder(long progress, long total, String attachName) {
            this.progress = progress;
            this.total = total;
            this.attachName = attachName;
        }

        public long getProgress() {
            return progress;
        }

        public long getTotal() {
            return total;
        }

        public String getAttachName() {
            return attachName;
        }
    }
}
