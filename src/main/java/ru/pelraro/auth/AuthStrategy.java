package ru.pelraro.auth;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.auth.request.AuthorizeResult;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.log.Log;

/**
 * One way of signing an account in. The authenticator picks the strategy by the account's type;
 * the strategy runs its login command and turns the outcome into an AccountManager result bundle.
 */
public abstract class AuthStrategy {

    private static final Log LOG = Log.getLog("AuthStrategy");

    protected final Authenticator.AuthVisitor visitor;

    public AuthStrategy(Authenticator.AuthVisitor visitor) {
        this.visitor = visitor;
    }

    public abstract Bundle authenticate(Context context, MailAccount account, Bundle extras);

    /**
     * Hands the login command that succeeded to the visitor, which records it in the result.
     */
    public abstract void acceptVisitor(Command cmd, Bundle result);

    protected HostProvider createHostProvider(Context context, Bundle extras) {
        return new SwaHostProvider(context, extras);
    }

    /**
     * Runs the command unless it already ran (a failed first step of a two-step login comes back
     * executed), then builds the result.
     */
    protected Bundle executeLogin(Context context, MailAccount account, String password, Command cmd) {
        if (cmd.getResult() == null) {
            AuthorizeTask.executeCommand(cmd, null);
        }
        return buildAuthResult(context, account, password, cmd);
    }

    /**
     * OK gives the account name, type, password and, where the server sent them, the tokens;
     * an invalid login gives error 22, anything else error 23.
     */
    protected Bundle buildAuthResult(Context context, MailAccount account, String password, Command cmd) {
        Object status = cmd.getResult();
        final Bundle result = new Bundle();
        if (status instanceof CommandStatus.OK) {
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_PASSWORD, password);
            Object data = ((CommandStatus.OK) status).getData();
            if (data instanceof AuthorizeResult) {
                ((AuthorizeResult) data).accept(new AuthorizeResult.Visitor() {
                    @Override
                    public void visit(AuthorizeRequestCommand.OAuthTokensResult tokens) {
                        result.putString(AccountManager.KEY_AUTHTOKEN, tokens.getAccessToken());
                        result.putString("ru.pelraro.oauth2.access", tokens.getAccessToken());
                        if (!TextUtils.isEmpty(tokens.getRefreshToken())) {
                            result.putString(AccountManager.KEY_PASSWORD, tokens.getRefreshToken());
                            result.putString("ru.pelraro.oauth2.refresh", tokens.getRefreshToken());
                        }
                    }

                    @Override
                    public void visit(AuthorizeRequestCommand.MpopCookieResult cookie) {
                        result.putString(AccountManager.KEY_PASSWORD, cookie.getMpopCookie());
                        // The session cookie is the legacy token the account's requests carry.
                        result.putString(AccountManager.KEY_AUTHTOKEN, cookie.getMpopCookie());
                    }
                });
            }
            acceptVisitor(cmd, result);
        } else if (status instanceof ru.pelraro.network.NetworkCommandStatus.ERROR_INVALID_LOGIN) {
            LOG.w("Login of " + account.name + " rejected");
            result.putInt(AccountManager.KEY_ERROR_CODE, 22);
        } else {
            LOG.w("Login of " + account.name + " failed: " + status);
            result.putInt(AccountManager.KEY_ERROR_CODE, 23);
            result.putString(AccountManager.KEY_ERROR_MESSAGE, context.getString(ru.pelraro.Authenticator.R.string.authenticator_network_error));
        }
        return result;
    }

    /**
     * The host of the sign-in web API, overridable in preferences under "swa".
     */
    public static class SwaHostProvider extends PreferenceHostProvider {
        public SwaHostProvider(Context context, Bundle extras) {
            super(context, "swa", ru.pelraro.Authenticator.R.string.swa_default_scheme,
                    ru.pelraro.Authenticator.R.string.swa_default_host, extras);
        }
    }
}
