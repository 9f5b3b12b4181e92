package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One row of the undo log: the old values (as JSON arrays of columns and values) of one row of a
 * table that an operation changed, so the operation can be taken back. All rows of one operation
 * share its {@code operation_id}.
 */
@DatabaseTable(tableName = UndoOperation.TABLE_NAME)
public class UndoOperation implements Serializable {

    private static final long serialVersionUID = 8035176521040519735L;

    public static final String TABLE_NAME = "undo_operations";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_OPERATION_ID = "operation_id";
    public static final String COL_NAME_CLASS = "class";
    public static final String COL_NAME_TABLE = "entity_table";
    public static final String COL_NAME_VALUES = "vals";
    public static final String COL_NAME_COLUMNS = "columns";
    public static final String COL_NAME_WITH_REMOVE_ENTITY = "is_with_remove_entity";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = COL_NAME_OPERATION_ID)
    private int mOperationId;

    @DatabaseField(columnName = COL_NAME_CLASS)
    private String mClazz;

    @DatabaseField(columnName = COL_NAME_TABLE)
    private String mTable;

    @DatabaseField(columnName = COL_NAME_VALUES)
    private String mValues;

    @DatabaseField(columnName = COL_NAME_COLUMNS)
    private String mColumns;

    @DatabaseField(columnName = COL_NAME_WITH_REMOVE_ENTITY)
    private boolean mWithRemoveNewEntity;

    /**
     * ORMLite builds rows through this constructor.
     */
    UndoOperation() {
    }

    public UndoOperation(int operationId, String columns, String values, String table, String clazz,
                         boolean withRemoveNewEntity) {
        mOperationId = operationId;
        mColumns = columns;
        mValues = values;
        mTable = table;
        mClazz = clazz;
        mWithRemoveNewEntity = withRemoveNewEntity;
    }

    public Integer getId() {
        return mId;
    }

    public int getOperationId() {
        return mOperationId;
    }

    public String getClazz() {
        return mClazz;
    }

    public String getTable() {
        return mTable;
    }

    public String getValues() {
        return mValues;
    }

    public String getColumns() {
        return mColumns;
    }

    public boolean isWithRemoveNewEntity() {
        return mWithRemoveNewEntity;
    }
}
