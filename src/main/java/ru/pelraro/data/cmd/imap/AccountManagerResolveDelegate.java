/*
 * Stores and reads per-account authentication data through an AccountManagerWrapper under fixed
 * user-data keys. These are "type", "key_provider_info" and "key_unauthorized". Provider info is
 * kept as a serialized string: notifyProviderInfo writes it, getProviderInfo reads and
 * deserializes it, and notifyBadAuthorization erases it. That last call also sets the unauthorized
 * marker, and removeCredentials clears that marker again.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.util.log.Log;

public class AccountManagerResolveDelegate implements CredentialsResolveDelegate {
    private static final Log log = Log.getLog("AccountManagerResolveDelegate");

    private final AccountManagerWrapper accountManager;

    public AccountManagerResolveDelegate(Context context) {
        accountManager = Authenticator.getAccountManagerWrapper(context);
    }

    @Override
    public Authenticator.Type getAuthenticatorType(Account account) {
        // Enum.valueOf throws IllegalArgumentException if the stored "type" matches no constant,
        // and NullPointerException if it is absent.
        return Authenticator.Type.valueOf(accountManager.getUserData(account, "type"));
    }

    @Override
    public String getAuthToken(Account account, boolean isProhibitedFromUi) {
        // When UI is prohibited, only an already cached token is peeked; otherwise the stored
        // account password is returned as the token.
        if (isProhibitedFromUi) {
            return accountManager.peekAuthToken(account, "ru.pelraro.oauth2.direct_access");
        } else {
            return accountManager.getPassword(account);
        }
    }

    @Override
    public void removeCredentials(Account account) {
        // Only the unauthorized marker is cleared; provider info and the password are left as they
        // are.
        accountManager.setUserData(account, "key_unauthorized", null);
    }

    @Override
    public SerializableProviderInfo getProviderInfo(Account account) {
        log.d("getProviderInfo, account = " + account);
        String serializedProviderInfo = accountManager.getUserData(account, "key_provider_info");
        // A missing entry and a string that fails to deserialize (RuntimeException) both yield
        // null; callers must handle null.
        if (serializedProviderInfo == null) {
            log.d("No provider info");
            return null;
        }

        log.d("Found provider " + serializedProviderInfo);
        try {
            return SerializableProviderInfoImpl.deserialize(serializedProviderInfo);
        } catch (RuntimeException e) {
            log.e("Unable to deserialize in SerializableProviderInfo", e);
        }
        return null;
    }

    /**
     * Отмечает аккаунт неавторизованным
     *
     * @param account аккаунт
     */
    @Override
    public void notifyBadAuthorization(Account account) {
        // Provider info is cleared before the marker is set, so a later getProviderInfo returns
        // null until notifyProviderInfo stores new data.
        accountManager.setUserData(account, "key_provider_info", null);
        accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
        log.d("setUnauthorizedData  account = " + account);
    }

    @Override
    public void notifyProviderInfo(Account account, SerializableProviderInfo data) {
        // Serialization happens on the passed object, so data must not be null.
        final String serializedProviderInfo = data.serialize();
        accountManager.setUserData(account, "key_provider_info", serializedProviderInfo);
    }
}
