/*
 * Queues contacts-provider operations and applies them all in one applyBatch call under
 * ContactsContract.AUTHORITY, turning the outcome into a Result instead of throwing.
 */
package ru.pelraro.system.addressbook.data.sync;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Log;

/**
 * Collects ContentProviderOperations for the contacts provider and applies them in one batch.
 * execute() empties the batch, so it can be filled again.
 */
public final class BatchOperation {

    private static final Log LOG = Log.getLog("BatchOperation");

    private final ContentResolver resolver;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchOperation(ContentResolver resolver) {
        this.resolver = resolver;
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    public Result execute() {
        // An empty queue reaches no provider and reports no error.
        if (operations.isEmpty()) {
            return new Result(Collections.<ContentProviderResult>emptyList(), false);
        }
        try {
            ContentProviderResult[] results = resolver.applyBatch(ContactsContract.AUTHORITY, operations);
            return new Result(Arrays.asList(results), false);
        } catch (Exception e) {
            LOG.e("Applying contacts batch failed", e);
            return new Result(Collections.<ContentProviderResult>emptyList(), true);
        } finally {
            // The queue is cleared on success and failure alike, so failed operations are dropped
            // rather than retried by the next execute.
            operations.clear();
        }
    }

    /**
     * The provider's results of one execute, and whether applying the batch failed.
     */
    public static final class Result {
        /**
         * On success, one provider result per queued operation, in queue order.
         */
        private final List<ContentProviderResult> results;
        private final boolean error;

        Result(List<ContentProviderResult> results, boolean error) {
            this.results = results;
            this.error = error;
        }

        public List<ContentProviderResult> getResults() {
            return results;
        }

        public boolean hasError() {
            return error;
        }
    }
}
