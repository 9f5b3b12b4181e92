/*
 * Reports the cloud-storage state of a mail account and paces cloud-info requests. Each method
 * builds an `Account` from the profile login and reads or writes account-manager user data under
 * fixed keys. `shouldRequestCloudInfo` compares a stored request timestamp with the configured
 * sync period. `resetCloudInfoRequestTime` blanks that timestamp so the next check asks for a
 * refresh. `getCloudInfo` yields null when no cloud size is stored, and `getCloudInfoStatus` turns
 * that into "noAccount".
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.concurrent.TimeUnit;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.CloudInfoCreator;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.UserMailCloudInfo;
import ru.pelraro.utils.safeutils.PackageManagerUtil;

public class AppCloudInfoProvider {
    private final Context context;
    private final String cloudPackageName;

    public AppCloudInfoProvider(Context context) {
        this.context = context;
        this.cloudPackageName = context.getString(R.string.cloud_package_name);
    }

    /**
     * The checks run in precedence order. For example, a blocked account whose last refresh failed
     * reports "unknown", not "badAccount", because the refresh check comes first. An account of
     * type `UNKNOWN` counts as "badAccount".
     */
    public String getCloudInfoStatus(UserMailCloudInfo userMailCloudInfo) {
        if (userMailCloudInfo == null || !userMailCloudInfo.isExists()) {
            return "noAccount";
        }
        if (userMailCloudInfo.isLastInfoRefreshFailed()) {
            return "unknown";
        }
        if (userMailCloudInfo.isBlocked() || userMailCloudInfo.isOverQuota() || userMailCloudInfo.isFrozen()
                || userMailCloudInfo.getAccountType() == AccountType.UNKNOWN) {
            return "badAccount";
        }
        return "ok";
    }

    /**
     * The stored total-bytes value serves only as a marker that cloud data exists. When it is
     * empty, the method returns null instead of building partial info.
     */
    public UserMailCloudInfo getCloudInfo(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        String cloudAccountTotalBytes = accountManagerWrapper.getUserData(account, "account_key_cloud_total_bytes");
        if(!TextUtils.isEmpty(cloudAccountTotalBytes)) {
            CloudInfoCreator cloudInfoCreator = new CloudInfoCreator();
            return cloudInfoCreator.create(account, accountManagerWrapper);
        } else {
            return null;
        }
    }

    /**
     * A lookup error is turned into null by the chain, so any failure to find the package reports
     * "not installed".
     */
    public boolean isCloudAppInstalled() {
        return PackageManagerUtil.from(context)
                .getPackageInfo(cloudPackageName, 0)
                .onErrorReturn(null)
                .perform() != null;
    }

    /**
     * Requests when no timestamp is stored, or once the period has passed since the last one.
     * Example: a period of 3600 s becomes 3,600,000 ms, so with a stored 1,000,000 it returns true
     * once the clock reaches 4,600,000. A non-numeric stored value makes `Long.parseLong` throw
     * `NumberFormatException`.
     */
    public boolean shouldRequestCloudInfo(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        long spaceSyncPeriodInSeconds = ConfigurationRepository.from(context).getConfiguration().getCloudConfig()
                .getSpaceSyncPeriodInSeconds();
        long cloudSpaceSyncPeriodInMilliseconds = TimeUnit.SECONDS.toMillis(spaceSyncPeriodInSeconds);
        String lastUpdateTimeStringInMilliseconds = accountManagerWrapper.getUserData(account, "account_key_request_cloud_info_time_ms");
        if (TextUtils.isEmpty(lastUpdateTimeStringInMilliseconds)) {
            return true;
        }
        long lastUpdateTimeInMilliseconds = Long.parseLong(lastUpdateTimeStringInMilliseconds);
        final long currentTimeInMilliseconds = System.currentTimeMillis();
        return currentTimeInMilliseconds >= lastUpdateTimeInMilliseconds + cloudSpaceSyncPeriodInMilliseconds;
    }

    /**
     * Writing an empty string, not removing the key, is enough, because `shouldRequestCloudInfo`
     * treats an empty value as "request now".
     */
    public void resetCloudInfoRequestTime(MailboxContext mailboxContext) {
        Account account = new Account(mailboxContext.getProfile().getLogin(), "com.my.mail");
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        accountManagerWrapper.setUserData(account, "account_key_request_cloud_info_time_ms", "");
    }
}
