/*
 * Answers "/profile/verified_phone" with the verified phone number stored for the active account.
 * It yields null when none is stored.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class VerifiedPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    public VerifiedPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/verified_phone", context);
        this.accountManager = accountManager;
    }

    /**
     * This gives null either when there is no active login or when the user-data entry is absent.
     */
    private String getVerifiedPhone() {
        Account account = getActiveAccount();
        return account != null ? accountManager.getUserData(account, "account_verified_phone_number") : null;
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        String verifiedPhone = getVerifiedPhone();
        // An empty string is treated the same as null, so "" never becomes a StringVariable.
        if (!TextUtils.isEmpty(verifiedPhone)) {
            return new StringVariable(verifiedPhone);
        } else {
            // Null here makes parse return null, and CompositeVariableParser then continues to the
            // following parsers.
            return null;
        }
    }
}
