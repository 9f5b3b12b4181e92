/*
 * Holds one money transfer attached to a mail and moves it three ways: ORMLite reads and writes it
 * as a row through the annotated fields, Android passes it between components as a Parcel, and
 * Java serialization carries it whole. The Parcel constructor must read the fields in exactly the
 * order writeToParcel writes them. The owning MailMessageContent can ride along in the parcel, and
 * a one-shot flag lets that owner parcel its attaches without writing itself into them again.
 * equals and hashCode go by the server's transaction id together with the account, not by the
 * local row id.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.database.DatabaseConfig;

/**
 * A money transfer that a mail carries (one row of mails_money_attachments). The transaction
 * fields come from the server as text; the internal state is the app's own progress with the
 * transfer (a cancel the user asked for is kept as TO_CANCEL until the server confirms it).
 */
@DatabaseTable(tableName = AttachMoney.TABLE_NAME)
public class AttachMoney implements Parcelable, Serializable, RawId<Integer> {

    private static final long serialVersionUID = -6290346283187372466L;

    public static final String TABLE_NAME = "mails_money_attachments";
    public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/" + TABLE_NAME);
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;

    /**
     * Stored in int_state. In a parcel it travels as its ordinal and is rebuilt through values(),
     * so reordering the constants changes which state an ordinal names.
     */
    public enum State {
        NEW,
        SENT,
        TO_CANCEL,
        CANCELED
    }

    /**
     * Local row id: 0 until ORMLite assigns one on insert.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int mRowId;

    @DatabaseField(columnName = "account")
    private String mAccount;

    @DatabaseField(columnName = "amount")
    private String mAmount;

    @DatabaseField(columnName = "card_type")
    private String mCardType;

    @DatabaseField(columnName = "currency")
    private String mCurrency;

    @DatabaseField(columnName = "expires")
    private long mExpires;

    @DatabaseField(columnName = "phone")
    private String mPhone;

    /**
     * NEW for every instance built by a constructor, but null after reading a parcel that carried
     * -1.
     */
    @DatabaseField(columnName = "int_state")
    private State mState = State.NEW;

    @DatabaseField(columnName = "tr_id")
    private String mTransactionId;

    @DatabaseField(columnName = "tr_state")
    private String mTransactionState;

    /**
     * Only the id of the content goes into message_content; without a refresh, ORMLite fills in
     * just that id when it reads the row.
     */
    @DatabaseField(columnName = "message_content", foreign = true)
    private MailMessageContent mMessageContent;

    /**
     * Neither stored nor serialized. writeToParcel reads it and then sets it back to true, so a
     * false value holds for one parcel write only. An instance rebuilt by Java deserialization
     * starts with false, because field initializers do not run then.
     */
    private transient boolean mParcelMessageContent = true;

    public AttachMoney() {
    }

    /**
     * A field-by-field copy (the message content is shared, not copied).
     */
    public AttachMoney copy() {
        // The row id is carried over too, so the copy names the same database row as the original.
        AttachMoney copy = new AttachMoney();
        copy.mRowId = mRowId;
        copy.mAccount = mAccount;
        copy.mAmount = mAmount;
        copy.mCardType = mCardType;
        copy.mCurrency = mCurrency;
        copy.mExpires = mExpires;
        copy.mPhone = mPhone;
        copy.mState = mState;
        copy.mTransactionId = mTransactionId;
        copy.mTransactionState = mTransactionState;
        copy.mMessageContent = mMessageContent;
        copy.mParcelMessageContent = mParcelMessageContent;
        return copy;
    }

    protected AttachMoney(Parcel in) {
        mRowId = in.readInt();
        mAccount = in.readString();
        mAmount = in.readString();
        mCardType = in.readString();
        mCurrency = in.readString();
        mExpires = in.readLong();
        mPhone = in.readString();
        int state = in.readInt();
        // -1 is the writer's mark for a null state; any other value indexes values(), so 2 gives
        // TO_CANCEL.
        mState = state >= 0 ? State.values()[state] : null;
        mTransactionId = in.readString();
        mTransactionState = in.readString();
        // The flag byte tells whether a content follows; when it is 0, the content stays null.
        if (in.readByte() != 0) {
            mMessageContent = in.readParcelable(MailMessageContent.class.getClassLoader());
        }
    }

    @Override
    public Integer getGeneratedId() {
        return mRowId;
    }

    @Override
    public void setGeneratedId(Integer id) {
        // A null id turns the row back into an unsaved one (0) instead of failing on unboxing.
        mRowId = id == null ? 0 : id;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getAmount() {
        return mAmount;
    }

    public void setAmount(String amount) {
        mAmount = amount;
    }

    public String getCardType() {
        return mCardType;
    }

    public void setCardType(String cardType) {
        mCardType = cardType;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public void setCurrency(String currency) {
        mCurrency = currency;
    }

    /**
     * Expiry in seconds since the epoch, as the server sends it.
     */
    public long getExpires() {
        return mExpires;
    }

    public void setExpires(long expires) {
        mExpires = expires;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public void setTransactionId(String transactionId) {
        mTransactionId = transactionId;
    }

    public String getTransactionState() {
        return mTransactionState;
    }

    public void setTransactionState(String transactionState) {
        mTransactionState = transactionState;
    }

    public MailMessageContent getMessageContent() {
        return mMessageContent;
    }

    public void setMessageContent(MailMessageContent messageContent) {
        mMessageContent = messageContent;
    }

    /**
     * Whether writeToParcel also writes the owning content; MailMessageContent clears it while it
     * parcels its own money attaches.
     */
    public void setParcelMessageContent(boolean parcelMessageContent) {
        mParcelMessageContent = parcelMessageContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRowId);
        dest.writeString(mAccount);
        dest.writeString(mAmount);
        dest.writeString(mCardType);
        dest.writeString(mCurrency);
        dest.writeLong(mExpires);
        dest.writeString(mPhone);
        // Writes the ordinal, or -1 for null, which is the pair the Parcel constructor decodes.
        dest.writeInt(mState != null ? mState.ordinal() : -1);
        dest.writeString(mTransactionId);
        dest.writeString(mTransactionState);
        // The content is written only when the flag is set and a content exists; the byte written
        // before it tells the reader which case it was.
        boolean withParent = mParcelMessageContent && mMessageContent != null;
        dest.writeByte((byte) (withParent ? 1 : 0));
        if (withParent) {
            dest.writeParcelable(mMessageContent, flags);
        }
        // Resets the one-shot flag, so the next write includes the content again unless a caller
        // clears it first.
        mParcelMessageContent = true;
    }

    public static final Creator<AttachMoney> CREATOR = new Creator<AttachMoney>() {
        @Override
        public AttachMoney createFromParcel(Parcel source) {
            return new AttachMoney(source);
        }

        @Override
        public AttachMoney[] newArray(int size) {
            return new AttachMoney[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachMoney)) {
            return false;
        }
        AttachMoney other = (AttachMoney) o;
        // Row id, state, amounts and phone do not count. A row read again after its state changed
        // still equals the one held in memory. Two attaches that both have a null id and a null
        // account are equal.
        return Objects.equals(mTransactionId, other.mTransactionId)
                && Objects.equals(mAccount, other.mAccount);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return Objects.hash(mTransactionId, mAccount);
    }

    @Override
    public String toString() {
        return "AttachMoney{transactionId='" + mTransactionId + "', state=" + mState
                + ", transactionState='" + mTransactionState + "', amount='" + mAmount + "'}";
    }
}
