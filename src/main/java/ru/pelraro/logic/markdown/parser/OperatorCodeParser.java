/*
 * Answers "/profile/verified_phone_operator_code" with the operator code stored in the active
 * account's user data. It never yields null, so a missing code still resolves.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class OperatorCodeParser extends RegexParserWithContext {

    OperatorCodeParser(Context context) {
        super("/profile/verified_phone_operator_code", context);
    }

    private String getOperatorCode() {
        // The wrapper is looked up on each call from the stored Context instead of being passed to
        // the constructor.
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(getContext());
        Account account = getActiveAccount();
        // Without an active login the lookup is skipped and treated as a missing value.
        String operatorCode = account != null ? accountManager.getUserData(account, "account_verified_phone_operator") : null;
        // A null becomes "", so the uri always resolves to a StringVariable. An empty stored value
        // is passed through unchanged.
        return operatorCode == null ? "" : operatorCode;
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        return new StringVariable(getOperatorCode());
    }
}
