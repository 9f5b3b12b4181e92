/*
 * Adds a stored Context and an active-account helper to RegexVariableParser for the parsers that
 * read app or account state.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.logic.content.impl.CommonDataManager;

public abstract class RegexParserWithContext extends RegexVariableParser {

    /**
     * Kept for the parser's lifetime, so every createVariable call reads state through this same
     * Context.
     */
    private final Context context;

    public RegexParserWithContext(String regex, Context context) {
        super(regex);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns null when CommonDataManager reports no active login. Subclasses treat that as a
     * missing value.
     */
    @Nullable
    protected Account getActiveAccount() {
        String activeLogin = CommonDataManager.from(getContext()).getActiveLogin();
        if (activeLogin != null) {
            // The Account is built locally from the login and a fixed type string rather than
            // looked up, so any non-null login yields a non-null Account.
            return new Account(activeLogin, "com.my.mail");
        }
        return null;
    }
}
