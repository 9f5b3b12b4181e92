/*
 * Streams the part of a local attachment that the cloud does not hold yet to the cloud upload
 * host, and returns the file's hash once the POST succeeds. The constructor fixes the host from
 * the hash. onPrepareRequestBody opens the attachment and skips to the offset. wrapOutputStream
 * counts the bytes as they are written, and onProgress turns that count into a position in the
 * whole file for the listener. CloudResponseProcessor reads the answer, and disconnect lets the
 * progress stream close the connection through the network service.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.my.mail.R;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.ProgressOutputStream;
import ru.pelraro.network.ProgressUpdatable;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.network.requestbody.StreamRequestBody;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Uploads the bytes of a file from the offset the cloud holds on: POST upload/HASH?offset=…
 * on the cloud upload host (the "cloud_dispatcher" host setting), the bytes as the body. The
 * bytes written are reported to the listener.
 */
public class UploadCloudRequest extends PostServerRequest<UploadCloudRequest.Params, String>
        implements ProgressOutputStream.ClosableConnection, ProgressUpdatable {

    /**
     * May be null; onProgress then reports nothing.
     */
    private final ProgressListener<Float> progressListener;

    public UploadCloudRequest(Context context, Params params, ProgressListener<Float> progressListener, boolean usePostParams) {
        // the body is the file: the params stay in the URL
        super(context, params, cloudHost(context, params.hash), false);
        this.progressListener = progressListener;
    }

    /**
     * upload/HASH on the cloud upload host.
     */
    static HostProvider cloudHost(Context context, String hash) {
        HostProvider dispatcher = new PreferenceHostProvider(context, "cloud_dispatcher",
                R.string.cloud_dispatcher_default_scheme, R.string.cloud_dispatcher_default_host);
        // The dispatcher's scheme and host come from the setting, with the string resources as
        // fallback. They become the base URL string that CloudHostProvider receives together with
        // "upload" and the hash.
        return new CloudHostProvider(dispatcher, dispatcher.getUrlBuilder().build().toString(), "upload", hash);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi serverApi,
                                                     NetworkCommandBaseDelegate delegate) {
        return new CloudResponseProcessor(response, delegate);
    }

    @NonNull
    @Override
    protected RequestBody onPrepareRequestBody() throws IOException {
        Params params = getParams();
        InputStream stream = params.entry.getInputStreamBlocking(getContext());
        // InputStream.skip may skip fewer bytes than asked. Anything short of the offset means the
        // stream can't start at the right byte, so the stream is closed and the upload fails with
        // IOException rather than sending bytes from the wrong place.
        if (stream == null || stream.skip(params.offset) != params.offset) {
            if (stream != null) {
                stream.close();
            }
            throw new IOException("Unable to read " + params.getFullName() + " from " + params.offset);
        }
        // The body length is only the remainder: with size 10000 and offset 4000, 6000 bytes are
        // sent.
        return new StreamRequestBody(stream, params.size - params.offset);
    }

    @Override
    public OutputStream wrapOutputStream(OutputStream os) {
        // ProgressOutputStream gets the same remainder as its total, so its bytesLoaded runs from
        // 0 to size minus offset. This object is passed both as the connection it may close and as
        // the receiver of progress.
        return new ProgressOutputStream(this, this, super.wrapOutputStream(os), getParams().size - getParams().offset);
    }

    @Override
    public void onProgress(long deltaBytes, long bytesLoaded, long totalBytes) {
        if (progressListener != null) {
            // The offset is added back so the listener sees the position in the whole file: with
            // offset 4000, 1500 bytes written reports 5500, and the last report equals size.
            progressListener.updateProgress((float) (getParams().offset + bytesLoaded));
        }
    }

    @Override
    public void disconnect() {
        getNetworkService().disconnect();
    }

    @Override
    protected String onPostExecuteRequest(NetworkCommand.Response response) {
        // The response text is not read; the result is the hash passed in.
        return getParams().hash;
    }

    /**
     * The upload host does not know the file's hash: nothing of it is held yet.
     */
    public static class CHUNK_NOT_FOUND<V> extends CommandStatus.ERROR<V> {
    }

    /**
     * sessionId and offset go in the query string; entry and size are used only on the client, and
     * the hash reaches the server by way of the host.
     */
    public static class Params extends ServerCommandEmailParams {
        @Param(method = HttpMethod.GET, name = "session_id")
        private final String sessionId;
        private final MailAttacheEntry entry;
        private final String hash;
        @Param(method = HttpMethod.GET, name = "offset")
        private final long offset;
        private final long size;

        public Params(MailboxContext mailboxContext, CommonDataManager dataManager, String sessionId, MailAttacheEntry entry,
                      String hash, long offset, long size) {
            super(MailboxContextUtil.getAccountInfo(mailboxContext, dataManager), MailboxContextUtil.getFolderState(mailboxContext));
            this.sessionId = sessionId;
            this.entry = entry;
            this.hash = hash;
            this.offset = offset;
            this.size = size;
        }

        public String getFullName() {
            return entry.getFullName();
        }
    }
}
