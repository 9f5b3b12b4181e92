/*
 * Loads rows from a contacts content provider on a background thread and caches the last list so
 * it can be delivered again. Subclasses supply the URI, projection, selection and sort order, and
 * turn the cursor into items in convertCursor. loadInBackground queries only when READ_CONTACTS is
 * granted. The cached result field is shared by deliverResult, onStartLoading and onReset, and
 * lists that are replaced, cancelled or dropped on reset are passed to releaseResult.
 */
package ru.pelraro.system.addressbook.data.loader;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.loader.content.AsyncTaskLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ru.pelraro.util.log.Log;

public abstract class ContactsLoader<T> extends AsyncTaskLoader<List<T>> {

    private static final Log log = Log.getLog("ContactsLoader");

    /**
     * Last delivered list; null means nothing is cached, so the next start triggers a fresh load.
     */
    private List result = null;

    public ContactsLoader(Context context) {
        super(context);
    }

    private boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void deliverResult(List data) {
        // A result that arrives after the loader was reset is passed to releaseResult.
        if (isReset() && data != null) {
            releaseResult(data);
        }
        List oldResult = result;
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The replaced list is released only when it differs from the new one, so redelivering the
        // cached list from onStartLoading does not release it.
        if (oldResult != null && oldResult != data) {
            releaseResult(oldResult);
        }
    }

    @Override
    public List loadInBackground() {
        if (hasPermission(getContext(), Manifest.permission.READ_CONTACTS)) {
            Cursor cursor = getContext().getContentResolver().query(getContentUri(), getProjection(), getSelection(), null, getSortOrder());
            List temp = new ArrayList<>();
            if (cursor != null) {
                try {
                    // If conversion throws, addAll never runs, so the error is logged and an empty
                    // list is returned; the cursor is closed either way.
                    temp.addAll(convertCursor(cursor));
                } catch (Exception e) {
                    log.e("Exception when converting cursor to list", e);
                } finally {
                    cursor.close();
                }
            }
            return temp;
        } else {
            // Without the permission no query is made and an empty immutable list is returned.
            return Collections.emptyList();
        }
    }

    @Override
    public void onCanceled(List data) {
        super.onCanceled(data);
        releaseResult(data);
    }

    /**
     * No-op hook for subclasses that must free resources held by a dropped list.
     */
    protected void releaseResult(List data) {
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Cancels any running load, then releases and clears the cache so the next start loads
        // afresh.
        onStopLoading();
        if (result != null) {
            releaseResult(result);
            result = null;
        }
    }

    @Override
    protected void onStartLoading() {
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    protected abstract Collection convertCursor(Cursor cursor);

    protected abstract String[] getProjection();

    protected abstract String getSelection();

    protected abstract String getSortOrder();

    protected abstract Uri getContentUri();
}
