/*
 * Eagerly creates a StorageProviderImpl from the application context and registers it in the
 * locator under the StorageProvider interface key.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.config.StorageProvider;
import ru.pelraro.logic.plates.StorageProviderImpl;

class SetUpStorageProvider extends SetUpService<StorageProvider> {

    protected SetUpStorageProvider() {
        super(StorageProvider.class);
    }

    @Override
    public StorageProvider onCreateServiceImpl(MailApplication application) {
        return new StorageProviderImpl(application.getApplicationContext());
    }

}
