/*
 * Looks up the stored image parameters for a path key in the image-parameters provider and
 * rebuilds an ImageParameters object from the first matching row, or returns null when there is
 * none. Only the expiry, cache type, account, size and url columns are requested, and the lookup
 * runs on the single "CACHE_IO" executor.
 */
package ru.pelraro.imageloader.cmd;

import android.content.Context;
import android.database.Cursor;

import java.util.Date;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.ImageParametersTable;
import ru.pelraro.imageloader.cache.GlideDiskLruCacheWrapper;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class LoadParamsDbCommand extends Command<String, ImageParameters> {

    private static final Log LOG = Log.getLog("LoadParamsDbCommand");
    private final Context context;

    public LoadParamsDbCommand(Context context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    protected ImageParameters onExecute(ExecutorSelector s) {
        Cursor cursor = null;
        LOG.v("Load image params for key " + getParams());

        try {
            cursor = ImageParametersTable.getProvider(context).queryByPath(getParams(),
                    new String[]{"expired_date", "cache_type", "account",
                            "size", "url"},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The url is taken from the stored row, not from the key passed to the
                // constructor.
                final String url = cursor.getString(cursor.getColumnIndex("url"));
                final long expiredDate = cursor.getLong(cursor.getColumnIndex("expired_date"));
                final String account = cursor.getString(cursor.getColumnIndex("account"));
                final int size = cursor.getInt(cursor.getColumnIndex("size"));
                final ImageParameters params = new ImageParameters(url, size);
                // A stored 0 means no expiry was recorded, so the expiry date stays unset.
                if (expiredDate != 0) {
                    params.setExpiredDate(new Date(expiredDate));
                }
                params.setAccount(account);
                // A null cache_type makes valueOf throw NullPointerException and an unknown name
                // throws IllegalArgumentException; both are logged and the parameters are returned
                // without a cache type.
                try {
                    final GlideDiskLruCacheWrapper.DiskCacheType diskCacheType = GlideDiskLruCacheWrapper.DiskCacheType.valueOf(cursor.getString(cursor
                            .getColumnIndex("cache_type")));
                    params.setDiskCacheType(diskCacheType);
                } catch (NullPointerException | IllegalArgumentException e) {
                    LOG.d("DiskCacheType incorrect", e);
                }
                return params;
            }
        } finally {
            // Runs on every path, including the early return of a found row.
            if (cursor != null) {
                cursor.close();
            }
        }
        LOG.d("No image parameters stored for key " + getParams());
        return null;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("CACHE_IO");
    }
}
