/*
 * Describes one mail account as a row of the "accounts" table, mapped with OrmLite annotations,
 * and keeps the content-provider URIs and MIME types built from the configured authority. The
 * login is the primary key. The password lives only in memory and takes part in equality and
 * hashing. Copies are made through the copy constructors, switchTransport and mapFrom, each of
 * which carries over a different subset of fields. The refreshed flag is read and written under
 * the instance lock, so threads sharing one profile see a consistent value.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.provider.BaseColumns;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.util.log.Log;

/**
 * The mailbox profile holds the data used for authorization and identification of the user at the mail service.
 * The profile consists of two main fields: <ul> <li>{@link #mLogin} - login</li> <li>{@link #mPassword} - password</li> </ul>
 * The table in the local database is indexed by the login field.
 */

@DatabaseTable(tableName = MailboxProfile.TABLE_NAME)
public class MailboxProfile implements Comparable<MailboxProfile>, Identifier<String>, Serializable, BaseColumns, EntityMapper<MailboxProfile> {
    public static final String IS_SYNCED_ACCOUNT_ACCEPTANCE_PRIVACY_AGREEMENT = "is_synced_account_acceptance_privacy_agreement";
    public static final String ACCOUNT_KEY_USER_TYPE = "account_key_user_type";
    public static final String ACCOUNT_KEY_CLOUD_ACCOUNT_TYPE = "account_key_cloud_account_type";
    public static final String ACCOUNT_KEY_IS_CLOUD_EXISTS = "account_key_is_cloud_exists";
    public static final String ACCOUNT_KEY_IS_CLOUD_FROZEN = "account_key_is_cloud_frozen";
    public static final String ACCOUNT_KEY_IS_CLOUD_OVER_QUOTA = "account_key_is_cloud_overquota";
    public static final String ACCOUNT_KEY_IS_CLOUD_BLOCKED = "account_key_is_cloud_blocked";
    public static final String ACCOUNT_KEY_CLOUD_TOTAL_BYTES = "account_key_cloud_total_bytes";
    public static final String ACCOUNT_KEY_CLOUD_USED_BYTES = "account_key_cloud_used_bytes";
    public static final String ACCOUNT_KEY_CLOUD_USED_MAIL_BYTES = "account_key_cloud_used_mail_bytes";
    public static final String ACCOUNT_KEY_REQUEST_CLOUD_INFO_TIME_MS = "account_key_request_cloud_info_time_ms";
    public static final String ACCOUNT_KEY_FIRST_NAME = "account_key_first_name";
    public static final String ACCOUNT_KEY_LAST_NAME = "account_key_last_name";
    public static final String ACCOUNT_KEY_BOUND_TO_ESIA = "account_key_bound_to_esia";
    public static final String ACCOUNT_KEY_BOUND_TO_VK = "account_key_bound_to_vk";
    public static final String ACCOUNT_KEY_CREATED_VIA_VKC = "account_key_created_via_vkc";
    public static final String ACCOUNT_KEY_TWO_FACTOR_ENABLED = "account_key_two_factor_enabled";
    public static final String ACCOUNT_KEY_SECURITY_INFO = "account_key_security_info";
    public static final String ACCOUNT_KEY_USER_ID = "account_key_user_id";
    public static final String ACCOUNT_KEY_SOCIAL_BIND = "account_key_social_bind";
    public static final String ACCOUNT_KEY_PARENTAL_MODE = "account_key_parental_mode";
    public static final String ACCOUNT_KEY_PARENT_CONTROL_HAS_CHILDREN = "account_key_parent_control_has_children";
    public static final String ACCOUNT_KEY_PARENT_CONTROL_CAN_DISABLE = "account_key_parent_control_can_disable";
    public static final String ACCOUNT_KEY_ADS_DISABLED = "account_key_ads_disabled";
    public static final String ACCOUNT_REG_DATE = "account_reg_date";
    public static final String ACCOUNT_GENDER = "account_gender";
    public static final String ACCOUNT_BIRTHDATE = "account_birthdate";
    public static final String ACCOUNT_CITY_ID = "account_city_id";
    public static final String ACCOUNT_HAS_FILTERS = "account_has_filters";
    public static final String ACCOUNT_HAS_ANY_PHONE = "account_has_any_phone";
    public static final String ACCOUNT_HAS_VERIFIED_PHONE = "account_has_verified_phone";
    public static final String ACCOUNT_HAS_MIGRANT = "account_has_migrant";
    public static final String ACCOUNT_VERIFIED_PHONE_NUMBER = "account_verified_phone_number";
    public static final String ACCOUNT_VERIFIED_PHONE_OPERATOR = "account_verified_phone_operator";
    public static final String ACCOUNT_ACCEPT_RECEIVE_NEWSLETTERS = "accept_receive_newsletter";
    public static final String ACCOUNT_WAS_SELECTED_RECEIVE_NEWSLETTERS = "was_selected_receive_newsletters";
    /**
     * Fixed serial version for the Serializable form, so that serialized profiles stay readable
     * while the class shape is unchanged.
     */
    private static final long serialVersionUID = -1047220546219729049L;
    private static final Log LOG = Log.getLog("MailboxProfile");
    public final static String PASSWORD_FAKE = "SUPER_PUPER_PASSWORD";
    public static final String CONTENT_URI_PATH = "account";
    @SuppressWarnings("UnusedDeclaration")
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority());
    /**
     * MIME type for a set of account rows, while CONTENT_ITEM_TYPE below covers a single row. Both
     * embed the same authority as CONTENT_URI.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + ".accounts";
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + ".accounts";
    public static final String COL_NAME_UNREAD_COUNT = "unread_count";
    public static final String COL_NAME_TRANSPORT_TYPE = "transport_type";
    public static final String KEY = "password";
    public static final String COL_NAME_ACCOUNT_TYPE = "type";
    public static final String COL_NAME_ORDER_NUMBER = "order_number";
    public static final String COL_NAME_THEME = "theme";
    public static final String COL_NAME_SETTINGS_SYNCED = "settings_synced";
    public static final String COL_NAME_DENY_PERSONAL_DATA_PROCESSING = "mail_check_disabled";
    public static final String COL_NAME_ACTIVE_COOKIE = "active_session";
    public static final TransportType DEFAULT_TRANSPORT_TYPE = TransportType.HTTP;
    public static final String TABLE_NAME = "accounts";
    public static final String ID_INDEX = "mailbox_profile_id_index";

    @DatabaseField(columnName = COL_NAME_ORDER_NUMBER)
    private int mOrderNumber;
    @DatabaseField(columnName = COL_NAME_THEME)
    private String mTheme;
    @DatabaseField(columnName = COL_NAME_SETTINGS_SYNCED)
    private boolean mIsSynced;
    @DatabaseField(columnName = COL_NAME_DENY_PERSONAL_DATA_PROCESSING)
    private boolean mMailCheckDisabled;
    /**
     * The login of the mailbox profile is the main identifier of the String type,
     * which can be interpreted as email or other identifier that the user enters for login.
     */
    @DatabaseField(columnName = _ID, id = true, indexName = ID_INDEX)
    private String mLogin;
    /**
     * Password of the mailbox profile. It is not stored in the local database;
     * {@link #clearPassword()} resets it.
     */
    private String mPassword;
    /**
     * Persisted as the enum constant's name (ENUM_STRING), so renaming a TransportType constant
     * breaks reading of existing rows. New objects start as HTTP.
     */
    @DatabaseField(columnName = COL_NAME_TRANSPORT_TYPE, dataType = DataType.ENUM_STRING)
    private TransportType mTransportType = MailboxProfile.DEFAULT_TRANSPORT_TYPE;

    /**
     * No-argument constructor for OrmLite, which instantiates rows reflectively before filling the
     * fields.
     */
    @SuppressWarnings("UnusedDeclaration")
    protected MailboxProfile() {
    }

    /**
     * Set once the profile has been refreshed, see {@link #setRefreshed()}.
     */
    private boolean mRefreshed = false;
    /**
     * Type of account. Predetermined options. {@link ru.pelraro.auth.Authenticator.Type}
     */
    @DatabaseField(columnName = COL_NAME_ACCOUNT_TYPE, dataType = DataType.ENUM_STRING)
    private Authenticator.Type mType;

    /**
     * Creates a profile with no password, which equals() and hashCode() then treat as a null
     * password.
     */
    public MailboxProfile(@NonNull final String login) {
        this(login, null);
    }

    public MailboxProfile(@NonNull final String login, final String password) {
        mLogin = login;
        mPassword = password;
        LOG.v("Creating new MailboxProfile for " + login);
    }

    /**
     * Subclasses overriding this must call super, or mTransportType keeps its old value and
     * switchTransport returns a copy with the wrong transport.
     */
    @CallSuper
    protected void setTransportType(final TransportType transportType) {
        mTransportType = transportType;
    }

    public int getOrderNumber() {
        return mOrderNumber;
    }

    public void setOrderNumber(final int orderNumber) {
        mOrderNumber = orderNumber;
    }

    public String getTheme() {
        return mTheme;
    }

    public void setTheme(final String theme) {
        mTheme = theme;
    }

    public boolean isSynced() {
        return mIsSynced;
    }

    public void setIsSynced(final boolean isSynced) {
        mIsSynced = isSynced;
    }

    public boolean isDenyPersonalDataProcessing() {
        return mMailCheckDisabled;
    }

    public void setMailCheckDisabled(final boolean isDenyPersonalDataProcessing) {
        mMailCheckDisabled = isDenyPersonalDataProcessing;
    }

    /**
     * Leaves this object untouched. If the transport already matches, the same instance is
     * returned; otherwise a full copy, password included, gets the new transport. For example, an
     * HTTP profile switched to IMAP yields a new object, while switching it to HTTP yields itself.
     */
    public MailboxProfile switchTransport(@NonNull final TransportType newTransport) {
        if (newTransport != getTransportType()) {
            final MailboxProfile copy = new MailboxProfile(this);
            copy.setTransportType(newTransport);
            return copy;
        }
        return this;
    }

    public String getLogin() {
        return mLogin;
    }

    @Nullable
    public String getPassword() {
        return mPassword;
    }

    public Authenticator.Type getType() {
        return mType;
    }

    public MailboxProfile setType(final Authenticator.Type type) {
        mType = type;
        return this;
    }

    @NonNull
    public TransportType getTransportType() {
        return mTransportType;
    }

    /**
     * Only the in-memory value is dropped. The login and the other fields stay, but equals() and
     * hashCode() change afterwards.
     */
    public void clearPassword() {
        mPassword = null;
    }

    /**
     * Mixes login and password with the usual 31 multiplier, with null counted as 0. It stays
     * consistent with equals(Object), which compares exactly those two fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getLogin() == null) ? 0 : getLogin().hashCode());
        result = prime * result + ((getPassword() == null) ? 0 : getPassword().hashCode());
        return result;
    }

    /**
     * Two profiles are equal when both login and password match, with null equal only to null.
     * Transport, type and order number are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MailboxProfile)) {
            return false;
        }
        MailboxProfile other = (MailboxProfile) obj;
        if (getLogin() == null) {
            if (other.getLogin() != null) {
                return false;
            }
        } else if (!getLogin().equals(other.getLogin())) {
            return false;
        }
        if (getPassword() == null) {
            if (other.getPassword() != null) {
                return false;
            }
        } else if (!getPassword().equals(other.getPassword())) {
            return false;
        }
        return true;
    }

    /**
     * The login must match exactly. A null password argument matches any stored password, while a
     * non-null one must equal it. Because getLogin() is dereferenced, a profile with a null login
     * throws NullPointerException here.
     */
    public boolean equals(final String login, final String password) {
        return getLogin().equals(login) && (password == null || password.equals(getPassword()));
    }

    @Override
    public String toString() {
        // Only the login, transport and order number are printed. The password is left out of the
        // text.
        return "MailboxProfile@ " + System.identityHashCode(this) + "{"
                + "mLogin='" + getLogin() + '\''
                + ", mTransportType=" + getTransportType()
                + ", mOrderNumber=" + getOrderNumber()
                + '}';
    }

    /**
     * Full copy including the password.
     */
    public MailboxProfile(MailboxProfile from) {
        this(from, true);
    }

    /**
     * Copies login, order number, theme, type, transport and refreshed flag. The synced and
     * mail-check flags keep their defaults of false. With includePassword false the copy's
     * password stays null.
     */
    public MailboxProfile(MailboxProfile from, boolean includePassword) {
        mLogin = from.getLogin();
        if (includePassword) {
            mPassword = from.getPassword();
        }
        mOrderNumber = from.getOrderNumber();
        mTheme = from.getTheme();
        mType = from.getType();
        mTransportType = from.getTransportType();
        mRefreshed = from.isRefreshed();
    }

    /**
     * Synchronized together with setRefreshed so the flag written on one thread is visible on
     * another. The flag can only go from false to true, since no method clears it.
     */
    public synchronized boolean isRefreshed() {
        return mRefreshed;
    }

    public synchronized void setRefreshed() {
        mRefreshed = true;
    }

    /**
     * The login is appended as a path segment after "account/", so a login "user" gives
     * CONTENT_URI followed by "/account/user".
     */
    public static Uri getContentUri(final String email) {
        return Uri.withAppendedPath(CONTENT_URI, CONTENT_URI_PATH + "/" + email);
    }

    public static Uri getContentUri() {
        return Uri.withAppendedPath(CONTENT_URI, CONTENT_URI_PATH);
    }

    /**
     * Sorts ascending by order number. For instance, order numbers 1 and 3 compare negative, so
     * the first profile comes first. Profiles with equal numbers compare as 0 even when logins
     * differ, which does not match equals().
     */
    @Override
    public int compareTo(final MailboxProfile other) {
        return Integer.valueOf(getOrderNumber()).compareTo(other.getOrderNumber());
    }

    @Override
    @Nullable
    public String getId() {
        return mLogin;
    }

    /**
     * Changes the primary-key field itself, so a persisted profile would then refer to a different
     * row.
     */
    @Override
    public void setId(String id) {
        mLogin = id;
    }

    /**
     * Unchecked casts: passing anything other than MailboxProfile throws ClassCastException.
     */
    @Override
    public void mapFrom(Object source, Object val) {
        mapFrom((MailboxProfile) source, (MailboxProfile) val);
    }

    /**
     * Writes into val, not into this. It copies id, type, synced flag, mail-check flag, order
     * number and theme. The password, transport type and refreshed flag of val are left as they
     * were.
     */
    public void mapFrom(MailboxProfile source, MailboxProfile val) {
        val.setId(source.getId());
        val.setType(source.getType());
        val.setIsSynced(source.isSynced());
        val.setMailCheckDisabled(source.isDenyPersonalDataProcessing());
        val.setOrderNumber(source.getOrderNumber());
        val.setTheme(source.getTheme());
    }

    /**
     * Stored by constant name in the transport column, so the names are part of the persisted
     * format.
     */
    public enum TransportType {
        HTTP,
        IMAP
    }
}
