/*
 * Uploads a list of mail attachments into one cloud bundle as a chain of authorized server
 * commands run inside this command group. The constructor queues only bundle creation. Each
 * finished command is matched by reference in onExecuteCommand, and its handler queues at most one
 * next step, so the attachments are handled one at a time. A regular entry is hashed, its upload
 * state is queried, the missing tail is uploaded, and the entry is then added to the bundle.
 * MINICLOUD entries go through a stock command instead. A failure or cancellation clears the
 * queued commands, and the group ends with either the bundle id or the recorded failure.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.os.Build;

import com.my.mail.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

import ru.pelraro.analytics.MailAnalyticsKt;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.cloud.StockAddCommand;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.Log;

public class CloudAttachmentsUploader extends CommandGroup implements ProgressListener<Float> {

    /**
     * Outer listener that receives ProgressData; when null, upload progress is still tracked but
     * not passed on.
     */
    private final ProgressListener progressListener;

    /**
     * Hash, byte count and upload retry counter for one attachment; a new instance is built each
     * time an entry starts, which resets the retry counter between attachments.
     */
    private static class CloudAttachmentInfo {
        private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

        private final String hash;
        private final long size;
        private int retryCount;

        private CloudAttachmentInfo(String hash, long size) {
            this.hash = hash;
            this.size = size;
        }

        /**
         * Produces uppercase hex, two characters per byte, high nibble first, so a 20-byte SHA-1
         * digest becomes 40 characters. Masking with 0xFF turns a byte such as -1 into 255, giving
         * "FF" instead of a negative array index.
         */
        private static String toHex(byte[] data) {
            char[] res = new char[data.length * 2];
            for (int i = 0; i < data.length; i++) {
                int value = data[i] & 0xFF;
                res[2 * i] = HEX_DIGITS[value >>> 4];
                res[2 * i + 1] = HEX_DIGITS[value & 0xf];
            }
            return new String(res);
        }

        /**
         * Hash is SHA-1 over the "mrCloud" prefix, the file content and the decimal file length.
         * Returns null if the stream can't be opened or read.
         */
        public static CloudAttachmentInfo compute(Context context, MailAttacheEntry attacheEntry, MailAnalyticsKt analytics) {
            InputStream stream = null;
            try {
                stream = attacheEntry.getInputStreamBlocking(context);
                if (stream != null) {
                    MessageDigest digest = MessageDigest.getInstance("SHA-1");
                    String prefix = "mrCloud";
                    // The byte count passed is the string's char count, which equals its UTF-8
                    // length only because the prefix is ASCII; the decimal digits hashed below
                    // rely on the same fact.
                    digest.update(prefix.getBytes("UTF-8"), 0, prefix.length());

                    int bytesRead = 0;
                    // Size is counted from the bytes actually read, so the hash and the size
                    // always describe the same content.
                    long fileSize = 0;
                    byte[] buffer = new byte[512 * 1024];
                    while ((bytesRead = stream.read(buffer)) != -1) {
                        digest.update(buffer, 0, bytesRead);
                        fileSize += bytesRead;
                    }

                    String lengthString = Long.toString(fileSize);
                    digest.update(lengthString.getBytes("UTF-8"), 0, lengthString.length());
                    byte[] hash = digest.digest();
                    return new CloudAttachmentInfo(toHex(hash), fileSize);
                } else {
                    // A null stream is only logged and falls through to the null return.
                    getLog().e("Unable to get file stream");
                }
            } catch (NoSuchAlgorithmException | IOException e) {
                getLog().e("Unable to get file hash", e);
                e.printStackTrace();
            } catch (SecurityException ex) {
                getLog().e("Unable to get file hash", ex);
                ex.printStackTrace();
                // Only a SecurityException is reported to analytics, with the platform SDK level
                // and the entry's concrete class name.
                analytics.onAttachUploadSecurityException(Build.VERSION.SDK_INT, attacheEntry.getClass().getSimpleName());
            } finally {
                // Runs on success and on every failure path; an error while closing is only logged
                // and does not change the returned value.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        getLog().e("Unable to close file stream", e);
                    }
                }
            }
            return null;
        }

        public String getHash() {
            return hash;
        }

        public long getSize() {
            return size;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void incrementRetryCount() {
            retryCount++;
        }
    }

    /**
     * Upload step that remembers the attachment's full name so updateProgress can label progress;
     * getFullName stays null until attachRequest has run.
     */
    private static class AuthorizedUploadCommand extends AuthorizedCommandWithProgress<Float> {

        private String fullName;

        protected AuthorizedUploadCommand(Context context, MailboxContext mailboxContext, ProgressListener progressListener) {
            super(context, mailboxContext, false, progressListener);
        }

        public void attachRequest(UploadCloudRequest request) {
            fullName = request.getParams().getFullName();
            addCommand(request);
        }

        public String getFullName() {
            return fullName;
        }
    }

    public static class Result extends CommandStatus.OK<List<Attach>> {

    }

    private final Context context;
    private final MailboxContext mailboxContext;
    /**
     * Entries still to process, taken from the head by startNextEntry; it is a raw Queue, so
     * entries are cast back to MailAttacheEntry.
     */
    private final Queue entryQueue;

    /**
     * The latest command of each step type is kept so onExecuteCommand can tell which step
     * finished by reference; each field is replaced when that step is queued again.
     */
    private AuthorizedCommandImpl createBundleCommand;
    private AuthorizedCommandImpl getInfoCommand;
    private AuthorizedUploadCommand uploadCommand;
    private AuthorizedCommandImpl addToBundleCommand;
    private StockAddCommand stockAddCommand;

    private MailAnalyticsKt analytics;

    /**
     * Null while no step has failed; when set, onExecutionComplete reports it instead of the
     * bundle id.
     */
    private Object failure;

    private MailAttacheEntry attachEntry;
    private CloudAttachmentInfo attachmentInfo;
    /**
     * Session id comes from bundle creation and is replaced when an info response carries a
     * non-null one; info queries and uploads both send it.
     */
    private String sessionId;
    private String bundleId;

    /**
     * currentProgress is the latest value from the running upload; completedProgress sums the last
     * values of attachments already added to the bundle.
     */
    private float currentProgress;
    private float completedProgress;

    private final static Log log = Log.getLog("CloudAttachmentsUploader");

    public CloudAttachmentsUploader(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> attachEntries,
                                    ProgressListener progressListener) {
        this.context = context;
        this.mailboxContext = mailboxContext;
        this.progressListener = progressListener;
        entryQueue = new ArrayDeque<>(attachEntries);
        analytics = MailAppDependencies.analyticsKt(context);
        // Entries start only after this succeeds. With an empty list, startNextEntry finds
        // nothing, no further command is queued, and the result is OK with the new bundle id.
        createBundle();
    }

    private void fail(Object reason) {
        // Dropping the queued commands stops the chain; the reason is then kept for
        // onExecutionComplete.
        removeAllCommands();
        failure = reason;
    }

    private void onInfoResult(Object result) {
        if (result instanceof CommandStatus.OK) {
            GetCloudAttachmentInfo.Result data = (GetCloudAttachmentInfo.Result) ((CommandStatus.OK) result).getData();

            // The server reports how many bytes of this hash it already holds. For a 1000-byte
            // attachment with 400 reported, the upload resumes at offset 400; 1000 or more skips
            // the upload and goes straight to adding to the bundle.
            long uploadedSize = data.getSize();
            if (data.getSessionId() != null) {
                sessionId = data.getSessionId();
            }
            if (uploadedSize < attachmentInfo.getSize()) {
                startUpload(uploadedSize);
            } else {
                addBundleCommand();
            }
        } else if (result instanceof UploadCloudRequest.CHUNK_NOT_FOUND) {
            startUpload(0);
        } else {
            fail(result);
        }
    }

    private void onUploadResult(Object result) {
        if (result instanceof CommandStatus.OK) {
            addBundleCommand();
        } else {
            // on upload failure re-query the server state, up to 3 retries per attachment
            if (attachmentInfo.getRetryCount() < 3) {
                attachmentInfo.incrementRetryCount();
                requestAttachmentInfo();
            } else {
                fail(result);
            }
        }
    }

    /**
     * When the queue is empty nothing is added, so the group runs out of commands and completes.
     */
    private void startNextEntry() {
        MailAttacheEntry newAttacheEntry = (MailAttacheEntry) entryQueue.poll();
        if (newAttacheEntry != null) {
            attachEntry = newAttacheEntry;
            // The hash is computed before the source check, so MINICLOUD entries take the stock
            // path whether or not hashing succeeded.
            attachmentInfo = CloudAttachmentInfo.compute(context, attachEntry, analytics);

            if (attachEntry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD) {
                addStockCommand(newAttacheEntry);
            } else if (attachmentInfo != null) {
                requestAttachmentInfo();
            } else {
                // For other entries, a null info (stream missing or unreadable) stops the whole
                // upload with an attach-not-found error.
                fail(new CommandStatus.SIMPLE_ERROR<>(context.getString(R.string.attach_was_not_found)));
            }
        }

    }

    private static Log getLog() {
        return log;
    }

    /**
     * Queries upload state by hash and current session id; it is also the retry path after a
     * failed upload.
     */
    private void requestAttachmentInfo() {
        GetCloudAttachmentInfo.Params infoParams = new GetCloudAttachmentInfo.Params(mailboxContext,
                CommonDataManager.from(context),
                attachmentInfo.getHash(), sessionId);

        getInfoCommand = new AuthorizedCommandImpl(context, new GetCloudAttachmentInfo(context,
                infoParams,
                MigrateToPostUtils.isMigrateToPost11954Enabled(context)),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        addCommand(getInfoCommand);
    }

    private void addStockCommand(MailAttacheEntry entry) {
        // Uses bundleId, so bundle creation must have succeeded first.
        StockAddCommand.Params stockParams = StockAddCommand.create(bundleId, entry);
        stockAddCommand = new StockAddCommand(stockParams);
        addCommand(stockAddCommand);
    }

    private void addBundleCommand() {
        // Registers the uploaded content in the bundle by name, hash and size; onChunkUploaded
        // handles the result.
        AddToCloudBundle.Params addParams = new AddToCloudBundle.Params(attachEntry.getFullName(),
                attachmentInfo.getHash(),
                attachmentInfo.getSize(),
                bundleId, MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(context)),
                MailboxContextUtil.getFolderState(mailboxContext));
        addToBundleCommand = new AuthorizedCommandImpl(context,
                new AddToCloudBundle(context, addParams, MigrateToPostUtils.isMigrateToPost11954Enabled(context)),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        addCommand(addToBundleCommand);
    }

    private void createBundle() {
        createBundleCommand = new AuthorizedCommandImpl(context,
                new CreateCloudBundle(context, mailboxContext, MigrateToPostUtils.isMigrateToPost11954Enabled(context)),
                MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext));
        addCommand(createBundleCommand);
    }

    private void startUpload(long uploadedSize) {
        // The uploader itself is the progress listener, so updateProgress receives this upload's
        // values.
        uploadCommand = new AuthorizedUploadCommand(context, mailboxContext, this);

        UploadCloudRequest.Params uploadParams = new UploadCloudRequest.Params(mailboxContext,
                CommonDataManager.from(context),
                sessionId,
                attachEntry,
                attachmentInfo.getHash(),
                uploadedSize,
                attachmentInfo.getSize());
        UploadCloudRequest request = new UploadCloudRequest(context,
                uploadParams, uploadCommand,
                MigrateToPostUtils.isMigrateToPost11954Enabled(context));
        uploadCommand.attachRequest(request);

        addCommand(uploadCommand);
    }

    private void onChunkUploaded(Object result) {
        if (result instanceof CommandStatus.OK) {
            // The finished attachment's last progress value moves into the completed total before
            // the next entry starts: completed 1000 and current 500 become completed 1500 and
            // current 0.
            completedProgress += currentProgress;
            currentProgress = 0;
            startNextEntry();
        } else {
            fail(result);
        }
    }

    private void onStockAdded(Object result) {
        if (result instanceof CommandStatus.OK) {
            // MINICLOUD entries leave both progress counters unchanged.
            startNextEntry();
        } else {
            fail(result);
        }
    }

    private void onBundleCreated(Object result) {
        if (result instanceof CommandStatus.OK) {
            CreateCloudBundle.Result newBundle = (CreateCloudBundle.Result) ((CommandStatus.OK) result).getData();
            // Every later step needs these ids, which is why entries start only here.
            sessionId = newBundle.getSessionId();
            bundleId = newBundle.getBundleId();
            startNextEntry();
        } else {
            fail(result);
        }
    }

    @Override
    public void updateProgress(Float value) {
        currentProgress = value;

        if (progressListener != null) {
            // The current command is cast to AuthorizedUploadCommand, so this must only be called
            // while an upload is running. Completed 1500 with value 250.7 reports 1750 after
            // truncation to long.
            String fullName = ((AuthorizedUploadCommand) getCurrentCommand()).getFullName();

            ProgressData progressData = new ProgressData((long) (completedProgress + currentProgress), fullName);

            progressListener.updateProgress(progressData);
        }
    }

    @Override
    protected Object onExecuteCommand(Command command, ExecutorSelector selector) {
        // The group runs the command first. A cancelled group fails with CANCELLED whatever the
        // step returned; otherwise the result is routed by comparing the command to the stored
        // step fields. The raw result is returned either way.
        Object result = super.onExecuteCommand(command, selector);
        if (isCancelled()) {
            fail(new CommandStatus.CANCELLED<>());
        } else {
            if (command == createBundleCommand) {
                onBundleCreated(result);
            } else if (command == getInfoCommand) {
                onInfoResult(result);
            } else if (command == uploadCommand) {
                onUploadResult(result);
            } else if (command == addToBundleCommand) {
                onChunkUploaded(result);
            } else if (command == stockAddCommand) {
                onStockAdded(result);
            }
        }
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        if (failure == null) {
            // Without a failure, the result is OK carrying the bundle id.
            setResult(new CommandStatus.OK<>(bundleId));
        } else {
            setResult(failure);
        }
    }
}
