/*
 * Answers "/profile/days_registered" with the number of days from the registration time to now.
 * The registration time comes from the active account's user data, which is stored in seconds.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.variable.IntegerVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.utils.TimeUtils;

public class DaysRegisteredParser extends RegexParserWithContext {

    DaysRegisteredParser(Context context) {
        super("/profile/days_registered", context);
    }

    private long getRegistrationMillis() {
        // The wrapper is fetched on every call rather than being injected like in the other
        // account parsers.
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getContext());
        Account account = getActiveAccount();
        if (account != null) {
            String regDate = accountManager.getUserData(account, "account_reg_date");
            if (!TextUtils.isEmpty(regDate)) {
                // The stored value is in seconds. For example, "1600000000" becomes 1600000000000
                // ms. A non-numeric value makes Long.parseLong throw NumberFormatException.
                return Long.parseLong(regDate) * 1000;
            }
        }
        // With no login or no stored date the start time is 0 ms, and daysBetween then measures
        // from that instant.
        return 0;
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The day count is cast from long to int before it is wrapped.
        return new IntegerVariable((int) TimeUtils.daysBetween(getRegistrationMillis(), System.currentTimeMillis()));
    }
}
