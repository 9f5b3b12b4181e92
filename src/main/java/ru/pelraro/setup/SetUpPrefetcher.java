/*
 * Supplies a PrefetcherManager built from the application context.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.prefetch.PrefetcherManager;

class SetUpPrefetcher extends SetUpServiceLazy<PrefetcherManager> {

    protected SetUpPrefetcher() {
        super(PrefetcherManager.class);
    }

    @Override
    public PrefetcherManager onCreateServiceImpl(MailApplication app) {
        return new PrefetcherManager(app.getApplicationContext());
    }
}
