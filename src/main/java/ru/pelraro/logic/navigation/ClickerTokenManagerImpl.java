/*
 * Caches a per-account clicker token in AccountManager user data and fetches a new one from the
 * server when the cached token is missing or past its lifetime. On a miss, peekToken starts
 * refreshToken and returns null, so a caller gets the token on a later call after the asynchronous
 * request has stored it. The request's observer writes the token, its TTL in seconds and the store
 * time in milliseconds together, and hasValidToken reads them back to decide freshness.
 */
package ru.pelraro.logic.navigation;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.RequestClickerTokenCommand;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.utils.Locator;

public class ClickerTokenManagerImpl implements ClickerTokenManager {

    private Context context;

    public ClickerTokenManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Valid while the stored update time plus the TTL lies in the future. For example, a token
     * updated at 1,000,000 ms with a TTL of 60 s expires at 1,060,000 ms. With no stored update
     * time there is no token.
     */
    private boolean hasValidToken(Account account, AccountManagerWrapper am) {
        String tokenExpiredStr = am.getUserData(account, "clicker_token_updated");
        if (TextUtils.isEmpty(tokenExpiredStr)) {
            return false;
        }
        long tokenTtlSec = Long.parseLong(am.getUserData(account, "clicker_token_ttl"));
        long tokenValidForMs = TimeUnit.SECONDS.toMillis(tokenTtlSec);
        long tokenExpiredAtMs = Long.parseLong(tokenExpiredStr) + tokenValidForMs;
        return tokenExpiredAtMs > System.currentTimeMillis();
    }

    /**
     * Returns whatever ClickerTokenManager the Locator has registered for this context.
     */
    public static ClickerTokenManager from(Context context) {
        return Locator.from(context).locate(ClickerTokenManager.class);
    }

    @Nullable
    @Override
    public String peekToken(String loginAccount) {
        Account account = new Account(loginAccount, "com.my.mail");
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
        if (hasValidToken(account, am)) {
            return am.getUserData(account, "clicker_token");
        } else {
            // The fetch is asynchronous, so this call returns null even when the request later
            // succeeds.
            refreshToken(loginAccount);
            return null;
        }
    }

    @Override
    public void refreshToken(String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper am = Authenticator.getAccountManagerWrapper(context);
        // Freshness is checked again so that an explicit refresh sends no request while a valid
        // token is still stored.
        if (!hasValidToken(account, am)) {
            FolderState folderState = MailboxContextUtil.getFolderState(BaseMailboxContext.createFromAccount(account, context));
            // The token request is added to a DependentStatusCmd tied to this login and its folder
            // state, and the whole chain runs through the RequestArbiter located for the context.
            DependentStatusCmd dependentCmd = new DependentStatusCmd(context, RequestClickerTokenCommand.class, login, folderState);
            AccountInfo accountInfo = new AccountInfo(login, CommonDataManager.from(context));
            // Whether the request is sent as POST comes from MigrateToPostUtils.
            boolean usePost = MigrateToPostUtils.isMigrateToPost12167Enabled(context);
            RequestClickerTokenCommand rtt = new RequestClickerTokenCommand(context, new ServerCommandEmailParams(accountInfo, folderState), usePost);
            dependentCmd.addCommand(rtt);
            ObservableFuture listenerCommand = dependentCmd.execute(Locator.locate(context, RequestArbiter.class));
            listenerCommand.observe(Schedulers.immediate(), new ObservableFuture.Observer<Object>() {
                @Override
                public void onDone(Object result) {
                    // Only an OK status stores a token. Other statuses, cancellation and errors
                    // leave the stored data unchanged, so the next peekToken sees no valid token
                    // and tries again.
                    if (NetworkCommand.statusOK(result)) {
                        RequestClickerTokenCommand.Result token = (RequestClickerTokenCommand.Result) ((CommandStatus.OK) result).getData();
                        storeToken(account, am, token);
                    }
                }

                private void storeToken(Account account, AccountManagerWrapper am, RequestClickerTokenCommand.Result token) {
                    am.setUserData(account, "clicker_token", token.getToken());
                    am.setUserData(account, "clicker_token_ttl", String.valueOf(token.getTtl()));
                    // The timestamp is taken when the response is stored, and it marks the start
                    // of the TTL window that hasValidToken checks.
                    am.setUserData(account, "clicker_token_updated", String.valueOf(System.currentTimeMillis()));
                }

                @Override
                public void onCancelled() {
                }

                @Override
                public void onError(Exception e) {

                }
            });
        }
    }
}
