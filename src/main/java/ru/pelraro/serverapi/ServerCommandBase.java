package ru.pelraro.serverapi;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;

import dagger.hilt.internal.GeneratedComponentManager;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.RequestListenerManager;
import ru.pelraro.dependencies.AppModuleEntryPoint;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.network.ResponseProcessor;
import ru.pelraro.network.ServerApi;
import ru.pelraro.network.service.NetworkService;

/**
 * Base of the mail server-API HTTP commands. The request is built by {@link NetworkCommand} from
 * the {@link ru.pelraro.network.UrlPath} of the class and the {@link ru.pelraro.network.Param}
 * fields of the params; this class adds the account, folder and session to it and picks how the
 * answer is read from {@link #getAuthorizationApiType()}: Tornado answers carry their own status
 * in a JSON envelope, legacy answers are read by their HTTP status.
 */
public abstract class ServerCommandBase<P extends ServerCommandBaseParams, T> extends NetworkCommandWithSession<P, T> {

    static final String PARAM_TOKEN = "token";
    static final String PARAM_ACT_MODE = "act_mode";
    static final String PARAM_FOLDER = "folder";

    public ServerCommandBase(Context context, P params) {
        this(context, params, null, false);
    }

    public ServerCommandBase(Context context, P params, boolean usePostParams) {
        this(context, params, null, usePostParams);
    }

    public ServerCommandBase(Context context, P params, @Nullable HostProvider hostProvider, boolean usePostParams) {
        super(context, params, hostProvider, usePostParams);
    }

    /**
     * Legacy requests are read by HTTP status; the others by the Tornado envelope.
     */
    protected boolean isLegacyRequest() {
        return false;
    }

    protected MailAuthorizationApiType getAuthorizationApiType() {
        return isLegacyRequest() ? MailAuthorizationApiType.LEGACY : MailAuthorizationApiType.TORNADO;
    }

    @Override
    protected ServerApi getServerApi() {
        return new MailServerApi(getAuthorizationApiType());
    }

    @Override
    protected String getLogin() {
        P params = getParams();
        return params == null ? null : params.getLogin();
    }

    @Nullable
    protected FolderState getFolderState() {
        P params = getParams();
        return params == null ? null : params.getFolderState();
    }

    @Override
    protected AuthCommandCreator createAuthCommandCreator() {
        return new ServerAuthCommandCreator(getAuthorizationApiType().name());
    }

    /** The token the last request carried: a refusal names it, so that just this one is dropped. */
    private volatile String sentToken;

    @Override
    public NoAuthInfo getNoAuthInfo() {
        return new NoAuthInfo(getLogin(), getAuthCommandCreator(), sentToken != null ? sentToken : getAuthToken());
    }

    /**
     * The token the session set on this command, handed to auth providers that sign headers.
     */
    protected String getAuthArgs() {
        return getAuthToken();
    }

    /**
     * Each finished request is told to the request listeners (the promo sheets wait for the user and
     * security requests of their account).
     */
    @Override
    protected CommandStatus<?> onExecute(ru.pelraro.mailbox.cmd.ExecutorSelector executorSelector) {
        CommandStatus<?> status = super.onExecute(executorSelector);
        Object app = getContext().getApplicationContext();
        Object component = app instanceof GeneratedComponentManager ? ((GeneratedComponentManager<?>) app).generatedComponent() : null;
        if (component instanceof AppModuleEntryPoint) {
            ((AppModuleEntryPoint) component).requestListenerManager()
                    .notifyRequestExecuted(this, new RequestListenerManager.ResponseStatus(getLogin(), status));
        }
        return status;
    }

    @Override
    protected Uri onPrepareUrl(Uri.Builder builder) {
        addUrlParams(builder);
        return super.onPrepareUrl(builder);
    }

    /**
     * Adds the account and folder values of the params to the URL.
     */
    protected void addUrlParams(Uri.Builder builder) {
        appendUrlParams(builder);
    }

    protected void appendUrlParams(Uri.Builder builder) {
        P params = getParams();
        if (params == null) {
            return;
        }
        AccountInfo accountInfo = params.getAccountInfo();
        if (accountInfo != null && ServerCommandBaseParams.isActModeNeeded(params)) {
            builder.appendQueryParameter(PARAM_ACT_MODE, accountInfo.isActive() ? "1" : "0");
        }
        FolderState folderState = params.getFolderState();
        if (folderState != null && folderState.getFolderId() >= 0) {
            builder.appendQueryParameter(PARAM_FOLDER, String.valueOf(folderState.getFolderId()));
        }
    }

    @Override
    protected void onPrepareConnection(NetworkService service) throws IOException {
        addRequestHeaders(service);
        super.onPrepareConnection(service);
    }

