/*
 * Answers "/profile/has_metathreads_enabled" with a boolean taken from ThreadPreferenceActivity
 * for the current account.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class MetaThreadsEnabledParser extends RegexParserWithContext {


    public MetaThreadsEnabledParser(Context context) {
        super("/profile/has_metathreads_enabled", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The account is resolved inside ThreadPreferenceActivity from the Context, not through
        // getActiveAccount.
        boolean metathreadsEnabled = ThreadPreferenceActivity.isMetaThreadEnabledForCurrentAccount(getContext());
        return new BooleanVariable(metathreadsEnabled);
    }
}
