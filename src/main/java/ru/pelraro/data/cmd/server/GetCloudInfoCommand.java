/*
 * Fetches the cloud storage flags and byte counts for the login in the params and turns them into
 * a Result. Before returning, it writes each value as a string into the system account's user
 * data. This write happens inside onPostExecuteRequest, so every answer that parses also updates
 * the stored account state. A null login skips the storing, but the Result is still returned.
 * Authorization is TORNADO_MPOP with a TornadoDelegate.
 */
package ru.pelraro.data.cmd.server;

import android.accounts.Account;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the state of the account's cloud storage (exists, frozen, over quota, blocked, sizes) and
 * keeps it in the account's user data, where CloudInfoCreator reads it.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "cloud"})
public class GetCloudInfoCommand extends ServerCommandBase<ServerCommandEmailParams, GetCloudInfoCommand.Result> {

    public GetCloudInfoCommand(Context context, ServerCommandEmailParams params, boolean usePostParams) {
        super(context, params, null, usePostParams);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected NetworkCommandBaseDelegate getCustomDelegate() {
        return new TornadoDelegate();
    }

    @Override
    protected Result onPostExecuteRequest(NetworkCommand.Response response)
            throws NetworkCommand.PostExecuteException {
        try {
            // Only "body" is required. A missing flag reads as false and a missing byte count as
            // 0, so {"body":{}} gives a Result with every flag false and every size 0.
            JSONObject body = new JSONObject(response.getText()).getJSONObject("body");
            // stored by its AccountType name, as PortalAuthManager (valueOf) and CloudInfoCreator (from) read it
            String type = body.optString("account_type", null);
            // The login comes from the request params, not from the answer. A present
            // "account_type" goes through AccountType.from and is kept by enum name; an absent one
            // gives null.
            Result result = new Result(getParams().getLogin(), type == null ? null : AccountType.from(type).name(),
                    body.optBoolean("exists"), body.optBoolean("frozen"), body.optBoolean("overquota"),
                    body.optBoolean("blocked"), body.optLong("total_bytes"), body.optLong("used_bytes"),
                    body.optLong("used_mail_bytes"));
            // Stored before returning, so the account data is updated even when a caller ignores
            // the result.
            store(result);
            return result;
        } catch (JSONException e) {
            throw new NetworkCommand.PostExecuteException("json", e);
        }
    }

    private void store(Result result) {
        // With no login there is no account to address, so nothing is written.
        if (result.getLogin() == null) {
            return;
        }
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getContext());
        // The Account handle is built from the login and a fixed account type string. Each value
        // below is written as text: total_bytes 1073741824 is stored as "1073741824" and a false
        // flag as "false".
        Account account = new Account(result.getLogin(), "com.my.mail");
        // The value may be null here when the answer had no "account_type".
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE, result.getAccountType());
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_EXISTS, String.valueOf(result.isExists()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_FROZEN, String.valueOf(result.isFrozen()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA, String.valueOf(result.isOverQuota()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_BLOCKED, String.valueOf(result.isBlocked()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_TOTAL_BYTES, String.valueOf(result.getTotalBytes()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_BYTES, String.valueOf(result.getUsedBytes()));
        accountManager.setUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES, String.valueOf(result.getUsedMailBytes()));
    }

    // Immutable snapshot of one answer. Its login is the one the request was made for.
    public static class Result {
        private final String mLogin;
        private final String mAccountType;
        private final boolean mExists;
        private final boolean mFrozen;
        private final boolean mOverQuota;
        private final boolean mBlocked;
        private final long mTotalBytes;
        private final long mUsedBytes;
        private final long mUsedMailBytes;

        public Result(String login, String accountType, boolean exists, boolean frozen, boolean overQuota,
                boolean blocked, long totalBytes, long usedBytes, long usedMailBytes) {
            mLogin = login;
            mAccountType = accountType;
            mExists = exists;
            mFrozen = frozen;
            mOverQuota = overQuota;
            mBlocked = blocked;
            mTotalBytes = totalBytes;
            mUsedBytes = usedBytes;
            mUsedMailBytes = usedMailBytes;
        }

        public String getLogin() {
            return mLogin;
        }

        public String getAccountType() {
            return mAccountType;
        }

        public boolean isExists() {
            return mExists;
        }

        public boolean isFrozen() {
            return mFrozen;
        }

        public boolean isOverQuota() {
            return mOverQuota;
        }

        public boolean isBlocked() {
            return mBlocked;
        }

        public long getTotalBytes() {
            return mTotalBytes;
        }

        public long getUsedBytes() {
            return mUsedBytes;
        }

        public long getUsedMailBytes() {
            return mUsedMailBytes;
        }
    }
}
