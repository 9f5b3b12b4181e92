/*
 * Answers "/profile/has_any_phone" from the active account's stored flag. It yields a
 * BooleanVariable when the flag is present, and a StringVariable "undefined" when there is no
 * login or no value.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class HasAnyPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    HasAnyPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/has_any_phone", context);
        this.accountManager = accountManager;
    }

    @NonNull
    private Variable getHasAnyPhoneVariable() {
        Account account = getActiveAccount();
        if (account != null) {
            // The flag is stored as text in the account's user data under this key.
            String hasAnyPhoneVariable = accountManager.getUserData(account, "account_has_any_phone");
            if (!TextUtils.isEmpty(hasAnyPhoneVariable)) {
                // Boolean.parseBoolean yields true only for "true" in any letter case. Any other
                // non-empty text, such as "1" or "yes", becomes false.
                return new BooleanVariable(Boolean.parseBoolean(hasAnyPhoneVariable));
            }
        }
        // The fallback is a string, not a boolean, so callers get a different Variable type when
        // the flag is missing.
        return new StringVariable("undefined");
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        return getHasAnyPhoneVariable();
    }
}
