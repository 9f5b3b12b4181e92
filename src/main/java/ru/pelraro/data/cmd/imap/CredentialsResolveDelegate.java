/*
 * Defines the per-account credential operations that IMAP commands depend on: reading the
 * authenticator type and auth token, removing credentials, loading provider info, and reporting
 * bad authorization or new provider info.
 */
package ru.pelraro.data.cmd.imap;

import android.accounts.Account;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import org.json.JSONException;

import ru.pelraro.auth.Authenticator;

public interface CredentialsResolveDelegate {
    Authenticator.Type getAuthenticatorType(Account account);

    String getAuthToken(Account account, boolean forceRefresh);

    void removeCredentials(Account account);

    /**
     * Must be called on a worker thread; it may block and be interrupted, and it may return null.
     */
    @WorkerThread
    @Nullable
    SerializableProviderInfo getProviderInfo(Account account) throws InterruptedException, JSONException;

    void notifyBadAuthorization(Account account);

    void notifyProviderInfo(Account account, SerializableProviderInfo serializableProviderInfo);
}
