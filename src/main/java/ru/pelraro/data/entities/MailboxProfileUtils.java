/*
 * Answers whether an account is usable by reading user data from the platform account manager for
 * an Account built from the login and the fixed account type "com.my.mail". An account counts as
 * unauthorized when its "key_unauthorized" entry equals "value_unauthorized". It also filters
 * profile lists, checks deletion marks and forwards the active-session choice to the cookie
 * setter.
 */
package ru.pelraro.data.entities;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.serverapi.BrowserCookieSetter;
import ru.pelraro.util.log.Log;

public class MailboxProfileUtils {
    private static final Log LOG = Log.getLog("MailboxProfileUtils");

    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager) {
        // The literal is the receiver of equals, so missing user data (null) yields false, meaning
        // "not unauthorized".
        return "value_unauthorized".equals(accountManager.getUserData(new Account(login, "com.my.mail"), "key_unauthorized"));
    }

    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager, Context context) {
        return isUnauthorized(login, accountManager, context, true);
    }

    /**
     * The HTTP check is passed on as the isPopRemoved flag, so HTTP profiles pass true and IMAP
     * profiles pass false.
     */
    public static boolean isUnauthorized(MailboxProfile profile, AccountManagerWrapper accountManager, Context context) {
        boolean isHttp = profile.getTransportType().equals(MailboxProfile.TransportType.HTTP);
        return isUnauthorized(profile.getLogin(), accountManager, context, isHttp);
    }

    /**
     * On any exception from the lookup, AccountManagerFallback.handleAuthFailure is called first
     * and the same exception is then rethrown, so callers still see the failure.
     */
    public static boolean isUnauthorized(String login, AccountManagerWrapper accountManager, Context context, boolean isPopRemoved) {
        Account account = new Account(login, "com.my.mail");
        try {
            return "value_unauthorized".equals(accountManager.getUserData(account,
                    "key_unauthorized"));
        } catch (Exception e) {
            AccountManagerFallback.handleAuthFailure(context, account, e, isPopRemoved);
            throw e;
        }
    }


    /**
     * An empty or null login counts as invalid before the account manager is queried.
     */
    public static boolean isValid(MailboxProfile account, AccountManagerWrapper accountManagerWrapper) {
        String login = account.getLogin();
        if (TextUtils.isEmpty(login)) {
            return false;
        }
        return !isUnauthorized(login, accountManagerWrapper);
    }

    /**
     * Removes entries in place through the iterator, so the list must support removal. It uses the
     * two-argument check, which has no fallback on errors.
     */
    public static void filterUnauthorized(Context context, List<MailboxProfile> list) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        for (Iterator<MailboxProfile> iterator = list.iterator(); iterator.hasNext(); ) {
            MailboxProfile profile = iterator.next();
            final String login = profile.getLogin();
            if (isUnauthorized(login, accountManager)) {
                iterator.remove();
            }
        }
    }

    public static boolean isProfileAuthorized(Context context, String login) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        return !isUnauthorized(login, accountManager);
    }

    /**
     * An empty or null login returns false after logging, without querying the account manager.
     */
    public static boolean isAccountDeleted(AccountManagerWrapper accountManager, String login) {
        if (TextUtils.isEmpty(login)) {
            LOG.d("isAccountDeleted, login is empty");
            return false;
        }
        Account account = new Account(login, "com.my.mail");
        return Authenticator.isAccountMarkedForDeletion(accountManager, account);
    }

    public static void setActiveSessionGlobally(MailboxProfile accountModel, Context context) {
        String currentAc = accountModel.getLogin();
        setActiveSessionGlobally(context, currentAc);
    }

    /**
     * Static synchronized, so concurrent calls from any thread are serialized on the class lock.
     */
    public synchronized static void setActiveSessionGlobally(Context context, String accountName) {
        BrowserCookieSetter.setActiveSession(context, accountName, "com.my.mail");
    }
}
