/*
 * Runs the send of one message as a command group: an optional cloud uploader first, then the
 * request chosen by RequestStrategy, then the follow-up command, which runs only after a
 * successful send. onExecuteCommand ties the steps together: it waits out the send delay before
 * the first step of a SEND_NEW, stores the uploaded bundle id in the shared AttachmentsEditor and
 * stops the group when the upload fails. SendRequest builds a signed form or multipart body, and
 * ProgressCounter with CountingInputStream reports upload progress as the files are read.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.SendInlineAttach2cid;
import ru.pelraro.logic.cmd.AttachmentManagementCommand;
import ru.pelraro.logic.cmd.DelayResolver;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.mailbox.cmd.CancelableCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ParamNameValuePair;
import ru.pelraro.network.PostSignCreator;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.ParamsRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.IOUtils;

/**
 * Sends, schedules or saves one message through the Tornado API. The message, its attachments
 * already on the server and the new local files go in one request; the strategy picks the method.
 * Files over the attachment limit (UploadType.CLOUD) go to a cloud bundle first, and the request
 * names the bundle instead of carrying them. After a real send the optional extra command (reply
 * or forward flag) runs.
 */
public class TornadoSendCommand extends CommandGroup implements CancelableCommand, AttachmentManagementCommand {

    private static final Log LOG = Log.getLog("TornadoSendCommand");

    private final Context mContext;
    private final MailboxContext mMailboxContext;
    private final TornadoSendEditableParams mParams;
    private final RequestStrategy mRequestStrategy;
    private final DelayResolver mDelayResolver;
    @Nullable
    private final Command<?, ?> mCommandAfterSend;
    private final SendRequest mSendRequest;
    @Nullable
    private final CloudAttachmentsUploader mCloudUploader;
    /**
     * Set only after the send request succeeds; volatile because isAlreadyDone may be read from a
     * thread other than the one running the group.
     */
    private volatile boolean mAlreadyDone;

    public TornadoSendCommand(Context context, MailboxContext mailboxContext,
            TornadoSendEditableParams params, RequestStrategy requestStrategy,
            DelayResolver delayResolver, @Nullable Command<?, ?> commandAfterSend) {
        mContext = context.getApplicationContext();
        mMailboxContext = mailboxContext;
        mParams = params;
        mRequestStrategy = requestStrategy;
        mDelayResolver = delayResolver;
        mCommandAfterSend = commandAfterSend;
        // params must be a TornadoSendParamsImpl, or this cast throws ClassCastException.
        mSendRequest = requestStrategy.createRequest(mContext, (TornadoSendParamsImpl) params);
        AttachmentsEditor editor = params.getAttachmentsEditor();
        // Only entries the editor marks as CLOUD go to the uploader; a null editor means there is
        // no cloud step.
        List<MailAttacheEntry> cloudFiles = editor == null ? Collections.emptyList() : editor.getAddedByUploadType(UploadType.CLOUD);
        mCloudUploader = cloudFiles.isEmpty() ? null
                : new CloudAttachmentsUploader(mContext, mailboxContext, cloudFiles, params.getProgressListener());
        // The uploader is added before the send request, and onExecuteCommand treats it as the
        // first step.
        if (mCloudUploader != null) {
            addCommand(mCloudUploader);
        }
        addCommand(mSendRequest);
    }

    public RequestStrategy getRequestStrategy() {
        return mRequestStrategy;
    }

    public MailboxContext getMailboxContext() {
        return mMailboxContext;
    }

    public TornadoSendEditableParams getSendParams() {
        return mParams;
    }

    /**
     * Size in bytes of the local files this send uploads.
     */
    @Override
    public long getTotalSize() {
        // Counts every local file, including CLOUD ones that travel in the bundle rather than in
        // this request's body.
        long total = 0;
        for (MailAttacheEntry entry : getLocalAttachments(mParams)) {
            total += entry.getSize();
        }
        return total;
    }

    @Override
    public boolean isAlreadyDone() {
        return mAlreadyDone || mSendRequest.isAlreadyDone();
    }

