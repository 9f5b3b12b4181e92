/*
 * Persistent ORMLite row describing a pending change to a mail's category: it ties a mail id and a
 * login to a category name plus add-filter and drop-category flags. Table and column names come
 * from the constants, and the database assigns the row id on insert. The no-argument constructor
 * and copy() together produce detached duplicates. Equality and hashing look only at the two
 * flags, the category name and the mail id.
 */
package ru.pelraro.data.entities.sync.categories;

import android.provider.BaseColumns;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.data.cache.Copyable;
import ru.pelraro.data.entities.Identifier;

@DatabaseTable(tableName = ChangeMailCategorySyncInfo.TABLE_NAME)
public class ChangeMailCategorySyncInfo implements BaseColumns, Identifier<Integer>, Serializable, Copyable<ChangeMailCategorySyncInfo> {

    public static final String TABLE_NAME = "change_mail_category_sync_info";

    public static final String COL_NAME_LOGIN = "login";

    private static final String COL_NAME_ADD_FILTER = "add_filter";

    private static final String COL_NAME_CATEGORY_NAME = "category_name";

    private static final String COL_NAME_DROP_CATEGORY = "drop_category";

    private static final String COL_NAME_MAIL_ID = "mail_id";

    /**
     * Generated by the database on insert, so it stays 0 for an object built by either constructor
     * until it is saved; getId boxes it and setId unboxes it, so passing null to setId throws
     * NullPointerException.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int mId;

    /**
     * A Boolean wrapper rather than boolean, so the field, like the column, can hold null as a
     * third state besides true and false.
     */
    @DatabaseField(columnName = COL_NAME_ADD_FILTER)
    private Boolean mAddFilter;

    @DatabaseField(columnName = COL_NAME_CATEGORY_NAME)
    private String mCategoryName;

    @DatabaseField(columnName = COL_NAME_DROP_CATEGORY)
    private Boolean mDropCategory;

    @DatabaseField(columnName = COL_NAME_MAIL_ID)
    private String mMailId;

    @DatabaseField(columnName = COL_NAME_LOGIN)
    private String mLogin;

    /**
     * ORMLite needs this constructor to create objects when reading rows, and copy() uses it
     * before filling the fields in.
     */
    public ChangeMailCategorySyncInfo() {
    }

    public ChangeMailCategorySyncInfo(Boolean addFilter, String categoryName, Boolean dropCategory, String mailId, String login) {
        mAddFilter = addFilter;
        mCategoryName = categoryName;
        mDropCategory = dropCategory;
        mMailId = mailId;
        mLogin = login;
    }

    @Override
    public Integer getId() {
        return mId;
    }

    @Override
    public void setId(Integer id) {
        mId = id;
    }

    public Boolean getAddFilter() {
        return mAddFilter;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public Boolean getDropCategory() {
        return mDropCategory;
    }

    public String getMailId() {
        return mMailId;
    }

    public String getLogin() {
        return mLogin;
    }

    /**
     * Copies every field including the id, so the copy still refers to the same stored row; the
     * Strings and Booleans are immutable, so sharing their references keeps the copy independent.
     */
    @Override
    public ChangeMailCategorySyncInfo copy() {
        ChangeMailCategorySyncInfo result = new ChangeMailCategorySyncInfo();
        result.mId = mId;
        result.mLogin = mLogin;
        result.mAddFilter = mAddFilter;
        result.mCategoryName = mCategoryName;
        result.mDropCategory = mDropCategory;
        result.mMailId = mMailId;
        return result;
    }

    public void setAddFilter(Boolean addFilter) {
        mAddFilter = addFilter;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setDropCategory(Boolean dropCategory) {
        mDropCategory = dropCategory;
    }

    public void setLogin(String login) {
        mLogin = login;
    }

    public void setMailId(String mailId) {
        mMailId = mailId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ChangeMailCategorySyncInfo that = (ChangeMailCategorySyncInfo) o;
        // The id and login are not compared, so two rows for different logins with the same mail,
        // category and flags are equal.
        return Objects.equals(mAddFilter, that.mAddFilter) &&
                Objects.equals(mDropCategory, that.mDropCategory) &&
                Objects.equals(mCategoryName, that.mCategoryName) &&
                Objects.equals(mMailId, that.mMailId);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the four fields equals compares, so equal objects always get equal
        // hashes.
        return Objects.hash(mAddFilter, mCategoryName, mDropCategory, mMailId);
    }
}
