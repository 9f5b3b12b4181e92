/*
 * Requests an attachment by GET parameters with TORNADO_MPOP authorization and returns the whole
 * body as a ByteArrayInputStream. It swaps in a LegacyResponseProcessor and declares a non-string
 * response, so the bytes are read from response.getData rather than as text. The command keeps the
 * application context rather than the one passed in.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.LegacyResponseProcessor;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Downloads an attachment, named only by its id, into memory (OK data = the InputStream). The
 * answer is the file itself, so, as for the other binary downloads, it is kept as bytes and read
 * by its HTTP status. Path and field names are taken from the class and params names.
 */
@UrlPath(pathSegments = {"api", "v1", "messages", "attaches", "download"})
public class DownloadFileInMemoryCmd extends ServerCommandBase<DownloadFileInMemoryCmd.Params, InputStream> {

    public DownloadFileInMemoryCmd(Context context, Params params, boolean migrateToPost) {
        // Passing the application context keeps a shorter-lived context, such as an Activity, from
        // being held by the command during the request.
        super(context.getApplicationContext(), params, null, migrateToPost);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected ResponseProcessor getResponseProcessor(NetworkCommand.Response response, ServerApi api,
            NetworkCommand.NetworkCommandBaseDelegate delegate) {
        return new LegacyResponseProcessor(response, delegate);
    }

    @Override
    protected boolean isStringResponse() {
        return false;
    }

    @Override
    protected InputStream onPostExecuteRequest(NetworkCommand.Response response) {
        // Wraps bytes already held in memory: the whole file is loaded before this stream exists,
        // so a large attachment occupies its full size in memory.
        return new ByteArrayInputStream(response.getData());
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * Has no Param annotation, so unlike the two ids it is not one of the annotated request
         * parameters.
         */
        private final AccountInfo mAccount;
        /**
         * May be null, in which case only the attach id names the file.
         */
        @Nullable
        @Param(method = HttpMethod.GET, name = "message_id")
        private final String mMessageId;
        @Param(method = HttpMethod.GET, name = "attach_id")
        private final String mAttachId;

        public Params(AccountInfo account, @Nullable String messageId, String attachId) {
            // Folder state is always null here. The account is also kept in mAccount so getAccount
            // can return it.
            super(account, null);
            mAccount = account;
            mMessageId = messageId;
            mAttachId = attachId;
        }

        public AccountInfo getAccount() {
            return mAccount;
        }

        @Nullable
        public String getMessageId() {
            return mMessageId;
        }

        public String getAttachId() {
            return mAttachId;
        }
    }
}
