/*
 * Replays the table snapshots held by an UndoHolder onto the database. request walks the holder's
 * iterator in ascending order, and for each TableUndoInfo it finds the DAO of its table class and
 * that table's id column. A snapshot marked delete removes its row by id; any other snapshot
 * updates the row by id or inserts it. After each snapshot that contains the id column, the cached
 * object is refreshed. The iterator is closed in a finally block, and the response count is rows
 * updated or inserted plus rows deleted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ObjectCache;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteConstraintException;

import ru.pelraro.data.dao.UpdatableObjectsDao;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class UndoDbCmd<T, ID> extends DatabaseCommandBase<UndoHolder, T, ID> {

    private static final Log log = Log.getLog("UndoDbCmd");

    public UndoDbCmd(Context context, Class<T> clazz, UndoHolder params) {
        super(context, clazz, params);
    }

    /**
     * The update is tried first, when the id column is present. A failed or zero-row update falls
     * through to a plain insert. If the insert fails, the cache entry sharing the row's unique
     * column combination is removed and the row is written with insert or replace; an exception
     * from that last statement propagates.
     */
    private int updateOrInsert(Dao dao, TableUndoInfo tableUndoInfo, String[] values, int idColumnIndex, String primaryKey) throws SQLException {
        int count = 0;
        if (idColumnIndex >= 0) {
            String updateSql = tableUndoInfo.getUpdateSql(primaryKey);
            // The update SQL binds the key last, so the values are reordered to match.
            String[] valuesForUpdate = moveValueToEnd(values, idColumnIndex);
            try {
                count = dao.executeRaw(updateSql, valuesForUpdate);
            } catch (SQLException | SQLiteConstraintException e) {
                log.e("unable update", e);
            }
            log.d("updated " + count + " " + updateSql);
            log.d("values " + Arrays.toString(valuesForUpdate));
        }

        if (count == 0) {
            String insertSql = tableUndoInfo.getInsertSql();
            try {
                count = dao.executeRaw(insertSql, values);
            } catch (SQLException | SQLiteConstraintException e) {
                log.e("inserted error", e);
                removeDuplicateFromCache(tableUndoInfo, values, primaryKey);
                count = dao.executeRaw(tableUndoInfo.getInsertOrReplaceSql(), values);
            }
            log.d("inserted " + count + " " + insertSql);
            log.d("values " + Arrays.toString(values));
        }
        return count;
    }

    /**
     * For values {"7","a","b"} with idColumnIndex 0, the loop fills {"a","b",null}, then the id
     * goes last, giving {"a","b","7"}. idColumnIndex must be a valid index into values.
     */
    private String[] moveValueToEnd(String[] values, int idColumnIndex) {
        String[] result = new String[values.length];
        int j = 0;
        for (int i = 0; i < values.length; i++) {
            if (i != idColumnIndex) {
                result[j++] = values[i];
            }
        }
        result[values.length - 1] = values[idColumnIndex];
        return result;
    }

    private void refreshCachedObject(Dao dao, String[] values, int idColumnIndex) throws SQLException {
        // Only DAOs that implement UpdatableObjectsDao and have an object cache reload the row by
        // id, so the cached object shows the restored values.
        if (dao instanceof UpdatableObjectsDao && dao.getObjectCache() != null) {
            List<String> id = new ArrayList<>();
            id.add(values[idColumnIndex]);
            ((UpdatableObjectsDao) dao).refresh(id);
        }
    }

    /**
     * Removes from the object cache the entry that has the same unique column combination
     * as the given values.
     * @param primaryKey primary key in table that specified in tableUndoInfo
     */
    private void removeDuplicateFromCache(TableUndoInfo tableUndoInfo, String[] values, String primaryKey) {
        BaseDaoImpl dao = (BaseDaoImpl) getDao(tableUndoInfo.getTableClass());
        if (dao instanceof UpdatableObjectsDao && dao.getObjectCache() != null) {
            FieldType[] fieldTypes = dao.getTableInfo().getFieldTypes();
            HashMap<String, String> uniqueCombination = new HashMap<>();
            for (FieldType fieldType : fieldTypes) {
                // Each unique-combo column's value is looked up by its position in the snapshot's
                // columns.
                if (fieldType.isUniqueCombo()) {
                    uniqueCombination.put(fieldType.getColumnName(),
                            values[tableUndoInfo.indexOfColumn(fieldType.getColumnName())]);
                }
            }
            if (!uniqueCombination.isEmpty()) {
                String selectIdSql = tableUndoInfo.buildSelectSql(primaryKey, uniqueCombination);
                // values() of the same unmodified HashMap iterates in the same order as the
                // entrySet that buildSelectSql used, so the arguments line up with the
                // placeholders.
                String[] selectArguments = uniqueCombination.values().toArray(new String[0]);
                try {
                    // The first column of the first row is the existing row's primary key as a
                    // string; it is converted to the id field's Java type before the cache
                    // removal.
                    String[] existingValue = (String[]) dao.queryRaw(selectIdSql, selectArguments).getFirstResult();
                    String id = existingValue[0];

                    ((ObjectCache) dao.getObjectCache())
                            .remove(tableUndoInfo.getTableClass(),
                                    ((ID) dao.getTableInfo().getIdField().convertStringToJavaField(id, 0)));
                } catch (SQLException e) {
                    log.e("Failed to get duplicate entry", e);
                }
            }
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        UndoHolder undoHolder = getParams();
        int updated = 0;
        int deleted = 0;
        // false is passed as descendingOrder, so snapshots are applied in ascending order.
        UndoHolder.CloseableIterator undoInfoIterator = undoHolder.openIterator(false);
        try {
            while (undoInfoIterator.hasNext()) {
                TableUndoInfo undoInfo = (TableUndoInfo) undoInfoIterator.next();
                Dao daoForTable = getDao(undoInfo.getTableClass());
                BaseDaoImpl baseDaoImpl = (BaseDaoImpl) daoForTable;
                String idColumnName = baseDaoImpl.getTableInfo().getIdField().getColumnName();
                int idColumnIndex = undoInfo.indexOfColumn(idColumnName);
                if (undoInfo.isDelete()) {
                    // A delete snapshot without the id column is skipped and adds nothing to the
                    // count.
                    if (idColumnIndex >= 0) {
                        DeleteBuilder deleteBuilder = daoForTable.deleteBuilder();
                        deleteBuilder.where().eq(idColumnName, undoInfo.getValues()[idColumnIndex]);
                        deleted += deleteBuilder.delete();
                    }
                } else {
                    updated += updateOrInsert(daoForTable, undoInfo, undoInfo.getValues(), idColumnIndex, idColumnName);
                }
                // The refresh also runs after deletes.
                if (idColumnIndex >= 0) {
                    refreshCachedObject(daoForTable, undoInfo.getValues(), idColumnIndex);
                }
            }
        } finally {
            undoInfoIterator.close();
        }
        return new AsyncDbHandler.CommonResponse(updated + deleted);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
