/*
 * Answers "/profile/has_to_myself_metathread_enabled" with a boolean for the active account. When
 * there is no login the answer is false.
 */
package ru.pelraro.logic.markdown.parser;

import android.accounts.Account;
import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class ToMyselfMetaThreadEnabledParser extends RegexParserWithContext {
    ToMyselfMetaThreadEnabledParser(Context context) {
        super("/profile/has_to_myself_metathread_enabled", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The active login is passed by name, so the setting is read for that login specifically.
        Account account = getActiveAccount();
        if (account != null) {
            boolean toMyselfEnabled = ThreadPreferenceActivity.isToMyselfEnabled(getContext(), account.name);
            return new BooleanVariable(toMyselfEnabled);
        }
        // Without an active login the answer is a plain false rather than "undefined", unlike the
        // phone-flag parsers.
        return new BooleanVariable(false);
    }
}
