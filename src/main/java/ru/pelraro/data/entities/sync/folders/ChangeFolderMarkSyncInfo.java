/*
 * ORMLite row recording that a folder was marked with some MarkSyncOperation under a login,
 * together with the local time of the mark. Fields are set through the four-argument constructor,
 * or loaded by ORMLite through the no-argument one; setId is the only setter. copy() duplicates
 * every field including the id, while equals and hashCode ignore the id.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.cmd.database.sync.MarkSyncOperation;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMarkSyncInfo.TABLE_NAME)
public class ChangeFolderMarkSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMarkSyncInfo> {

    public static final String TABLE_NAME = "change_folder_mark_sync_info";

    public static final String COL_NAME_LOGIN = "login";

    public static final String COL_NAME_FOLDER_ID = "folder_id";

    private static final String COL_NAME_MARK_OPERATION = "mark_operation";

    private static final String COL_NAME_MARK_TIME = "mark_time";

    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;

    /**
     * ENUM_STRING stores the constant's name instead of its ordinal, so reordering
     * MarkSyncOperation keeps stored rows readable, while renaming a constant no longer matches
     * rows already written.
     */
    @DatabaseField(columnName = COL_NAME_MARK_OPERATION, dataType = DataType.ENUM_STRING)
    private MarkSyncOperation mOperation;

    /**
     * Starts at 0 for an object made by the no-argument constructor and not yet loaded from the
     * table.
     */
    @DatabaseField(columnName = COL_NAME_MARK_TIME)
    private long mLocalMarkTime = 0;

    public ChangeFolderMarkSyncInfo() {
    }

    public ChangeFolderMarkSyncInfo(String login, long folderId, MarkSyncOperation operation, long localMarkTime) {
        mLogin = login;
        mFolderId = folderId;
        mOperation = operation;
        mLocalMarkTime = localMarkTime;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    /**
     * Unboxes the argument into the int id, so a null argument throws NullPointerException.
     */
    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public long getLocalMarkTime() {
        return mLocalMarkTime;
    }

    public String getLogin() {
        return mLogin;
    }

    public MarkSyncOperation getOperation() {
        return mOperation;
    }

    @Override
    public ChangeFolderMarkSyncInfo copy() {
        ChangeFolderMarkSyncInfo result = new ChangeFolderMarkSyncInfo();
        result.mId = mId;
        result.mFolderId = mFolderId;
        result.mLocalMarkTime = mLocalMarkTime;
        result.mLogin = mLogin;
        result.mOperation = mOperation;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangeFolderMarkSyncInfo that = (ChangeFolderMarkSyncInfo) o;
        // Compares every persisted column except the id; the operation uses == because each enum
        // constant exists exactly once.
        return mFolderId == that.mFolderId &&
                mLocalMarkTime == that.mLocalMarkTime &&
                Objects.equals(mLogin, that.mLogin) &&
                mOperation == that.mOperation;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares.
        return Objects.hash(mLogin, mFolderId, mOperation, mLocalMarkTime);
    }
}
