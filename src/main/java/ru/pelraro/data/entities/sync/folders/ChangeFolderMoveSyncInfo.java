/*
 * ORMLite row recording that a folder was moved under a login to a destination folder, with the
 * local time of the move. It is built by the four-argument constructor, or by ORMLite through the
 * no-argument one, and only the destination and the id can be changed afterwards. copy()
 * duplicates all five fields, while equals and hashCode compare the four fields other than the id,
 * so a saved row and an unsaved one holding the same data are equal.
 */
package ru.pelraro.data.entities.sync.folders;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeFolderMoveSyncInfo.TABLE_NAME)
public class ChangeFolderMoveSyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeFolderMoveSyncInfo> {

    public static final String TABLE_NAME = "change_folder_move_sync_info";

    public static final String COL_NAME_LOGIN = "login";

    public static final String COL_NAME_FOLDER_ID = "folder_id";

    private static final String COL_NAME_FOLDER_DESTINATION_ID = "folder_destination_id";

    private static final String COL_NAME_MOVE_TIME = "move_time";

    /**
     * Assigned by the database on insert and 0 until then; setId unboxes its argument, so null
     * throws NullPointerException.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_FOLDER_DESTINATION_ID)
    private long mFolderDestinationId;

    /**
     * Defaults to 0 when the object comes from the no-argument constructor and has not been
     * loaded.
     */
    @DatabaseField(columnName = COL_NAME_MOVE_TIME)
    private long mLocalMoveTime = 0;

    public ChangeFolderMoveSyncInfo() {
    }

    public ChangeFolderMoveSyncInfo(String login, long folderId, long folderDestinationId, long localMoveTime) {
        mLogin = login;
        mFolderId = folderId;
        mFolderDestinationId = folderDestinationId;
        mLocalMoveTime = localMoveTime;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public long getFolderDestinationId() {
        return mFolderDestinationId;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public long getLocalMoveTime() {
        return mLocalMoveTime;
    }

    public String getLogin() {
        return mLogin;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangeFolderMoveSyncInfo that = (ChangeFolderMoveSyncInfo) o;
        // Every column except the generated id takes part, including the login.
        return mFolderId == that.mFolderId &&
                mFolderDestinationId == that.mFolderDestinationId &&
                mLocalMoveTime == that.mLocalMoveTime &&
                Objects.equals(mLogin, that.mLogin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mLogin, mFolderId, mFolderDestinationId, mLocalMoveTime);
    }

    /**
     * The only data setter, so the destination can be changed on an existing object; it only
     * changes the field, and writing the change back to the table is up to the caller.
     */
    public void setFolderDestinationId(long folderDestinationId) {
        mFolderDestinationId = folderDestinationId;
    }

    /**
     * Copies the id as well, so the copy maps to the same stored row.
     */
    @Override
    public ChangeFolderMoveSyncInfo copy() {
        ChangeFolderMoveSyncInfo result = new ChangeFolderMoveSyncInfo();
        result.mId = mId;
        result.mFolderId = mFolderId;
        result.mFolderDestinationId = mFolderDestinationId;
        result.mLocalMoveTime = mLocalMoveTime;
        result.mLogin = mLogin;
        return result;
    }
}
