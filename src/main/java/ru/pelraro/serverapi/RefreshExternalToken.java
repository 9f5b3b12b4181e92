/*
 * Command that asks the system AccountManager for a token of the given type for the login's
 * account and turns each outcome into a status. An empty login fails at once. A token gives OK
 * with the token as data. A missing token counts as a bad login, and each exception the call can
 * throw maps to its own status.
 */
package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.util.Objects;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;

/**
 * Gets a token of the given type for an account from the system AccountManager. The caller
 * invalidates the refused token first, so the authenticator issues a new one; a token renewed
 * meanwhile is taken as it is.
 */
public class RefreshExternalToken extends Command<RefreshExternalToken.Params, CommandStatus<?>> {

    private final Context context;
    private final PlatformInfo platformInfo;
    private final AccountManagerSettings accountManagerSettings;
    /**
     * Volatile because the setter may run on another thread than the executor; true lets
     * AccountManager notify the user when authentication fails.
     */
    private volatile boolean notifyAuthFailure = true;

    public RefreshExternalToken(Context context, Params params, PlatformInfo platformInfo, AccountManagerSettings accountManagerSettings) {
        super(params);
        this.context = context;
        this.platformInfo = platformInfo;
        this.accountManagerSettings = accountManagerSettings;
    }

    /**
     * Takes effect only if called before onExecute reads the flag.
     */
    public void setNotifyAuthFailure(boolean notifyAuthFailure) {
        this.notifyAuthFailure = notifyAuthFailure;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        // Null or empty logins stop here; an Account cannot be built with an empty name, since its
        // constructor throws IllegalArgumentException.
        if (TextUtils.isEmpty(params.getLogin())) {
            return new NetworkCommandStatus.ERROR_INVALID_LOGIN(params.getLogin());
        }
        AccountManager accountManager = AccountManager.get(context);
        Account account = new Account(params.getLogin(), accountManagerSettings.getAccountType());
        try {
            // Blocks this thread until the authenticator answers.
            String token = accountManager.blockingGetAuthToken(account, params.getTokenType(), notifyAuthFailure);
            // No token was issued, so the status is the same as for a bad login.
            if (token == null) {
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN(params.getLogin());
            }
            return new CommandStatus.OK<>(token);
        } catch (OperationCanceledException e) {
            return new NetworkCommandStatus.AUTH_CANCELLED<>();
        } catch (IOException e) {
            // Network trouble reaching the authenticator is reported as the retry limit being
            // exceeded, with the exception as data.
            return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED<>(e);
        } catch (AuthenticatorException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // Not NETWORK: the authenticator's own token request runs there while this waits.
        return selector.getSingleCommandExecutor("AUTH");
    }

    /**
     * Equality is over login and token type, so two requests for the same account and token type
     * compare equal.
     */
    public static class Params {
        private final String login;
        private final String tokenType;

        public Params(String login, String tokenType) {
            this.login = login;
            this.tokenType = tokenType;
        }

        public String getLogin() {
            return login;
        }

        public String getTokenType() {
            return tokenType;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return Objects.equals(login, params.login) && Objects.equals(tokenType, params.tokenType);
        }

        @Override
        public int hashCode() {
            return Objects.hash(login, tokenType);
        }
    }
}
