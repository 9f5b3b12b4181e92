/*
 * Builds a list of ad targeting key/value pairs from account user data for the current mailbox
 * profile. resolve looks up the profile through the shared data manager, checks it against the
 * account manager wrapper, and only then reads two user-data entries for that account; addUserData
 * turns each non-empty entry into a pair keyed by the targeting name. With no profile or an
 * invalid one the result is an empty list.
 */
package ru.pelraro.logic.content.ad;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AdParamsKeysResolver {

    /**
     * Pairs an account user-data key with the targeting name that its value is published under.
     */
    private static class Params {
        private final String key;
        private final String value;

        public Params(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public String getKey() {
            return key;
        }
    }

    private final Context context;

    public AdParamsKeysResolver(Context context) {
        this.context = context;
    }

    /**
     * Reads one user-data entry and appends (targeting name, data) only when the data is
     * non-empty; TextUtils.isEmpty also treats null as empty, so absent entries add nothing.
     */
    private void addUserData(AccountManagerWrapper accountManagerWrapper,
                             Account account,
                             Params params,
                             List targetingParams) {
        String data = accountManagerWrapper.getUserData(account, params.getKey());
        if (!TextUtils.isEmpty(data)) {
            targetingParams.add(new Pair<>(params.getValue(), data));
        }
    }

    /**
     * Returns a fresh list on each call; it holds at most two pairs, age first and gender second,
     * in that order.
     */
    public List resolve() {
        List<Pair<String, String>> result = new ArrayList<>();
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        MailboxProfile profile = CommonDataManager.from(context).getMailboxContext().getProfile();
        if (profile != null) {
            if (MailboxProfileUtils.isValid(profile, accountManagerWrapper)) {
                // The account is rebuilt from the profile login plus a fixed account type so the
                // account manager can look up its stored data.
                Account account = new Account(profile.getLogin(), "com.my.mail");
                addUserData(accountManagerWrapper, account, new Params(AdParamsKeys.AGE.userData(), "adv_sso1"), result);
                addUserData(accountManagerWrapper, account, new Params(AdParamsKeys.GENDER.userData(), "adv_sso2"), result);
            }
        }
        return result;
    }
}
