/*
 * Factory bound to a context that hands out a new object on every call: preference-backed or
 * in-memory period storage, helpers storage, and a strings storage that reads the context's
 * resources.
 */
package ru.pelraro.logic.plates;

import android.content.Context;

import androidx.annotation.NonNull;

import ru.pelraro.config.HelpersStorage;
import ru.pelraro.config.HelpersStorageImpl;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.config.StringsStorage;
import ru.pelraro.utils.Locator;

public class StorageProviderImpl implements StorageProvider {

    private final Context context;

    public StorageProviderImpl(Context context) {
        this.context = context;
    }

    public static StorageProvider from(Context context) {
        // Returns the instance registered with the Locator rather than building a new one.
        return Locator.from(context).locate(StorageProvider.class);
    }

    @Override
    public HelpersStorage getHelpersStorage() {
        return new HelpersStorageImpl(context);
    }

    @NonNull
    @Override
    public PeriodStorage getPersistentStorage(String owner, String category) {
        // owner picks the preferences file and category the key prefix, so separate calls with the
        // same pair share data.
        return new PeriodStorage.PreferenceStorage(owner, category, context);
    }

    @NonNull
    @Override
    public PeriodStorage getInMemoryStorage(String owner, String category) {
        return new PeriodStorage.InMemoryStorage(owner, category);
    }

    @Override
    public StringsStorage getStringsStorage() {
        return new ResourcesStringsStorage();
    }

    private class ResourcesStringsStorage implements StringsStorage {

        @Override
        public String getString(int id) {
            return context.getResources().getString(id);
        }
    }
}
