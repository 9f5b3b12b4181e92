/*
 * Abstract access point for the app configuration. from(Context) returns whatever implementation
 * the context's Locator supplies for this type.
 */
package ru.pelraro.config;

import android.content.Context;

import ru.pelraro.utils.Locator;

public abstract class ConfigurationRepository {
    public abstract Configuration getConfiguration();

    public abstract void loadConfiguration();

    public static ConfigurationRepository from(Context context) {
        return Locator.from(context).locate(ConfigurationRepository.class);
    }
}
