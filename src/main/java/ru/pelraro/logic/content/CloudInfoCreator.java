/*
 * Builds UserMailCloudInfo either from a cloud-info server answer or from values stored earlier in
 * the account's user data. Both paths fill the same fields through the builder. The stored path
 * reads strings and turns them into flags and sizes with lenient defaults, so missing or
 * unreadable values give false and 0 instead of an error.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.text.TextUtils;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.cmd.server.GetCloudInfoCommand;

/**
 * Builds the cloud storage info of an account from what its account data stores.
 */
public class CloudInfoCreator {

    /**
     * Boolean.parseBoolean returns false for null and for anything other than a case-insensitive
     * "true", so missing data reads as false.
     */
    private static boolean readBoolean(AccountManagerWrapper accountManager, Account account, String key) {
        return Boolean.parseBoolean(accountManager.getUserData(account, key));
    }

    /**
     * Missing, empty or non-numeric values read as 0; for example, "1073741824" gives 1073741824,
     * while "1 GB" or a number that overflows a long gives 0.
     */
    private static long readLong(AccountManagerWrapper accountManager, Account account, String key) {
        String value = accountManager.getUserData(account, key);
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Builds the info from the server's answer.
     */
    public UserMailCloudInfo create(GetCloudInfoCommand.Result data) {
        return UserMailCloudInfo.builder()
                .setLogin(data.getLogin())
                .setAccountType(AccountType.from(data.getAccountType()))
                .setExists(data.isExists())
                .setFrozen(data.isFrozen())
                .setOverQuota(data.isOverQuota())
                .setBlocked(data.isBlocked())
                .setTotalBytes(data.getTotalBytes())
                .setUsedBytes(data.getUsedBytes())
                .setUsedMailBytes(data.getUsedMailBytes())
                .build();
    }

    /**
     * Rebuilds the info from the account's user data, reading each field under its MailboxProfile
     * key. Unlike the server path, an unreadable flag or size does not fail here but falls back to
     * false or 0.
     */
    public UserMailCloudInfo create(Account account, AccountManagerWrapper accountManager) {
        return UserMailCloudInfo.builder()
                .setLogin(account.name)
                .setAccountType(AccountType.from(
                        accountManager.getUserData(account, MailboxProfile.ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE)))
                .setExists(readBoolean(accountManager, account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_EXISTS))
                .setFrozen(readBoolean(accountManager, account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_FROZEN))
                .setOverQuota(readBoolean(accountManager, account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA))
                .setBlocked(readBoolean(accountManager, account, MailboxProfile.ACCOUNT_KEY_IS_CLOUD_BLOCKED))
                .setTotalBytes(readLong(accountManager, account, MailboxProfile.ACCOUNT_KEY_CLOUD_TOTAL_BYTES))
                .setUsedBytes(readLong(accountManager, account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_BYTES))
                .setUsedMailBytes(readLong(accountManager, account, MailboxProfile.ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES))
                .build();
    }
}
