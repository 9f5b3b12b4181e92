/*
 * Overrides applyTokenExpiry so that data receives the access_token_expired_time stored in the
 * account's user data, parsed as a long. When nothing is stored, 365 days converted to seconds,
 * 31536000, is used instead.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.concurrent.TimeUnit;

public class YandexO2AuthStrategy extends ExternalO2AuthStrategy {

    public YandexO2AuthStrategy(OauthParamsProvider oauthParamsProvider) {
        super(oauthParamsProvider);
    }

    @Override
    protected void applyTokenExpiry(Context context, MailAccount account, Bundle data) {
        // A stored value that is not a decimal long makes Long.parseLong throw
        // NumberFormatException out of this method, and data is left without the key.
        String expireTime = Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(account.name, account.type), "access_token_expired_time");
        // fall back to one year when no expiry is stored
        data.putLong("access_token_expired_time", Long.parseLong(TextUtils.isEmpty(expireTime)
                ? String.valueOf(TimeUnit.DAYS.toSeconds(365))
                : expireTime));
    }
}
