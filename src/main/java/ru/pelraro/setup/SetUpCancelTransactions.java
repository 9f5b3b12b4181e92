/*
 * On a background thread via SetUpAsync, schedules SyncCancelledTransactionsWorker through the
 * located WorkScheduler under a fixed unique id, with the NETWORK constraint.
 */
package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.sync.SyncCancelledTransactionsWorker;
import ru.pelraro.march.internal.work.WorkRequest;
import ru.pelraro.march.internal.work.WorkScheduler;
import ru.pelraro.utils.Locator;

public class SetUpCancelTransactions extends SetUpAsync {

    @Override
    public void setUpInBackground(MailApplication app) {
        WorkRequest request = new WorkRequest
                .Builder<>(SyncCancelledTransactionsWorker.class, "SyncCancelledTransactionWorkerUniqueId")
                .constraints(WorkRequest.Constraints.NETWORK).build();
        Locator.locate(app, WorkScheduler.class).schedule(request);
    }
}
