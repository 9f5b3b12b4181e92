/*
 * Declares lookups of plain strings, formatted strings and resource ids, each keyed by an int id.
 */
package ru.pelraro.utils;

public interface ResourceProvider {
    String getString(int id);

    String getFormattedString(int id, Object... args);

    int getResourceId(int id);
}
