/*
 * Answers "/profile/has_verified_phone" the same way HasAnyPhoneParser does, but from a different
 * user-data key. A stored flag becomes a BooleanVariable, and a missing login or value gives the
 * string "undefined".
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

public class HasVerifiedPhoneParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    HasVerifiedPhoneParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/has_verified_phone", context);
        this.accountManager = accountManager;
    }

    @NonNull
    private Variable getHasVerifiedPhoneVariable() {
        Account account = getActiveAccount();
        if (account != null) {
            // The key is read for the active login only. An account built from a different login
            // would have its own data.
            String hasVerifiedPhoneVariable = accountManager.getUserData(account, "account_has_verified_phone");
            if (!TextUtils.isEmpty(hasVerifiedPhoneVariable)) {
                // Only the text "true", in any case, parses to true. For example, "TRUE" gives
                // true and "yes" gives false.
                return new BooleanVariable(Boolean.parseBoolean(hasVerifiedPhoneVariable));
            }
        }
        // A missing or empty value is kept distinct from false by returning a StringVariable.
        return new StringVariable("undefined");
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        return getHasVerifiedPhoneVariable();
    }
}
