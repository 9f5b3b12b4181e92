package ru.pelraro.logic.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.BaseAuthActivity;
import ru.pelraro.auth.util.DomainUtils;
import ru.pelraro.data.cmd.database.DatabaseCommandGroup;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

/**
 * Finishes a sign-in of the mail account type: the account of the result is added to the account
 * manager (or its password and token are renewed), and an auth activity hands the result back to
 * its caller. Also used outside activities (child accounts, the authorized web view).
 */
public class BaseAuthDelegate<T> implements AuthDelegate {

    private static final Log LOG = Log.getLog("BaseAuthDelegate");
    private static final String ACCOUNT_TYPE = "com.my.mail";
    private static final String KEY_USER_ID = "account_key_user_id";
    /** The token type the app asks the authenticator for (the legacy session). */
    private static final String LEGACY_TOKEN_TYPE = "ru.pelraro";
    private static final String ACCESS_TOKEN_TYPE = "ru.pelraro.oauth2.access";
    private static final String REFRESH_TOKEN_TYPE = "ru.pelraro.oauth2.refresh";
    private static final Set<String> OAUTH_DOMAINS = new HashSet<>(Arrays.asList(
            "gmail.com", "googlemail.com", "outlook.com", "hotmail.com", "live.com", "msn.com",
            "yahoo.com", "ymail.com", "yandex.ru", "yandex.com", "ya.ru"));

    private Bundle result;

    public BaseAuthDelegate() {
    }

    protected BaseAuthDelegate(Parcel in) {
        result = in.readBundle(getClass().getClassLoader());
    }

    /**
     * Logins of the outside services that sign in by OAuth rather than by password.
     */
    public static boolean isOAuthDomain(String login) {
        String domain = DomainUtils.extractDomain(login);
        return domain != null && OAUTH_DOMAINS.contains(domain.toLowerCase(Locale.ROOT));
    }

    /**
     * A stable id of the account, derived from its name.
     */
    public static String createUserId(String accountName) {
        return UUID.nameUUIDFromBytes(accountName.toLowerCase(Locale.ROOT).getBytes()).toString();
    }

    @Override
    public String getAccountType() {
        return ACCOUNT_TYPE;
    }

    @Override
    public Bundle getExtraAuthParameters(BaseAuthActivity activity) {
        Bundle extras = activity.getIntent().getExtras();
        return extras == null ? new Bundle() : new Bundle(extras);
    }

    @Override
    public Bundle getResult() {
        return result;
    }

    @Override
    public void setResult(Bundle result) {
        this.result = result;
    }

    @Override
    public void onAuthSucceeded(BaseAuthActivity activity, Bundle result) {
        onAuthSucceeded((Object) activity, result);
    }

