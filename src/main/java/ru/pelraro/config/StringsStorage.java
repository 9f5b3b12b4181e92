package ru.pelraro.config;

import androidx.annotation.StringRes;

/**
 * Gives the configuration mappers the app's string resources.
 */
public interface StringsStorage {

    String getString(@StringRes int resId);
}
