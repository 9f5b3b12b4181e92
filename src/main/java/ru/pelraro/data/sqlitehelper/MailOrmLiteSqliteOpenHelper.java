/*
 * Adapts SQLiteOpenHelper to ORMLite. The abstract onCreate and onUpgrade variants receive a
 * connection source built on the database being opened, and that source is also installed behind
 * the helper's one shared connectionSource. At other times, the first call through
 * connectionSource that needs a connection opens the writable database and wraps it. close() drops
 * that wrapper before closing the helper, so the next use opens the database again. The lazy open,
 * closeSource and isOpen all lock on the helper instance, the same lock as the synchronized
 * close().
 */
package ru.pelraro.data.sqlitehelper;

import android.content.Context;

import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

/**
 * ORMLite's open helper for the mail database: the schema callbacks get an ORMLite connection
 * source beside the database, and {@link #getDao} gives the DAO of an entity class.
 */
public abstract class MailOrmLiteSqliteOpenHelper extends SQLiteOpenHelper {

    /**
     * The connection source of the open database. It opens the database on first use; while
     * {@link #onCreate(SQLiteDatabase, ConnectionSource)} or
     * {@link #onUpgrade(SQLiteDatabase, ConnectionSource, int, int)} runs, it serves the database
     * being opened.
     */
    protected final ConnectionSource connectionSource = new HelperConnectionSource();

    public MailOrmLiteSqliteOpenHelper(Context context, String databaseName, SQLiteDatabase.CursorFactory factory, int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion);

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // openingSource runs before the subclass callback, so the subclass sees the same
            // source both as the argument and through connectionSource.
            onCreate(db, openingSource(db));
        } catch (RuntimeException e) {
            ((HelperConnectionSource) connectionSource).source = null;
            // The catch has already cleared the backing source, so the next connection request
            // opens through getWritableDatabase instead of reusing the source of the failed
            // creation. An Error is not caught and leaves the source set.
            throw e;
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Same installation and cleanup as onCreate, with the version pair handed on
            // unchanged.
            onUpgrade(db, openingSource(db), oldVersion, newVersion);
        } catch (RuntimeException e) {
            ((HelperConnectionSource) connectionSource).source = null;
            throw e;
        }
    }

    // The database being opened also serves the helper's own source, which subclasses use from
    // the schema callbacks.
    private CustomSqliteConnectionSource openingSource(SQLiteDatabase db) {
        CustomSqliteConnectionSource source = new CustomSqliteConnectionSource(db);
        ((HelperConnectionSource) connectionSource).source = source;
        return source;
    }

    public ConnectionSource getConnectionSource() {
        return connectionSource;
    }

    public boolean isOpen() {
        // Passes a null table name. Returns false until the lazy source exists, so asking does not
        // open the database.
        return connectionSource.isOpen(null);
    }

    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        // ORMLite's DaoManager caches DAOs by connection source and class. Passing the helper's
        // connectionSource, which is never replaced, lets a cached DAO keep working across close
        // and reopen, because each call goes through source().
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @Override
    public synchronized void close() {
        ((HelperConnectionSource) connectionSource).closeSource();
        // The ORMLite wrapper is released before the database under it is closed. A later
        // connection request opens the database again.
        super.close();
    }

    /**
     * Opens the database (and with it an AndroidConnectionSource) when first asked for a
     * connection, and hands every call on to that source.
     */
    private final class HelperConnectionSource implements ConnectionSource {

        private AndroidConnectionSource source;

        /**
         * If source is null, getWritableDatabase may run onCreate or onUpgrade on this thread.
         * Those set source through openingSource, and the lock is reentrant so this does not
         * block. The assignment then stores the new AndroidConnectionSource over the one the
         * callback installed, so later calls use the fresh wrapper.
         */
        private AndroidConnectionSource source() {
            synchronized (MailOrmLiteSqliteOpenHelper.this) {
                if (source == null) {
                    source = new AndroidConnectionSource(getWritableDatabase().getAndroidDatabase());
                }
                return source;
            }
        }

        void closeSource() {
            synchronized (MailOrmLiteSqliteOpenHelper.this) {
                if (source != null) {
                    // closeQuietly is followed by clearing the field, so the next source() call
                    // builds a new wrapper instead of using a closed one.
                    source.closeQuietly();
                    source = null;
                }
            }
        }

        /**
         * Every delegating method calls source(), so whichever is called first opens the database.
         */
        @Override
        public DatabaseConnection getReadOnlyConnection(String tableName) throws SQLException {
            return source().getReadOnlyConnection(tableName);
        }

        @Override
        public DatabaseConnection getReadWriteConnection(String tableName) throws SQLException {
            return source().getReadWriteConnection(tableName);
        }

        @Override
        public void releaseConnection(DatabaseConnection connection) {
            source().releaseConnection(connection);
        }

        @Override
        public boolean saveSpecialConnection(DatabaseConnection connection) throws SQLException {
            return source().saveSpecialConnection(connection);
        }

        @Override
        public void clearSpecialConnection(DatabaseConnection connection) {
            source().clearSpecialConnection(connection);
        }

        @Override
        public DatabaseConnection getSpecialConnection(String tableName) {
            return source().getSpecialConnection(tableName);
        }

        @Override
        public void closeQuietly() {
            // Ends only the backing source; the SQLiteOpenHelper itself stays open.
            closeSource();
        }

        @Override
        public void close() {
            closeSource();
        }

        @Override
        public DatabaseType getDatabaseType() {
            return source().getDatabaseType();
        }

        @Override
        public boolean isOpen(String tableName) {
            synchronized (MailOrmLiteSqliteOpenHelper.this) {
                // Reads the field directly rather than through source(), so the check never opens
                // the database.
                return source != null && source.isOpen(tableName);
            }
        }

        @Override
        public boolean isSingleConnection(String tableName) {
            return source().isSingleConnection(tableName);
        }
    }
}
