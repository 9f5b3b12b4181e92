package ru.pelraro.data.entities.sync;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.logic.content.sync.SyncActionType;

/**
 * A change made offline that still has to be sent to the server. The action names its kind and the
 * id of the row (in the table of that kind) that holds the change. While {@code status_undo} is set
 * the user may still take the change back, so it is not sent yet.
 */
@DatabaseTable(tableName = PendingSyncAction.TABLE_NAME)
public class PendingSyncAction implements Serializable {

    private static final long serialVersionUID = -2690716131465216187L;

    public static final String TABLE_NAME = "pending_sync_actions";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_ACTION_TYPE = "action_type";
    public static final String COL_NAME_LOGIN = "login";
    public static final String COL_NAME_ACTION_ID = "action_id";
    public static final String COL_NAME_STATUS_UNDO = "status_undo";

    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mId;

    @DatabaseField(columnName = COL_NAME_ACTION_TYPE, dataType = DataType.ENUM_STRING)
    private SyncActionType mActionType;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    @DatabaseField(columnName = COL_NAME_ACTION_ID)
    private int mActionId;

    @DatabaseField(columnName = COL_NAME_STATUS_UNDO)
    private boolean mStatusUndo;

    /**
     * ORMLite builds rows through this constructor.
     */
    public PendingSyncAction() {
    }

    /**
     * @param actionId   id of the row that holds the change
     * @param login      account the change belongs to
     * @param statusUndo whether the change still waits for its undo time to pass
     */
    public PendingSyncAction(SyncActionType actionType, int actionId, String login, boolean statusUndo) {
        mActionType = actionType;
        mActionId = actionId;
        mLogin = login;
        mStatusUndo = statusUndo;
    }

    public Integer getId() {
        return mId;
    }

    public void setId(Integer id) {
        mId = id;
    }

    public SyncActionType getActionType() {
        return mActionType;
    }

    public String getLogin() {
        return mLogin;
    }

    public int getActionId() {
        return mActionId;
    }

    public boolean isStatusUndo() {
        return mStatusUndo;
    }

    public void setStatusUndo(boolean statusUndo) {
        mStatusUndo = statusUndo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PendingSyncAction that = (PendingSyncAction) o;
        return mActionId == that.mActionId
                && mStatusUndo == that.mStatusUndo
                && Objects.equals(mId, that.mId)
                && mActionType == that.mActionType
                && Objects.equals(mLogin, that.mLogin);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId, mActionType, mLogin, mActionId);
    }

    @NonNull
    @Override
    public String toString() {
        return "PendingSyncAction{id=" + mId + ", type=" + mActionType + ", actionId=" + mActionId
                + ", undo=" + mStatusUndo + "}";
    }
}
