/*
 * Maps one row of the pending_operation table through ORMLite annotations. The public constructor
 * sets the four descriptive fields and leaves the id to the database. There are no setters, so
 * after construction the object only reports what it holds, and toString prints everything but the
 * id.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A deferred "move all mail of this sender to trash" of one folder of an account, kept until the
 * server has done it. With {@code newsletters_only} only the sender's newsletters move.
 */
@DatabaseTable(tableName = PendingOperation.TABLE_NAME)
public class PendingOperation implements Serializable {

    private static final long serialVersionUID = 5330472613958820946L;

    public static final String TABLE_NAME = "pending_operation";
    public static final String COL_NAME_ID = "id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_FOLDER_ID = "folder_id";
    public static final String COL_NAME_SENDER = "sender_name";
    public static final String COL_NAME_NEWSLETTERS_ONLY = "newsletters_only";

    /**
     * Boxed so it stays null until the row is created and the database generates the value.
     */
    @DatabaseField(columnName = COL_NAME_ID, generatedId = true)
    private Integer mId;

    /**
     * Account, folder, newsletters flag and sender are marked as one unique combination, so
     * storing a second operation with all four equal fails at the database.
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT, canBeNull = false, uniqueCombo = true)
    private String mAccount;

    @DatabaseField(columnName = COL_NAME_FOLDER_ID, canBeNull = false, uniqueCombo = true)
    private long mFolderId;

    @DatabaseField(columnName = COL_NAME_NEWSLETTERS_ONLY, canBeNull = false, uniqueCombo = true)
    private boolean mNewslettersOnly;

    @DatabaseField(columnName = COL_NAME_SENDER, canBeNull = false, uniqueCombo = true)
    private String mSender;

    /**
     * ORMLite builds rows through this constructor.
     */
    PendingOperation() {
    }

    /**
     * Neither string is checked here; a null account or sender is refused only when the row is
     * written, since both columns are declared not null.
     */
    public PendingOperation(String account, long folderId, String sender, boolean newslettersOnly) {
        mAccount = account;
        mFolderId = folderId;
        mSender = sender;
        mNewslettersOnly = newslettersOnly;
    }

    public Integer getId() {
        return mId;
    }

    public String getAccount() {
        return mAccount;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getSender() {
        return mSender;
    }

    public boolean isNewslettersOnly() {
        return mNewslettersOnly;
    }

    @Override
    public String toString() {
        return "PendingOperation{account=" + mAccount + ", folderId=" + mFolderId + ", sender=" + mSender
                + ", newslettersOnly=" + mNewslettersOnly + "}";
    }
}
