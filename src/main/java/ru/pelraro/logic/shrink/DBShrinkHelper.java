/*
 * Shrinks a database by copying its data into a fresh database named swap_db and then exchanging
 * the two files on disk. shrink first checks free space, then runs the injected Transfer through a
 * DataTransferrer, and swaps the files only if the transfer succeeded. Analytics get a start event
 * and one success or failure event per call. The finally block always deletes swap_db, which after
 * a successful swap holds the old, unshrunk contents.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteOpenHelper;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.sqlitehelper.SqliteHelper;
import ru.pelraro.util.log.Log;

public class DBShrinkHelper {

    private static final Log logger = Log.getLog("DBShrinkHelper");
    /**
     * Static, so file swaps are serialized across every instance, not just within one helper.
     */
    private static final ReentrantLock swapLock = new ReentrantLock();

    private final Context context;
    private final Transfer transfer;
    private final SwapFiles fileSwapper;

    public enum ShrinkResult {
        OK,
        NOT_ENOUGH_SPACE,
        TRANSFER_ERROR,
        SWAP_ERROR,
        UNEXPECTED_TRANSFER_ERROR
    }

    public DBShrinkHelper(Context context, Transfer<TransferResult, SqliteHelper> transfer) {
        this(context, transfer, new SwapFiles());
    }

    /**
     * Lets the file-exchange step be replaced, while the two-argument constructor uses a plain
     * SwapFiles.
     */
    public DBShrinkHelper(Context context, Transfer<TransferResult, SqliteHelper> transfer, SwapFiles fileSwapper) {
        this.context = context;
        this.transfer = transfer;
        this.fileSwapper = fileSwapper;
    }

    public ShrinkResult shrink(SqliteHelper sqliteHelper, ShrinkTerminationCondition terminationCondition) {
        // The free-space check runs on the filesystem that holds the source database file.
        return shrink(sqliteHelper, new StatFs(sqliteHelper.getWritableDatabase().getPath()), terminationCondition);
    }

    public ShrinkResult shrink(SqliteHelper sqliteHelper, StatFs statFs, ShrinkTerminationCondition terminationCondition) {
        MailAppDependencies.analytics(getContext()).reportShrinkStart();
        try {
            if (isEnoughSpace(statFs, sqliteHelper)) {
                SQLiteOpenHelper newSqliteHelper = createEmptyDatabase("swap_db");
                DataTransferrer<SQLiteOpenHelper> transferrer = new DataTransferrer<>(sqliteHelper, newSqliteHelper, transfer);
                TransferResult update = transferrer.transfer(terminationCondition);
                if (TransferResult.isOk(update)) {
                    // Both databases are closed by swap, so the caller's helper must reopen the
                    // database after this returns.
                    if (swap(sqliteHelper.getWritableDatabase(), newSqliteHelper.getWritableDatabase())) {
                        MailAppDependencies.analytics(getContext()).reportShrinkSuccess();
                        return ShrinkResult.OK;
                    } else {
                        ShrinkResult swapError = ShrinkResult.SWAP_ERROR;
                        MailAppDependencies.analytics(getContext()).reportShrinkFail(swapError.toString());
                        return swapError;
                    }
                } else {
                    logger.w("DB update failed");
                    // A result that is not OK is cast to TransferResult.Failed to reach its error.
                    Exception error = ((TransferResult.Failed)update).getError();
                    // TransferException names the class whose transfer failed, and that name is
                    // reported; any other error reports its own class name instead.
                    if(error instanceof TransferException) {
                        MailAppDependencies.analytics(getContext())
                                .reportShrinkFail(ShrinkResult.TRANSFER_ERROR.toString(), ((TransferException)error).getClassFailed().getName());
                    } else {
                        MailAppDependencies.analytics(getContext())
                                .reportShrinkFail(ShrinkResult.UNEXPECTED_TRANSFER_ERROR.toString(), error.getClass().getName());
                    }
                    // Both failure kinds return TRANSFER_ERROR; only the analytics label tells
                    // them apart.
                    return ShrinkResult.TRANSFER_ERROR;
                }
            } else {
                ShrinkResult notEnoughSpace = ShrinkResult.NOT_ENOUGH_SPACE;
                MailAppDependencies.analytics(getContext()).reportShrinkFail(notEnoughSpace.toString());
                return notEnoughSpace;
            }
        } finally {
            // Runs on every path, including early returns and exceptions, so a leftover swap_db
            // never survives a call.
            removeDatabase("swap_db");
        }
    }

    /**
     * Requires free space strictly greater than the current file size, since the copy may be as
     * large as the original: a 100 MB file with exactly 100 MB free fails.
     */
    boolean isEnoughSpace(StatFs statFs, final SqliteHelper source) {
        final File file = new File(source.getWritableDatabase().getPath());
        return availableBytes(statFs) > file.length();
    }

    boolean swap(SQLiteDatabase db1, SQLiteDatabase db2) {
        swapLock.lock();
        try {
            // Both handles are closed before any rename, so no open connection keeps writing to a
            // file that is being moved.
            closeDatabase(db1);
            closeDatabase(db2);
            return fileSwapper.swapFiles(db1.getPath(), db2.getPath());
        } finally {
            swapLock.unlock();
        }
    }

    private void closeDatabase(SQLiteDatabase database) {
        // Only open handles are closed, so a database already closed elsewhere is left alone.
        if (database.isOpen()) {
            database.close();
        }
    }

    SqliteHelper createEmptyDatabase(String name) {
        return new SqliteHelper(context, name);
    }

    boolean removeDatabase(String name) {
        return context.getApplicationContext().deleteDatabase(name);
    }

    private Context getContext() {
        return context;
    }
    
    private long availableBytes(StatFs statFs) {
        return statFs.getAvailableBytes();
    }
}
