package ru.pelraro.data.entities;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.database.DatabaseConfig;

/**
 * A mail filter of an account, as far as the app handles filters: letters matching its "from"
 * conditions are moved to a folder and may be marked read. {@code _id} is the server's id of the
 * filter, {@code id} the local row id that the conditions point at.
 */
@DatabaseTable(tableName = Filter.TABLE_NAME)
public class Filter implements Serializable, Identifier<String>, Comparable<Filter> {

    private static final long serialVersionUID = -8797470810593740357L;

    public static final String TABLE_NAME = "filters_table";
    /**
     * Root of the account URIs: the filters of an account are at {@code account/<login>/filters}.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account");
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;

    public static final String COL_NAME_GENERATED_ID = "id";
    public static final String COL_NAME_ID = "_id";
    public static final String COL_NAME_ACCOUNT = "account";
    public static final String COL_NAME_DEST_FOLDER = "dest_folder";
    public static final String COL_NAME_DEST_FOLDER_NAME = "dest_folder_name";
    public static final String COL_NAME_IS_ENABLED = "is_enabled";
    public static final String COL_NAME_MARK_READ = "mark_read";
    public static final String COL_NAME_ORDER_INDEX = "order_index";

    @DatabaseField(columnName = COL_NAME_GENERATED_ID, generatedId = true)
    private Integer mGeneratedId;

    @DatabaseField(columnName = COL_NAME_ACCOUNT, uniqueCombo = true)
    private String mAccountName;

    @DatabaseField(columnName = COL_NAME_ID, uniqueCombo = true)
    private String mId;

    @DatabaseField(columnName = COL_NAME_DEST_FOLDER)
    private Long mDestFolder;

    @DatabaseField(columnName = COL_NAME_DEST_FOLDER_NAME)
    private String mDestFolderName;

    @DatabaseField(columnName = COL_NAME_IS_ENABLED)
    private boolean mEnabled;

    @DatabaseField(columnName = COL_NAME_MARK_READ)
    private boolean mMarkRead;

    @DatabaseField(columnName = COL_NAME_ORDER_INDEX)
    private int mOrderIndex;

    @ForeignCollectionField(eager = true, foreignFieldName = "mFilter")
    private Collection<FilterCondition> mConditions = new ArrayList<>();

    /**
     * ORMLite builds rows through this constructor.
     */
    Filter() {
    }

    public Filter(String accountName, String id, Long destFolder, String destFolderName, boolean markRead, boolean enabled) {
        mAccountName = accountName;
        mId = id;
        mDestFolder = destFolder;
        mDestFolderName = destFolderName;
        mMarkRead = markRead;
        mEnabled = enabled;
    }

    /**
     * The URI whose observers hear of changes of the filters of {@code account}.
     */
    public static Uri getContentUri(String account) {
        return Uri.withAppendedPath(CONTENT_URI, account + "/filters");
    }

    public Integer getGeneratedId() {
        return mGeneratedId;
    }

    public void setGeneratedId(Integer generatedId) {
        mGeneratedId = generatedId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public Long getDestFolder() {
        return mDestFolder;
    }

    public void setDestFolder(Long destFolder) {
        mDestFolder = destFolder;
    }

    public String getDestFolderName() {
        return mDestFolderName;
    }

    public void setDestFolderName(String destFolderName) {
        mDestFolderName = destFolderName;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /**
     * Whether the filter marks the letters it moves as read.
     */
    public boolean isRead() {
        return mMarkRead;
    }

    public void setMarkRead(boolean markRead) {
        mMarkRead = markRead;
    }

    public int getOrderIndex() {
        return mOrderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        mOrderIndex = orderIndex;
    }

    public Collection<FilterCondition> getConditions() {
        return mConditions;
    }

    public void setConditions(Collection<FilterCondition> conditions) {
        mConditions = conditions != null ? conditions : new ArrayList<FilterCondition>();
    }

    /**
     * The conditions of the filter; the app keeps only filters whose conditions all look at the
     * sender.
     */
    public List<FilterCondition> getFrom() {
        return new ArrayList<>(mConditions);
    }

    /**
     * The order of the stored filters that the merge walks: by the server's id, as {@code _id} sorts.
     */
    @Override
    public int compareTo(Filter other) {
        return mId.compareTo(other.mId);
    }

    @Override
    public String toString() {
        return "Filter{id=" + mId + ", account=" + mAccountName + ", destFolder=" + mDestFolder
                + ", markRead=" + mMarkRead + ", conditions=" + mConditions + "}";
    }

    /**
     * The order the user set on the server: by the filter's place in the server's list.
     */
    public static class UserComparator implements Comparator<Filter>, Serializable {

        private static final long serialVersionUID = 2460338106812367712L;

        @Override
        public int compare(Filter first, Filter second) {
            return Integer.compare(first.getOrderIndex(), second.getOrderIndex());
        }
    }
}
