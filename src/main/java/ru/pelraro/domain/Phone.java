/*
 * Maps a phone-number row to its contact through a foreign column and exposes the column names and
 * MIME type for a content provider. Equality and hashing depend only on the type and a normalized
 * form of the number that keeps '+' and digits. That form is computed once and cached; id and
 * owning contact are ignored.
 */
package ru.pelraro.domain;

import android.provider.BaseColumns;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.provider.ContactsProvider;

@SuppressWarnings("WeakerAccess")
@DatabaseTable(tableName = Phone.TABLE_NAME)
public class Phone implements Serializable, BaseColumns {
    public static final String TABLE_NAME = "contact_phone";

    public static final String COL_NAME_CONTACT = "contact";
    public static final String COL_NAME_PHONE_NUMBER = "phone_number";
    public static final String COL_NAME_TYPE = "type";
    public static final String URI_PART = "contact_phones";

    public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd."
            + ContactsProvider.Companion.getAuthority() + ".contact_phone";

    static {
        Phone.PROJECTION_MAP.put(COL_NAME_CONTACT, COL_NAME_CONTACT);
        Phone.PROJECTION_MAP.put(COL_NAME_PHONE_NUMBER, COL_NAME_PHONE_NUMBER);
        Phone.PROJECTION_MAP.put(COL_NAME_TYPE, COL_NAME_TYPE);
        Phone.PROJECTION_MAP.put(_ID, _ID);
    }

    private static final long serialVersionUID = -3622411584336898623L;

    @DatabaseField(columnName = _ID, generatedId = true)
    private long mId;
    /**
     * Foreign reference, so ORMLite stores the contact's id in this column.
     */
    @DatabaseField(columnName = COL_NAME_CONTACT, foreign = true)
    private Contact mContact;
    @DatabaseField(columnName = COL_NAME_TYPE, dataType = DataType.INTEGER)
    private int mType;
    @DatabaseField(columnName = COL_NAME_PHONE_NUMBER)
    private String mPhoneNumber;
    /**
     * Cache for getNormalizedPhone, not persisted.
     */
    private String mNormalized;

    public Phone() {
    }

    public Phone(Contact contact, int type, @NonNull String phoneNumber) {
        mContact = contact;
        mType = type;
        mPhoneNumber = phoneNumber;
    }

    public Phone(Contact contact, long id, int type, @NonNull String phoneNumber) {
        this.mContact = contact;
        this.mId = id;
        this.mType = type;
        this.mPhoneNumber = phoneNumber;
    }

    private String nullToEmpty(String phoneNumber) {
        return phoneNumber == null ? "" : phoneNumber;
    }

    /**
     * Two phones match when their type and normalized number match, so "555-0100" and "5550100" of
     * the same type are equal whatever their id or contact.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Phone phone = (Phone) o;

        if (mType != phone.mType) return false;
        return getNormalizedPhone().equals(phone.getNormalizedPhone());
    }

    public Contact getContact() {
        return mContact;
    }

    public long getId() {
        return mId;
    }

    public String getNormalizedPhone() {
        if (mNormalized == null) {
            // Removes every character except '+' and digits: "+1 (555) 010-2030" becomes
            // "+15550102030", and a null number becomes "".
            mNormalized = nullToEmpty(mPhoneNumber).replaceAll("[^+0-9]", "");
        }

        return mNormalized;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public int getType() {
        return mType;
    }

    /**
     * Combines the same two values equals compares, using the usual 31 multiplier.
     */
    @Override
    public int hashCode() {
        int result = mType;
        result = 31 * result + getNormalizedPhone().hashCode();
        return result;
    }
}
