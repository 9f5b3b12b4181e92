/*
 * Passes the "/build_flavor" pattern to the regex parser base and, on a match, returns the build
 * flavor as a string variable.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.mailapp.BuildConfig;

/**
 * Exposes the flavor the app was built with at /build_flavor.
 */
public class BuildFlavorParser extends RegexParserWithContext {

    BuildFlavorParser(Context context) {
        super("/build_flavor", context);
    }

    @Override
    protected Variable createVariable(Matcher matcher) {
        // The matcher is not read, so every match of the pattern gives the same value.
        return new StringVariable(BuildConfig.FLAVOR);
    }
}
