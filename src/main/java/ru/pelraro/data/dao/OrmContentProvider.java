/*
 * An abstract ContentProvider that hosts a database helper inside the app process instead of
 * serving provider queries; its query, insert, update and delete methods all throw. onCreate
 * stores the helper that the subclass builds in initHelper, and reopenDatabase replaces it with a
 * fresh one from the same method. The static methods find the provider instance by authority
 * through the ContentResolver and hand out its helper. That lookup only succeeds when the provider
 * is loaded in the caller's own process, because getLocalContentProvider returns null for a
 * provider in another process.
 */
package ru.pelraro.data.dao;

import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ProcessUtils;

public abstract class OrmContentProvider extends ContentProvider {
    private static final Log LOG;
    /**
     * This field is null until onCreate runs, and each reopenDatabase call replaces it.
     */
    private MailOrmLiteSqliteOpenHelper mDataBaseHelper;

    static {
        LOG = Log.getLog("OrmContentProvider");
    }

    public OrmContentProvider() {
    }

    @NotNull
    public static MailOrmLiteSqliteOpenHelper getDataBaseHelper(Context context, String authority) {
        // getFromContext turns every lookup failure into a RuntimeException, so the only case left
        // to check here is a helper that was never set or that initHelper returned as null.
        MailOrmLiteSqliteOpenHelper dataBaseHelper = OrmContentProvider.getFromContext(context, authority).getDataBaseHelper();
        if (dataBaseHelper == null) {
            throw new NullPointerException(String.format("OpenHelper for content provider '%s' on package %s is null", new Object[]{authority, context.getPackageName()}));
        }
        return dataBaseHelper;
    }

    @NotNull
    public static OrmContentProvider getFromContext(Context context, String authority) {
        OrmContentProvider ormContentProvider;
        try {
            // A null client (unknown authority) or a null local provider (provider in another
            // process) both end as a RuntimeException. The explicit NPE is also caught by the
            // generic catch below.
            // The client is released once the local provider is read (release: API 21), the provider lives on
            // in the process.
            ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(authority);
            ContentProvider lContentProvider = client.getLocalContentProvider();
            client.release();
            if (lContentProvider == null) {
                throw new NullPointerException(String.format("ContentProvider '%s' on package %s is null. Failed on process: %s", new Object[]{authority, context.getPackageName(), OrmContentProvider.getRunningProcessName(context)}));
            }
            ormContentProvider = (OrmContentProvider)lContentProvider;
        }
        catch (ClassCastException e) {
            String msg = String.format("Content provider '%s' is not OrmContentProvider implementation", new Object[]{authority});
            LOG.e(msg, e);
            throw new RuntimeException(msg, e);
        }
        catch (Exception e) {
            LOG.e("", e);
            throw new RuntimeException(String.format("Cannot return provider for %s", new Object[]{authority}), e);
        }
        return ormContentProvider;
    }

    @NonNull
    private static String getRunningProcessName(Context context) {
        ActivityManager.RunningAppProcessInfo lInfo = ProcessUtils.findCurrentProcessInfo(context);
        return lInfo != null ? lInfo.processName : "Unknown";
    }

    public static MailOrmLiteSqliteOpenHelper reopenDatabase(Context context, String authority) {
        return OrmContentProvider.getFromContext(context, authority).reopenDatabase();
    }

    /**
     * Writes and reads go through DAO classes, so each of these provider entry points throws.
     */
    @Deprecated
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    @Deprecated
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    /**
     * The subclass supplies the helper. It is called once from onCreate and again on every
     * reopenDatabase.
     */
    public abstract MailOrmLiteSqliteOpenHelper initHelper();

    public boolean onCreate() {
        this.mDataBaseHelper = this.initHelper();
        return true;
    }

    @Deprecated
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    /**
     * The new helper replaces the old one in this field. Callers that already hold the old helper
     * keep that instance.
     */
    public MailOrmLiteSqliteOpenHelper reopenDatabase() {
        this.mDataBaseHelper = this.initHelper();
        return this.mDataBaseHelper;
    }

    @Deprecated
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("use Dao class instead");
    }

    public MailOrmLiteSqliteOpenHelper getDataBaseHelper() {
        return this.mDataBaseHelper;
    }
}
