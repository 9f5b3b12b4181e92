/*
 * Gives each parser a compiled regex: parse runs it against the uri and calls createVariable only
 * when the whole uri matches.
 */
package ru.pelraro.logic.markdown.parser;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.pelraro.logic.markdown.variable.Variable;

public abstract class RegexVariableParser implements VariableParser {

    private final Pattern pattern;

    public RegexVariableParser(String regex) {
        // The pattern is compiled once in the constructor. An invalid regex throws
        // PatternSyntaxException at construction time.
        pattern = Pattern.compile(regex);
    }

    @Nullable
    @Override
    public Variable parse(String uri) {
        Matcher matcher = pattern.matcher(uri);
        // The whole uri must match. "/threads_enabled" matches its pattern, but
        // "/threads_enabled/x" does not and yields null.
        if (matcher.matches()) {
            return createVariable(matcher);
        } else {
            return null;
        }
    }

    /**
     * Returning null from here makes parse return null, which lets CompositeVariableParser keep
     * searching.
     */
    protected abstract Variable createVariable(Matcher matcher);
}
