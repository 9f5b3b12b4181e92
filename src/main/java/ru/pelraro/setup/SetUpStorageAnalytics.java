/*
 * Schedules a storage analytics job from the setUpInBackground hook of SetUpAsync, using the
 * WorkScheduler taken from the locator.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.util.analytics.storage.StorageAnalyticWorker;
import ru.pelraro.utils.Locator;

class SetUpStorageAnalytics extends SetUpAsync {

    @Override
    public void setUpInBackground(MailApplication application) {
        // The request pairs StorageAnalyticWorker with a fixed id string that is the same on every
        // launch.
        WorkRequest request = new WorkRequest.Builder<>(StorageAnalyticWorker.class, "StorageAnalyticWorkerUniqueId").build();
        Locator.locate(application, WorkScheduler.class).schedule(request);
    }

}