    @Override
    protected Object onExecuteCommand(Command<?, ?> command, ExecutorSelector selector) {
        // The first step is the uploader when there is one, otherwise the send request, so the
        // delay runs once, before anything is uploaded; drafts and scheduled sends skip it.
        if (command == (mCloudUploader != null ? mCloudUploader : mSendRequest) && mRequestStrategy == RequestStrategy.SEND_NEW) {
            waitSendDelay();
            if (isCancelled()) {
                // When the user cancels during the delay, this step is not executed and the
                // group's result becomes CANCELLED.
                CommandStatus.CANCELLED<Object> cancelled = new CommandStatus.CANCELLED<>();
                setResult(cancelled);
                return cancelled;
            }
        }
        Object result = super.onExecuteCommand(command, selector);
        if (command == mCloudUploader) {
            if (result instanceof CommandStatus.OK) {
                // the request names the bundle (attaches.cloud_id) that now holds the cloud files
                AttachCloudStock bundle = new AttachCloudStock();
                bundle.setBundleId((String) ((CommandStatus.OK<?>) result).getData());
                // getAttachmentsEditor is not null here, because the uploader is created only when
                // the editor exists.
                mParams.getAttachmentsEditor().setCloudStocks(Collections.singletonList(bundle));
            } else {
                // A non-OK upload becomes the group's result, and removeAllCommands drops the
                // pending send request, so the message does not go out without its cloud files.
                setResult(result);
                removeAllCommands();
            }
        }
        if (command == mSendRequest) {
            setResult(result);
            // The follow-up command is queued only after a successful send; mAlreadyDone stays
            // true even if that follow-up later fails.
            if (NetworkCommand.statusOK(result)) {
                mAlreadyDone = true;
                if (mCommandAfterSend != null) {
                    addCommand(mCommandAfterSend);
                }
            }
        }
        return result;
    }

