/*
 * Persists ImageParameters through the ImageParametersProvider found via Locator, one row per disk
 * cache key stored in _id. save first checks for a row under that key, then either updates it by
 * path or inserts a new row. readFromCursor rebuilds an ImageParameters from a row's columns.
 */
package ru.pelraro.imageloader;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.Date;

import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class ImageParametersTable {

    private static final Log LOG = Log.getLog("ImageParametersTable");

    private static ContentValues toContentValues(ImageParameters parameters) {
        ContentValues values = new ContentValues();
        // The key is the string form of hashCode, so equal parameters map to the same _id.
        values.put("_id", parameters.getDiskLruCacheKey());
        values.put("account", parameters.getAccount());
        values.put("avatar_email", parameters.getAvatarEmail());
        values.put("size", parameters.getSize());
        // Leaves expired_date absent when unset, so an update keeps any stored expiry and an
        // insert writes no value.
        if (parameters.getExpiredDate() != null) {
            values.put("expired_date", parameters.getExpiredDate().getTime());
        }
        // Stored as the enum name, which readFromCursor parses back with valueOf.
        values.put("cache_type", parameters.getDiskCacheType().toString());
        values.put("url", parameters.getUrl());
        return values;
    }

    private static boolean existsInDb(ImageParameters parameters, Context context) {
        // A null context counts as no row.
        if (context == null) {
            return false;
        }
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = getProvider(context).queryByPath(parameters.getDiskLruCacheKey(),
                    new String[]{"_id"}, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public static ImageParametersProvider getProvider(Context context) {
        return Locator.from(context).locate(ImageParametersProvider.class);
    }

    public static ImageParameters readFromCursor(Cursor cursor) {
        String avatarEmail = cursor.getString(cursor.getColumnIndex("avatar_email"));
        int size = cursor.getInt(cursor.getColumnIndex("size"));
        String account = cursor.getString(cursor.getColumnIndex("account"));
        String cacheTypeStr = cursor.getString(cursor.getColumnIndex("cache_type"));
        String url = cursor.getString(cursor.getColumnIndex("url"));
        // The rebuilt object derives its key from the row's account, url and size, so it matches
        // the stored _id only if those were saved unchanged; preview isn't stored and reads back
        // false.
        ImageParameters imageParameters = new ImageParameters(url, avatarEmail, size, account);
        // An expiry is set only when the row has a stored value.
        int expiredDateIndex = cursor.getColumnIndex("expired_date");
        if (!cursor.isNull(expiredDateIndex)) {
            imageParameters.setExpiredDate(new Date(cursor.getLong(expiredDateIndex)));
        }
        // An unknown cache type name is logged and SHARED is kept rather than failing the whole
        // read.
        try {
            imageParameters.setDiskCacheType(GlideDiskLruCacheWrapper.DiskCacheType.valueOf(cacheTypeStr));
        } catch (IllegalArgumentException e) {
            LOG.e("Incorrect disk cache type in image parameters cacheType = " + cacheTypeStr, e);
        }
        return imageParameters;
    }

    public static void save(@NonNull Context context, ImageParameters imageParameters) {
        ContentValues values = toContentValues(imageParameters);
        ImageParametersProvider provider = getProvider(context);
        // Updates by key path when a row exists, otherwise inserts at the base Uri.
        if (existsInDb(imageParameters, context)) {
            int count = provider.updateByPath(imageParameters.getDiskLruCacheKey(), values);
            LOG.d("updateOrInsert, update = " + count);

        } else {
            Uri result = provider.insertRow(values);
            LOG.d("updateOrInsert, insert uri = " + result);
        }
    }
}
