/*
 * Answers "/threads_enabled" with the thread setting reported by BaseSettingsActivity for the
 * stored Context.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public class ThreadsEnabledParser extends RegexParserWithContext {

    public ThreadsEnabledParser(Context context) {
        super("/threads_enabled", context);
    }

    @NonNull
    @Override
    protected Variable createVariable(Matcher matcher) {
        // Unlike most parsers, this uri has no "/profile" prefix.
        return new BooleanVariable(BaseSettingsActivity.isThreadsEnabled(getContext()));
    }
}
