/*
 * Contract for obtaining storages: a persistent or an in-memory PeriodStorage per type and key,
 * plus helpers and strings storages, each declared non-null.
 */
package ru.pelraro.config;

import androidx.annotation.NonNull;

import ru.pelraro.logic.plates.PeriodStorage;

public interface StorageProvider {

    @NonNull
    PeriodStorage getPersistentStorage(String type, String key);
    @NonNull
    PeriodStorage getInMemoryStorage(String type, String key);
    @NonNull
    HelpersStorage getHelpersStorage();
    @NonNull
    StringsStorage getStringsStorage();
}