    /**
     * The send delay of the settings (milliseconds) leaves the user time to cancel before the
     * message leaves.
     */
    private void waitSendDelay() {
        long delay = mDelayResolver.resolve(mContext);
        if (delay <= 0) {
            return;
        }
        // For a 3000 ms delay the loop sleeps in about 30 slices of at most 100 ms and checks
        // isCancelled between them, so a cancel is noticed within about 100 ms.
        long end = System.currentTimeMillis() + delay;
        try {
            while (!isCancelled() && System.currentTimeMillis() < end) {
                // Math.max keeps the sleep from going negative when the clock passes end between
                // the loop check and this call; a negative value would make Thread.sleep throw.
                Thread.sleep(Math.max(0, Math.min(100, end - System.currentTimeMillis())));
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the wait ends early; the caller then goes on
            // unless the command was cancelled.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Each added attachment is cast to MailAttacheEntry, so the editor's added list must hold only
     * that type; entries that are not local are skipped.
     */
    static List<MailAttacheEntry> getLocalAttachments(TornadoSendParams params) {
        List<MailAttacheEntry> result = new ArrayList<>();
        AttachmentsEditor editor = params.getAttachmentsEditor();
        if (editor == null) {
            return result;
        }
        for (Object item : editor.getAddedAttachments()) {
            MailAttacheEntry entry = (MailAttacheEntry) item;
            if (entry.isLocal()) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Each constant builds its own SendRequest subclass, and these differ only in their URL path.
     */
    public enum RequestStrategy {
        SEND_NEW {
            @Override
            SendRequest createRequest(Context context, TornadoSendParamsImpl params) {
                return new SendNowRequest(context, params);
            }
        },
        SAVE_DRAFT {
            @Override
            SendRequest createRequest(Context context, TornadoSendParamsImpl params) {
                return new SaveDraftRequest(context, params);
            }
        },
        SEND_LATER {
            @Override
            SendRequest createRequest(Context context, TornadoSendParamsImpl params) {
                return new SendLaterRequest(context, params);
            }
        };

        abstract SendRequest createRequest(Context context, TornadoSendParamsImpl params);
    }

    /**
     * The request of one strategy. Answers {"status":200,"body":{"message_id":...}} and yields the
     * id of the sent or saved message.
     */
    abstract static class SendRequest extends PostServerRequest<TornadoSendParamsImpl, String> {

        SendRequest(Context context, TornadoSendParamsImpl params) {
            super(context, params);
        }

        @Override
        protected MailAuthorizationApiType getAuthorizationApiType() {
            return MailAuthorizationApiType.TORNADO_MPOP;
        }

        @Override
        protected NetworkCommandBaseDelegate getCustomDelegate() {
            return new TornadoDelegate();
        }

        @NonNull
        @Override
        protected RequestBody onPrepareRequestBody() throws IOException {
            TornadoSendParamsImpl params = getParams();
            // Order matters: the attach parameters are appended before the signature is computed,
            // so the signature covers them; the signature is added last and does not cover the
            // file parts.
            List<NameValuePair> postParams = providePostParams();
            appendAttachParams(params, postParams);
            String md5 = new PostSignCreator(Uri.EMPTY, postParams).create();
            postParams.add(new ParamNameValuePair("md5_post_signature", md5));
            List<MailAttacheEntry> localFiles = new ArrayList<>();
            for (MailAttacheEntry entry : getLocalAttachments(params)) {
                // the cloud files went to the bundle
                if (entry.getUploadType() != UploadType.CLOUD) {
                    localFiles.add(entry);
                }
            }
            // With no files to attach the body is a plain form body in UTF-8; otherwise it is
            // multipart with the same parameters.
            if (localFiles.isEmpty()) {
                return new ParamsRequestBody(postParams, "UTF-8");
            }
            MultipartRequestBody body = new MultipartRequestBody(postParams);
            // The total covers only the files in this body, so progress reaches it when all of
            // them are read; files of 1000 and 500 bytes give 1500.
            long total = 0;
            for (MailAttacheEntry entry : localFiles) {
                total += entry.getSize();
            }
            ProgressCounter counter = new ProgressCounter(params.getProgressListener(), total);
            List<InputStream> opened = new ArrayList<>();
            for (MailAttacheEntry entry : localFiles) {
                InputStream stream;
                try {
                    stream = openStream(entry);
                } catch (IOException e) {
                    // If a file fails to open, the streams already opened are closed before the
                    // error propagates, because the body that would own them is never returned.
                    for (InputStream previous : opened) {
                        IOUtils.closeQuietly(previous);
                    }
                    throw e;
                }
                opened.add(stream);
                // Every file goes under the same part name "attach", with its display name as file
                // name; the CountingInputStream wrapper reports progress as the body reads the
                // file.
                body.addInputStreamPart("attach", new CountingInputStream(stream, counter,
                        entry.getDisplayName()), entry.getDisplayName());
            }
            return body;
        }

        private InputStream openStream(MailAttacheEntry entry) throws IOException {
            // A readable local path is preferred; otherwise the entry's URI is opened through the
            // ContentResolver.
            if (!TextUtils.isEmpty(entry.getFilePath()) && new File(entry.getFilePath()).exists()) {
                return new FileInputStream(entry.getFilePath());
            }
            InputStream stream = getContext().getContentResolver().openInputStream(Uri.parse(entry.getUri()));
            // openInputStream can return null, which is turned into an IOException so it takes the
            // same cleanup path as other open failures.
            if (stream == null) {
                throw new IOException("Unable to open attach " + entry.getUri());
            }
            return stream;
        }

        private static void appendAttachParams(TornadoSendParams params, List<NameValuePair> postParams) {
            AttachmentsEditor editor = params.getAttachmentsEditor();
            if (editor != null) {
                // Repeated keys carry one id each; for example, two server files give
                // attaches.file_id=a and attaches.file_id=b.
                for (Object id : editor.getServerFileIds()) {
                    postParams.add(new ParamNameValuePair("attaches.file_id", String.valueOf(id)));
                }
                for (Object id : editor.getCloudBundleIds()) {
                    postParams.add(new ParamNameValuePair("attaches.cloud_id", String.valueOf(id)));
                }
                for (Object id : editor.getRemovedPartIds()) {
                    postParams.add(new ParamNameValuePair("attaches.removed_part_id", String.valueOf(id)));
                }
            }
            Collection attaches2cid = params.getSendAttaches2cid();
            if (attaches2cid != null) {
                for (Object item : attaches2cid) {
                    // Items of other types are skipped; each inline image is posted as
                    // inline.<target cid>, with the link it is taken from as the value.
                    if (item instanceof SendInlineAttach2cid) {
                        SendInlineAttach2cid inline = (SendInlineAttach2cid) item;
                        postParams.add(new ParamNameValuePair("inline." + inline.getCidTo(),
                                inline.getAttachLinkFrom()));
                    }
                }
            }
        }

        @Override
        protected String onPostExecuteRequest(NetworkCommand.Response response)
                throws NetworkCommand.PostExecuteException {
            try {
                JSONObject body = new JSONObject(response.getText()).optJSONObject("body");
                // optString with a default returns that default when the key is absent, so
                // "message_id" is tried first and "id" is the fallback.
                String id = body == null ? null : body.optString("message_id", body.optString("id", null));
                // A missing body, or a body with neither key, fails the step, so the group does
                // not record a success without an id.
                if (id == null) {
                    throw new NetworkCommand.PostExecuteException("No message id in the send response");
                }
                return id;
            } catch (JSONException e) {
                LOG.e("Unable to parse send response", e);
                throw new NetworkCommand.PostExecuteException("json", e);
            }
        }
    }

    @UrlPath(pathSegments = {"api", "v1", "messages", "send"})
    static class SendNowRequest extends SendRequest {
        SendNowRequest(Context context, TornadoSendParamsImpl params) {
            super(context, params);
        }
    }

    @UrlPath(pathSegments = {"api", "v1", "messages", "draft", "save"})
    static class SaveDraftRequest extends SendRequest {
        SaveDraftRequest(Context context, TornadoSendParamsImpl params) {
            super(context, params);
        }
    }

    @UrlPath(pathSegments = {"api", "v1", "messages", "send", "later"})
    static class SendLaterRequest extends SendRequest {
        SendLaterRequest(Context context, TornadoSendParamsImpl params) {
            super(context, params);
        }
    }

    /**
     * Sums the bytes read from all uploaded files and reports them to the send progress listener.
     */
    static class ProgressCounter {
        private final ProgressListener<ProgressData> mListener;
        private final long mTotal;
        private long mSent;

        ProgressCounter(ProgressListener<ProgressData> listener, long total) {
            mListener = listener;
            mTotal = total;
        }

        /**
         * Synchronized so the running sum stays consistent if streams are read concurrently. mSent
         * is cumulative across files: after 1000 bytes of the first file and 200 of the second,
         * the listener gets 1200 of 1500 with the second file's name.
         */
        synchronized void add(long bytes, String attachName) {
            mSent += bytes;
            // A null listener only skips reporting; the sum is still kept.
            if (mListener != null) {
                mListener.updateProgress(new ProgressData(mSent, attachName, mTotal));
            }
        }
    }

    /**
     * Counts bytes as the request body reads a file, feeding one ProgressCounter shared by all
     * files.
     */
    static class CountingInputStream extends FilterInputStream {
        private final ProgressCounter mCounter;
        private final String mName;

        CountingInputStream(InputStream in, ProgressCounter counter, String name) {
            super(in);
            mCounter = counter;
            mName = name;
        }

        @Override
        public int read() throws IOException {
            int value = super.read();
            // -1 marks the end of the stream and is not counted.
            if (value >= 0) {
                mCounter.add(1, mName);
            }
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            // FilterInputStream.read(byte[]) calls this three-argument method, so every bulk read
            // is counted exactly once, here; a result of 0 or -1 adds nothing.
            int read = super.read(buffer, offset, count);
            if (read > 0) {
                mCounter.add(read, mName);
            }
            return read;
        }
    }
}
