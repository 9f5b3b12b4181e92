/*
 * Lazily provides the SyncCommandBuilder service as a DefaultSyncCommandBuilder built from the
 * application.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.DefaultSyncCommandBuilder;
import ru.pelraro.logic.sync.SyncCommandBuilder;

class SetUpSyncBuilder extends SetUpServiceLazy<SyncCommandBuilder> {

    SetUpSyncBuilder() {
        super(SyncCommandBuilder.class);
    }

    @Override
    public SyncCommandBuilder onCreateServiceImpl(MailApplication application) {
        // Passes the application object itself, not its application context.
        return new DefaultSyncCommandBuilder(application);
    }
}
