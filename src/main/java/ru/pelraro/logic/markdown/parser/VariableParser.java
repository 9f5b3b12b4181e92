package ru.pelraro.logic.markdown.parser;

import androidx.annotation.Nullable;

import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves a variable uri such as "/profile/type" to its value; null when the uri is not known
 * or has no value.
 */
public interface VariableParser {
    @Nullable
    Variable parse(String uri);
}
