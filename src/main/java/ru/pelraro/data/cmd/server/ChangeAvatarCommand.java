/*
 * Uploads an image file as a signed multipart POST and turns the server's answer into a status.
 * onPrepareRequestBody signs the post parameters, appends the signature and streams the file
 * through ProgressInputStream, which hands running byte counts to the optional listener.
 * processResponse first looks for a known error code in the answer and falls back to the base
 * handling only when it finds none; a successful answer yields an empty result.
 */
package ru.pelraro.data.cmd.server;

import android.net.Uri;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.ParamNameValuePair;
import ru.pelraro.network.PostSignCreator;
import ru.pelraro.network.UrlPath;
import ru.pelraro.network.requestbody.MultipartRequestBody;
import ru.pelraro.network.requestbody.RequestBody;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Uploads a new avatar picture as the "avatar" part of a multipart POST and reports the bytes sent.
 * A refusal comes back as ERROR carrying the ChangeAvatarError the server named.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "avatar", "upload"})
public class ChangeAvatarCommand extends PostServerRequest<ChangeAvatarCommand.Params, EmptyResult> {

    @Nullable
    private final ProgressListener<ProgressData> mProgressListener;

    public ChangeAvatarCommand(Context context, Params params,
            @Nullable ProgressListener<ProgressData> progressListener, boolean usePostParams) {
        super(context, params, null, usePostParams);
        mProgressListener = progressListener;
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
        List<NameValuePair> postParams = providePostParams();
        // The signature is computed before it is appended, so it covers every other parameter but
        // not itself; appending first would change the signed set.
        String md5 = new PostSignCreator(Uri.EMPTY, postParams).create();
        postParams.add(new ParamNameValuePair("md5_post_signature", md5));
        MultipartRequestBody body = new MultipartRequestBody(postParams);
        // Opening the stream throws FileNotFoundException, an IOException, when the path names no
        // readable file; file.length() is the total that progress is measured against.
        File file = new File(getParams().getFilePath());
        body.addInputStreamPart("avatar", new ProgressInputStream(new FileInputStream(file), file.length()),
                file.getName());
        return body;
    }

    @Override
    protected CommandStatus<?> processResponse(NetworkCommand.Response response) {
        // An error found in the answer takes precedence over the base handling.
        ChangeAvatarError error = parseError(response);
        if (error != null) {
            return new CommandStatus.ERROR<>(error);
        }
        return super.processResponse(response);
    }

    @Nullable
    private static ChangeAvatarError parseError(NetworkCommand.Response response) {
        try {
            JSONObject json = new JSONObject(response.getText());
            // An answer without "status" counts as 200 and so as success.
            if (json.optInt("status", 200) == 200) {
                return null;
            }
            JSONObject body = json.optJSONObject("body");
            // A non-200 status without a string "error" in its body also yields null, leaving the
            // answer to the base processResponse.
            String code = body != null ? body.optString("error", null) : null;
            if (code == null) {
                return null;
            }
            // Codes match enum names ignoring case; a code that matches none becomes
            // UNKNOWN_ERROR.
            for (ChangeAvatarError error : ChangeAvatarError.values()) {
                if (error.name().equalsIgnoreCase(code)) {
                    return error;
                }
            }
            return ChangeAvatarError.UNKNOWN_ERROR;
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // Nothing from the answer body is kept.
        return new EmptyResult();
    }

    // Counts bytes as the multipart body reads the file and hands each running total to the outer
    // command's listener. Example: a 10000-byte file read as 8192 and then 1808 bytes reports
    // (8192, 10000), then (10000, 10000).
    private final class ProgressInputStream extends FilterInputStream {
        private final long mTotal;
        private long mSent;

        ProgressInputStream(InputStream in, long total) {
            super(in);
            mTotal = total;
        }

        @Override
        public int read() throws IOException {
            int value = super.read();
            // End of stream (-1) is not counted.
            if (value >= 0) {
                onRead(1);
            }
            return value;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int read = super.read(buffer, offset, count);
            // Reads of 0 or -1 report nothing, so the listener only ever sees a larger total than
            // before.
            if (read > 0) {
                onRead(read);
            }
            return read;
        }

        private void onRead(int bytes) {
            mSent += bytes;
            if (mProgressListener != null) {
                mProgressListener.updateProgress(new ProgressData(mSent, mTotal));
            }
        }
    }

    public static class Params extends ServerCommandEmailParams {
        private final String mFilePath;

        public Params(String filePath, AccountInfo accountInfo, @Nullable FolderState folderState) {
            super(accountInfo, folderState);
            mFilePath = filePath;
        }

        public String getFilePath() {
            return mFilePath;
        }
    }

    public static class ProgressData {
        private final long mProgress;
        private final long mTotal;

        public ProgressData(long progress, long total) {
            mProgress = progress;
            mTotal = total;
        }

        public long getProgress() {
            return mProgress;
        }

        public long getTotal() {
            return mTotal;
        }

        /**
         * Same value as getTotal.
         */
        public long getTotalSize() {
            return mTotal;
        }
    }
}