    /**
     * Extra headers of a command, set before the body is written; none by default.
     */
    protected void addRequestHeaders(NetworkService networkService) {
    }

    @Override
    protected void prepareSessionParams(Uri.Builder urlBuilder) {
        String token = getAuthToken();
        if (TextUtils.isEmpty(token) && !TextUtils.isEmpty(getLogin())) {
            // The account's stored token of this api's type; after a refresh it is the new one.
            token = android.accounts.AccountManager.get(getContext()).peekAuthToken(
                    new android.accounts.Account(getLogin(), "com.my.mail"),
                    getAuthorizationApiType().create(new MailApiTokenTypeFactory()));
        }
        sentToken = token;
        if (!TextUtils.isEmpty(token)) {
            urlBuilder.appendQueryParameter(PARAM_TOKEN, token);
        }
    }

    /**
     * The session goes in the query (see {@link #prepareSessionParams}); the connection needs
     * nothing more for it.
     */
    @Override
    protected void applySession(NetworkService service) {
    }

    /**
     * Reads the Tornado envelope: {"status": code, "body": ...}.
     */
    public class TornadoDelegate extends NetworkCommandBaseDelegate {
        @Override
        protected String getResponseStatusImpl(String responseText) {
            return readEnvelopeStatus(responseText, getStatusCode());
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            FolderState folderState = getFolderState();
            long folderId = folderState == null ? -1 : folderState.getFolderId();
            if (folderState != null) {
                folderState.clearFolderLogin(folderId);
            }
            return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(folderId);
        }
    }

    /**
     * Legacy answers carry no envelope: the HTTP status is the status.
     */
    public class LegacyDelegate extends NetworkCommandBaseDelegate {
        @Override
        protected String getResponseStatusImpl(String responseText) {
            return String.valueOf(getStatusCode());
        }

        @Override
        public CommandStatus<?> onFolderAccessDenied() {
            FolderState folderState = getFolderState();
            return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(folderState == null ? -1L : folderState.getFolderId());
        }
    }

    static String readEnvelopeStatus(String responseText, int httpStatus) {
        if (responseText != null) {
            try {
                JSONObject json = new JSONObject(responseText);
                if (json.has("status")) {
                    return String.valueOf(json.get("status"));
                }
            } catch (JSONException e) {
                // not an envelope: the HTTP status stands
            }
        }
        return String.valueOf(httpStatus);
    }

    /**
     * Creates the processor, delegate and host of a command from its authorization API type.
     */
    private static class MailServerApi implements ServerApi<ServerCommandBase<?, ?>> {
        private final MailAuthorizationApiType type;

        MailServerApi(MailAuthorizationApiType type) {
            this.type = type;
        }

        @Override
        public ResponseProcessor createProcessor(NetworkCommand.Response response, NetworkCommand.NetworkCommandBaseDelegate delegate) {
            return type == MailAuthorizationApiType.LEGACY
                    ? new LegacyResponseProcessor(response, delegate)
                    : new TornadoResponseProcessor(response, delegate);
        }

        @Override
        public NetworkCommand.NetworkCommandBaseDelegate createDelegate(NetworkCommand cmd) {
            ServerCommandBase<?, ?> command = (ServerCommandBase<?, ?>) cmd;
            return type == MailAuthorizationApiType.LEGACY ? command.new LegacyDelegate() : command.new TornadoDelegate();
        }

        @Override
        public HostProvider createHostProvider(Context context) {
            return new PreferenceHostProvider(context, "mail_api",
                    com.my.mail.R.string.mail_api_default_scheme, com.my.mail.R.string.mail_api_default_host);
        }
    }

    /**
     * Re-authorizes an account by refreshing its token.
     */
    private static class ServerAuthCommandCreator implements AuthCommandCreator {
        private final String authType;

        ServerAuthCommandCreator(String authType) {
            this.authType = authType;
        }

        @Override
        @SuppressWarnings("unchecked")
        public ru.pelraro.mailbox.cmd.Command<?, CommandStatus<?>> createAuthCmd(Context context, String account) {
            // The token refreshed is the one of this api type (see MailApiTokenTypeFactory).
            ru.pelraro.utils.Locator locator = ru.pelraro.utils.Locator.from(context);
            String tokenType = MailAuthorizationApiType.valueOf(authType).create(new MailApiTokenTypeFactory());
            return (ru.pelraro.mailbox.cmd.Command<?, CommandStatus<?>>) (ru.pelraro.mailbox.cmd.Command<?, ?>)
                    new RefreshExternalToken(context, new RefreshExternalToken.Params(account, tokenType),
                            locator.locate(PlatformInfo.class), locator.locate(AccountManagerSettings.class));
        }

        @Override
        public String getAuthType() {
            return authType;
        }
    }
}
