/*
 * Loads helpers synchronously and writes them asynchronously on a private single-thread executor.
 * Each save task reads the holder's map only when it runs and blocks until the write command
 * finishes. As a result, writes happen one at a time and each writes the map as it stands at that
 * moment.
 */
package ru.pelraro.logic.helpers;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class SynchronizedLocalHelperStorage {

    private static final Log log = Log.getLog("SynchronizedLocalHelperStorage");
    private final LocalHelpersStorage localStorage;
    private final ThreadPoolExecutor executor;
    private final ExecutorSelector executorSelector;

    public SynchronizedLocalHelperStorage(ExecutorSelector executorSelector,
                                          LocalHelpersStorage localStorage) {

        this.executorSelector = executorSelector;
        this.localStorage = localStorage;
        // Queue of one with DiscardOldestPolicy: if save A is running and B is waiting, a new save
        // C evicts B, and C still writes the whole shared map as it stands when it runs.
        this.executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1),
                new ThreadPoolExecutor.DiscardOldestPolicy());
    }

    @NonNull
    public HelpersHolder loadHelpers() {
        Map<String, SparseArray<Helper>> helpers = localStorage.loadHelpersMap();
        if (helpers == null) {
            helpers = new HashMap<>();
        }
        return new HelpersHolder(helpers);
    }

    public void saveHelpers(final HelpersHolder helpers) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    localStorage.createUpdateCommand(helpers.getHelpersForAllUsers())
                            .execute(executorSelector)
                                .getOrThrow();
                } catch (InterruptedException | ExecutionException e) {
                    log.e("Unable to save local helpers info", e);
                }
            }
        });
    }

}
