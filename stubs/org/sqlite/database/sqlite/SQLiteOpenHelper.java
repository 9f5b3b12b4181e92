// Stand-in for the SQLite Android bindings (org.sqlite.database): opening, creating and upgrading are handed on to
// android.database.sqlite.SQLiteOpenHelper; the callbacks receive this package's SQLiteDatabase.
package org.sqlite.database.sqlite;

import android.content.Context;

public abstract class SQLiteOpenHelper {

    private final Platform platform;
    private SQLiteDatabase wrapped;

    /**
     * The factory is dropped, and the platform helper gets null instead, so cursors always come
     * from the platform's default factory. The bindings' helper instead passes the given factory
     * on to the database it opens.
     */
    public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        platform = new Platform(context, name, version);
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onConfigure(SQLiteDatabase db) {
    }

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new SQLiteException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public String getDatabaseName() {
        return platform.getDatabaseName();
    }

    public SQLiteDatabase getWritableDatabase() {
        try {
            return wrap(platform.getWritableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteException.wrap(e);
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return wrap(platform.getReadableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteException.wrap(e);
        }
    }

    public synchronized void close() {
        platform.close();
        wrapped = null;
    }

    /** One wrapper per open platform database, so callers comparing handles see the same object. */
    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || wrapped.getAndroidDatabase() != db) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    private final class Platform extends android.database.sqlite.SQLiteOpenHelper {
        Platform(Context context, String name, int version) {
            super(context, name, null, version);
        }

        @Override
        public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onConfigure(wrap(db));
        }

        @Override
        public void onCreate(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
            SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(android.database.sqlite.SQLiteDatabase db) {
            SQLiteOpenHelper.this.onOpen(wrap(db));
        }
    }
}