    /**
     * A result with an error code or without an account name changes nothing.
     */
    @SuppressWarnings("unchecked")
    public void onAuthSucceeded(Object activity, Bundle result) {
        if (result == null || result.containsKey(AccountManager.KEY_ERROR_CODE)) {
            LOG.w("Auth result without account: " + (result == null ? null : result.getInt(AccountManager.KEY_ERROR_CODE)));
            return;
        }
        String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(accountName)) {
            LOG.w("Auth result without account name");
            return;
        }
        this.result = result;
        saveAccount((Context) activity, accountName, result);
        if (activity instanceof Activity) {
            Activity host = (Activity) activity;
            host.setResult(Activity.RESULT_OK, createIntent((T) activity, accountName));
            if (activity instanceof BaseAuthActivity) {
                host.finish();
            }
        }
    }

    private void saveAccount(Context context, String accountName, Bundle result) {
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        Account account = new Account(accountName, getAccountType());
        String password = result.getString(AccountManager.KEY_PASSWORD);
        String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        boolean exists = PrefetcherStateListener.isAccountExists(context, accountName);
        if (exists) {
            if (password != null) {
                accountManager.setPassword(account, password);
            }
        } else {
            Bundle userData = new Bundle();
            userData.putString(KEY_USER_ID, createUserId(accountName));
            // The IMAP provider check (CheckProviderInfoCredentialsTask) names the sign-in type "type".
            String type = result.getString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, result.getString("type"));
            if (type != null) {
                userData.putString("type", type);
            }
            String transport = result.getString("extra_transport");
            if (transport != null) {
                userData.putString("transport_type", transport);
            }
            // The IMAP servers of the account, read back by AccountManagerResolveDelegate.
            String providerInfo = result.getString("key_provider_info");
            if (providerInfo != null) {
                userData.putString("key_provider_info", providerInfo);
            }
            // A child account's parent, read back to find the parent's children (sign-out, child accounts sync).
            String parent = result.getString("account_key_parent_control_bounded_parent_account");
            if (parent != null) {
                userData.putString("account_key_parent_control_bounded_parent_account", parent);
            }
            // The data comes with the account at once: the start's account check marks an account
            // without a type as unauthorized.
            if (!accountManager.addAccountExplicitly(account, password, userData)) {
                LOG.w("Add account " + accountName + " failed");
                return;
            }
            for (String key : userData.keySet()) {
                accountManager.setUserData(account, key, userData.getString(key));
            }
            // As RefreshAccounts does for an account it adds: the address book syncs automatically, so the
            // system runs its first sync.
            ContentResolver.setIsSyncable(account, ContactsProvider.Companion.getAuthority(), 1);
            ContentResolver.setSyncAutomatically(account, ContactsProvider.Companion.getAuthority(), true);
        }
        if (authToken != null && !authToken.equals(result.getString(ACCESS_TOKEN_TYPE))) {
            accountManager.setAuthToken(account, LEGACY_TOKEN_TYPE, authToken);
        }
        // The OAuth pair travels in the result under the token types it is stored and read under.
        for (String tokenType : new String[]{ACCESS_TOKEN_TYPE, REFRESH_TOKEN_TYPE}) {
            String token = result.getString(tokenType);
            if (token != null) {
                accountManager.setAuthToken(account, tokenType, token);
            }
        }
        // Signed in again, the account is no longer one that needs signing in (sign-out marks it so).
        accountManager.setUserData(account, "key_unauthorized", null);
        registerProfile(context, accountName, result, !exists);
    }

    /**
     * The app lists its accounts as mailbox profiles: an account it does not know yet gets its
     * profile stored (UpdateSessionWithProfileCmd) and handed to the data manager, which lists it
     * and makes it current when no account is.
     */
    private void registerProfile(Context context, String accountName, Bundle result, boolean isNewAccount) {
        CommonDataManager dataManager = CommonDataManager.from(context);
        if (dataManager.getAccount(accountName) != null) {
            return;
        }
        MailboxProfile profile = new MailboxProfile(accountName);
        String type = result.getString(Authenticator.KEY_ACCOUNT_TYPE_OPTION, result.getString("type"));
        if (type != null) {
            profile.setType(Authenticator.Type.valueOf(type));
        }
        if (MailboxProfile.TransportType.IMAP.toString().equals(result.getString("extra_transport"))) {
            profile = profile.switchTransport(MailboxProfile.TransportType.IMAP);
        }
        DatabaseCommandGroup.create(new UpdateSessionWithProfileCmd(context, profile))
                .execute(Locator.locate(context, RequestArbiter.class));
        dataManager.onProfileChanged(profile, isNewAccount);
        if (isNewAccount) {
            // The new account, now current, gets its user data (type, parental mode, name) as it signs in.
            dataManager.refreshUserDataWithoutAuth();
        }
    }

    /**
     * Adds (or renews) the account of a successful sign-in result, as onAuthSucceeded does, for
     * delegates that hand the result back themselves.
     */
    public static void saveAuthResult(Context context, Bundle result) {
        if (result == null || result.containsKey(AccountManager.KEY_ERROR_CODE)) {
            return;
        }
        String accountName = result.getString(AccountManager.KEY_ACCOUNT_NAME);
        if (!TextUtils.isEmpty(accountName)) {
            new BaseAuthDelegate<>().saveAccount(context, accountName, result);
        }
    }

    /**
     * The intent handed back to the caller of the auth screen: the account and the whole result.
     */
    protected Intent createIntent(T activity, String value) {
        Intent data = new Intent();
        if (result != null) {
            data.putExtras(result);
        }
        data.putExtra(AccountManager.KEY_ACCOUNT_NAME, value);
        data.putExtra(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        data.putExtra(BaseAuthActivity.AUTHORIZATION_RESULT_KEY, result);
        return data;
    }

    @Override
    public void goToAccount(String account, BaseAuthActivity activity) {
        Bundle accountResult = new Bundle();
        accountResult.putString(AccountManager.KEY_ACCOUNT_NAME, account);
        accountResult.putString(AccountManager.KEY_ACCOUNT_TYPE, getAccountType());
        this.result = accountResult;
        activity.setResult(Activity.RESULT_OK, createIntent((T) activity, account));
        activity.finish();
    }

    @Override
    public void switchToAccount(String account, BaseAuthActivity activity) {
        goToAccount(account, activity);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(result);
    }

    public static final Creator<BaseAuthDelegate> CREATOR = new Creator<BaseAuthDelegate>() {
        @Override
        public BaseAuthDelegate createFromParcel(Parcel in) {
            return new BaseAuthDelegate(in);
        }

        @Override
        public BaseAuthDelegate[] newArray(int size) {
            return new BaseAuthDelegate[size];
        }
    };
}
