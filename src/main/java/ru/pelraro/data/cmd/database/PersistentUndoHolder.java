/*
 * Buffers table undo records for the current operation, stores them as UndoOperation rows, and
 * reads them back in ascending or descending row order. The first addTableInfo assigns an
 * operation id from a process-wide counter. Records gather in memory and are written in one batch
 * by flush, which also runs on its own once more than 100 are pending. Column names and values are
 * stored as JSON arrays, with JSON null standing for null entries, and the table class is stored
 * by name and resolved again with Class.forName. openIterator sees only rows already flushed under
 * the current operation id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.dao.GlobalContentDaoProvider;
import ru.pelraro.data.entities.UndoOperation;
import ru.pelraro.util.log.Log;

public class PersistentUndoHolder implements UndoHolder {
    
    private static final Log LOG = Log.getLog("PersistentUndoHolder");

    /**
     * The counter starts at zero in each process, so the first operation gets id 1.
     */
    private static final AtomicInteger operationIdCounter = new AtomicInteger();
    private final List<TableUndoInfo<?>> pendingInfos = new ArrayList<TableUndoInfo<?>>();
    private final Dao<UndoOperation, Integer> undoDao;
    /**
     * -1 means no id has been assigned yet. Nothing in this class sets it back to -1, so every
     * later record on this holder shares the same id.
     */
    private int currentOperationId = -1;

    public PersistentUndoHolder(Context context) {
        this.undoDao = GlobalContentDaoProvider.getDao(context, UndoOperation.class);
    }
    
    /**
     * For example, {"a", null} becomes ["a",null], because null entries are stored as
     * JSONObject.NULL.
     */
    private static JSONArray stringsToJsonArray(String[] array) {
        JSONArray jsonArray = new JSONArray();
        for (Object obj : array) {
            if (obj == null) {
                obj = JSONObject.NULL;
            }
            jsonArray.put(obj);
        }
        return jsonArray;
    }

    @Override
    public UndoHolder.CloseableIterator<TableUndoInfo<?>> openIterator(boolean ascending) {
        try {
            QueryBuilder<UndoOperation, Integer> builder = this.undoDao.queryBuilder();
            builder.where().eq("operation_id", this.currentOperationId);
            // Ascending _id replays records in the order they were flushed. The caller must close
            // the iterator to release the cursor.
            return new UndoOperationIterator(builder.orderBy("_id", ascending).iterator());
        } catch (SQLException e) {
            LOG.e("Failed to query undo operations", e);
            // A failed query is logged and shows up as an operation with no records.
            return new EmptyIterator();
        }
    }

    @Override
    public void addTableInfo(TableUndoInfo tableUndoInfo) {
        if (this.currentOperationId == -1) {
            this.currentOperationId = operationIdCounter.incrementAndGet();
        }
        // The size is checked before the add, so the flush runs when 101 records are already
        // pending, that is, on the 102nd call.
        if (this.pendingInfos.size() > 100) {
            flush();
        }
        this.pendingInfos.add(tableUndoInfo);
    }

    @Override
    public void flush() {
        try {
            // All pending rows are created in one batch. The pending list is cleared only after
            // every row is created, and any exception ends the flush and is logged.
            this.undoDao.callBatchTasks(new TableUndoInfoFlushCallable());
        } catch (Exception e) {
            LOG.e("Failed to write undo operations", e);
        }
    }

    private static class EmptyIterator<T> implements UndoHolder.CloseableIterator<T> {
        @Override
        public void close() {
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public T next() {
            throw new NoSuchElementException();
        }
    }

    private static class UndoOperationIterator implements UndoHolder.CloseableIterator<TableUndoInfo<?>> {
        /**
         * Wraps the ORMLite cursor and turns each row back into a TableUndoInfo.
         */
        com.j256.ormlite.dao.CloseableIterator<UndoOperation> delegate;

        public UndoOperationIterator(com.j256.ormlite.dao.CloseableIterator<UndoOperation> delegate) {
            this.delegate = delegate;
        }

        /**
         * For example, ["a",null] yields {"a", null}. Malformed JSON yields whatever was parsed
         * before the error, which may be an empty array.
         */
        private String[] parseStrings(String columns) {
            List<String> values = new ArrayList<String>();
            try {
                JSONArray jArray = new JSONArray(columns);
                for (int i = 0; i < jArray.length(); i++) {
                    Object obj = jArray.get(i);
                    values.add(obj == JSONObject.NULL ? null : jArray.getString(i));
                }
            } catch (JSONException e) {
            }
            return values.toArray(new String[values.size()]);
        }

        private TableUndoInfo toTableUndoInfo(UndoOperation operation) {
            Class clz = null;
            try {
                // An unknown class name leaves clz null, and the TableUndoInfo is then built with
                // a null class.
                clz = Class.forName(operation.getClazz());
            } catch (ClassNotFoundException e) {
            }
            // The flag read back here is the one written from isDelete at flush time.
            return new TableUndoInfo(clz, operation.getTable(), parseStrings(operation.getColumns()), parseStrings(operation.getValues()), operation.isWithRemoveNewEntity());
        }

        @Override
        public void close() {
            // closeQuietly releases the cursor without throwing.
            this.delegate.closeQuietly();
        }

        @Override
        public boolean hasNext() {
            return this.delegate.hasNext();
        }

        @Override
        public TableUndoInfo next() {
            return toTableUndoInfo((UndoOperation) this.delegate.next());
        }
    }

    private class TableUndoInfoFlushCallable implements Callable<Void> {
        private TableUndoInfoFlushCallable() {
        }

        @Override
        public Void call() throws SQLException {
            for (TableUndoInfo pendingInfo : PersistentUndoHolder.this.pendingInfos) {
                // Each pending record becomes one row under the current operation id, with the
                // class stored by name in the form Class.forName reads back.
                PersistentUndoHolder.this.undoDao.create(new UndoOperation(PersistentUndoHolder.this.currentOperationId, PersistentUndoHolder.stringsToJsonArray(pendingInfo.getColumns()).toString(), PersistentUndoHolder.stringsToJsonArray(pendingInfo.getValues()).toString(), pendingInfo.getTableName(), pendingInfo.getTableClass().getName(), pendingInfo.isDelete()));
            }
            PersistentUndoHolder.this.pendingInfos.clear();
            return null;
        }
    }
}
