/*
 * Removes from the disk cache every cached image whose stored parameters carry the given avatar
 * email. onExecute first reads all matching parameter rows from the image-parameters provider. For
 * each row it marks the row's disk cache key as updated in the shared UpdatedImagesInfo and then
 * deletes the entry through a GlideModel built from those parameters. The cache wrapper and the
 * updated-images tracker both arrive through Params, and the work runs on the single "CACHE_IO"
 * executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.UpdatedImagesInfo;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.imageloader.models.GlideModel;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Удаляет из кэша значения по переданному Email
 */
public class ClearAvatarInCacheCmd extends Command<ClearAvatarInCacheCmd.Params, Object> {
    private final Context context;

    public ClearAvatarInCacheCmd(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected Object onExecute(ExecutorSelector s) {
        // All rows are read before any cache change, and for each entry the key is marked before
        // the delete; an email with no stored rows leaves both the cache and the tracker
        // untouched.
        final List<ImageParameters> parameters = queryParamsByEmail(Params.getEmail(getParams()));
        for (ImageParameters param : parameters) {
            final GlideModel model = new GlideModel(param, null);
            Params.getUpdatedImagesInfo(getParams()).markUpdated(param.getDiskLruCacheKey());
            Params.getDiskLruCache(getParams()).delete(model);
        }
        return null;
    }

    /**
     * Collects every row matching the email into a list. A null or empty cursor yields an empty
     * list, and the cursor is closed in finally even if reading a row throws.
     */
    private List<ImageParameters> queryParamsByEmail(String email) {
        final List<ImageParameters> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            final String selection = "avatar_email = ?";
            cursor = ImageParametersTable.getProvider(context).query(null, selection, new String[]{email}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.add(ImageParametersTable.readFromCursor(cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("CACHE_IO");
    }

    /**
     * Carries the email plus the cache and tracker objects. equals and hashCode use only the email
     * and the cache, so two Params that differ only in updatedImagesInfo compare equal; both
     * methods dereference email and diskLruCache without a null check.
     */
    public static class Params {
        private final String email;
        private final GlideDiskLruCacheWrapper diskLruCache;
        private final UpdatedImagesInfo updatedImagesInfo;

        public Params(String email, GlideDiskLruCacheWrapper diskLruCache, UpdatedImagesInfo updatedImagesInfo) {
            this.email = email;
            this.diskLruCache = diskLruCache;
            this.updatedImagesInfo = updatedImagesInfo;
        }

        static String getEmail(Params params) {
            return params.email;
        }

        static GlideDiskLruCacheWrapper getDiskLruCache(Params params) {
            return params.diskLruCache;
        }

        static UpdatedImagesInfo getUpdatedImagesInfo(Params params) {
            return params.updatedImagesInfo;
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
            if (!email.equals(params.email)) {
                return false;
            }
            return diskLruCache.equals(params.diskLruCache);

        }

        @Override
        public int hashCode() {
            int result = email.hashCode();
            result = 31 * result + diskLruCache.hashCode();
            return result;
        }
    }
}
