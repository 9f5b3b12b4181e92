/*
 * Exposes the active account's user type at exactly "/profile/type" as a StringVariable. It reads
 * the value from the shared account manager wrapper and falls back to "undefined".
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class AccountTypeParser extends RegexParserWithContext {

    private final AccountManagerWrapper accountManager;

    /**
     * The wrapper is passed in by CompositeVariableParser, which creates one and shares it with
     * the other account-data parsers.
     */
    AccountTypeParser(Context context, AccountManagerWrapper accountManager) {
        super("/profile/type", context);
        this.accountManager = accountManager;
    }

    @NonNull
    private Variable getAccountTypeVariable() {
        Account account = getActiveAccount();
        if (account != null) {
            // With no active login, or when this user-data entry is null or empty, control falls
            // through to the "undefined" result.
            String type = accountManager.getUserData(account, "account_key_user_type");
            if (!TextUtils.isEmpty(type)) {
                return new StringVariable(type);
            }
        }
        // The value is still a StringVariable, so the visitor renders it like a real type value.
        return new StringVariable("undefined");
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        return getAccountTypeVariable();
    }
}
