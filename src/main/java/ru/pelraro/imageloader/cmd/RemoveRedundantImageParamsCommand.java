/*
 * Prunes the image parameters rows for one account whose image the Glide disk cache wrapper no
 * longer returns, and yields how many rows were deleted. onExecute first loads every row for the
 * account into memory through queryAccountParameters. It then probes the cache once per row and
 * deletes each miss by its disk cache key. The command runs on the CACHE_IO single executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersProvider;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class RemoveRedundantImageParamsCommand extends Command<RemoveRedundantImageParamsCommand.Params, Integer> {


    private final Context context;

    public RemoveRedundantImageParamsCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    /**
     * Collects every row whose account equals key into a list. The list is empty when the cursor
     * is null or has no rows, and the finally block closes the cursor even if reading a row
     * throws.
     */
    private List<ImageParameters> queryAccountParameters(String key) {
        List<ImageParameters> imageParameters = new ArrayList<>();
        Cursor cursor = null;
        try {
            ImageParametersProvider provider = ImageParametersTable.getProvider(context);
            cursor = provider.query(null,
                    "account = ?",
                    new String[]{key}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    imageParameters.add(ImageParametersTable.readFromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return imageParameters;
    }

    @Override
    protected Integer onExecute(ExecutorSelector selector) {
        // The whole list is read and its cursor closed before any delete runs, so no deletion
        // happens while a cursor over the same rows is open.
        List<ImageParameters> accountImageParameters = queryAccountParameters(Params.getKey(getParams()));
        int removedCount = 0;
        ImageParametersProvider provider = ImageParametersTable.getProvider(context);
        for (ImageParameters parameters : accountImageParameters) {
            // Parameters whose image is no longer in the disk cache are removed
            if (Params.getCache(getParams()).get(new GlideModel(parameters, null)) == null) {
                // The provider's delete count is added, not a fixed 1. removedCount therefore
                // counts rows actually deleted: two cache misses that delete 1 and 0 rows give a
                // result of 1.
                removedCount += provider.deleteByPath(parameters.getDiskLruCacheKey(), null, null);
            }
        }
        return removedCount;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("CACHE_IO");
    }

    /**
     * cache is marked non-null and is dereferenced directly in equals and hashCode. key may be
     * null and is compared null-safely in both.
     */
    public static class Params {

        private final GlideDiskLruCacheWrapper cache;

        private final String key;

        public Params(@NonNull GlideDiskLruCacheWrapper cache, @Nullable String key) {
            this.cache = cache;
            this.key = key;
        }

        static String getKey(Params params) {
            return params.key;
        }

        static GlideDiskLruCacheWrapper getCache(Params params) {
            return params.cache;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params params = (Params) o;

            if (!cache.equals(params.cache)) {
                return false;
            }
            return key != null ? key.equals(params.key) : params.key == null;
        }

        @Override
        public int hashCode() {
            // Combines cache and key with the usual 31 multiplier, using 0 for a null key, which
            // keeps hashCode consistent with equals.
            int result = cache.hashCode();
            result = 31 * result + (key != null ? key.hashCode() : 0);
            return result;
        }
    }
}
