/*
 * Describes one stored new-mail push. The same object is a database row in the "notification"
 * table and a Parcelable that can be passed between components. The parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must change together. Identity
 * (equals, hashCode and the table's unique pair) rests on the message id plus the profile id.
 * accept hands the object to a PushMessageVisitor and returns the visitor's future.
 */
package ru.pelraro.util.push;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.mailbox.cmd.ObservableFuture;

/**
 * A push about a new mail message. It is stored in the "notification" table (the columns the
 * migrations create) so that the notification bar can be rebuilt from the stored pushes.
 */
@DatabaseTable(tableName = "notification")
public class NewMailPush extends PushMessage {

    /**
     * Version stamp of the Java-serialized form; bump it when the serialized fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 2L;

    /**
     * Android rebuilds a Parcelable through a public static CREATOR field, so this must stay
     * public, static and named CREATOR.
     */
    public static final Parcelable.Creator<NewMailPush> CREATOR = new Parcelable.Creator<NewMailPush>() {
        @Override
        public NewMailPush createFromParcel(Parcel in) {
            // Delegates to the parcel constructor, which reads the superclass state first and then
            // this class's fields.
            return new NewMailPush(in);
        }

        @Override
        public NewMailPush[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills it.
            return new NewMailPush[size];
        }
    };

    /**
     * Integer rather than int so that a push not yet inserted has a null id; ORMLite assigns the
     * value on insert.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private Integer mId;
    @DatabaseField(columnName = "subject")
    private String mSubject;
    @DatabaseField(columnName = "snippet")
    private String mSnippet;
    @DatabaseField(columnName = "sender")
    private String mSender;
    /**
     * Together with profile_id (uniqueCombo on both), only one row may hold a given message id for
     * a given account. The same message id under two accounts is still allowed.
     */
    @DatabaseField(columnName = "message_id", uniqueCombo = true)
    private String mMessageId;
    @DatabaseField(columnName = "time")
    private long mTime;
    @DatabaseField(columnName = "folder_id")
    private long mFolderId;
    @DatabaseField(columnName = "has_attachments")
    private boolean mHasAttachments;
    @DatabaseField(columnName = "important")
    private boolean mImportant;
    /**
     * This column, not the superclass field, is what getProfileId reads back, so loaded rows take
     * their profile from here.
     */
    @DatabaseField(columnName = "profile_id", uniqueCombo = true)
    private String mProfile;
    @DatabaseField(columnName = "thread_id")
    private String mThreadId;
    @DatabaseField(columnName = "thread_has_multiple_messages")
    private boolean mThreadHasMultipleMessages;
    @DatabaseField(columnName = "transaction_category")
    private MailItemTransactionCategory mMailCategory = MailItemTransactionCategory.NO_CATEGORIES;
    @DatabaseField(columnName = "push_ack_url")
    private String mPushAckUrl;
    @DatabaseField(columnName = "reply_selected")
    private boolean mReplySelected;
    @DatabaseField(columnName = "last_request_time")
    private long mLastRequestedTime;
    @DatabaseField(columnName = "request_executed_counter")
    private int mRequestExecutedCount;
    @DatabaseField(columnName = "suggested_action")
    private String mSuggestedAction;
    @DatabaseField(columnName = "payment_info")
    private String mPaymentInfo;
    /**
     * A boxed Long so that "no id" survives both the database and the parcel as null.
     */
    @DatabaseField(columnName = "push_me_sdk_push_id")
    private Long mPushMeSdkPushId;
    @DatabaseField(columnName = "custom_subject")
    private String mCustomSubject;
    @DatabaseField(columnName = "custom_sender")
    private String mCustomSender;
    @DatabaseField(columnName = "img_url")
    private String mImgUrl;

    /**
     * ORMLite needs a no-argument constructor to build objects from query rows; the event id
     * passed up is 0.
     */
    public NewMailPush() {
        super(0);
    }

    public NewMailPush(int eventId) {
        super(eventId);
    }

    protected NewMailPush(Parcel in) {
        super(in);
        // readValue is paired with writeValue because the id may be null; readInt could not carry
        // that.
        mId = (Integer) in.readValue(Integer.class.getClassLoader());
        mSubject = in.readString();
        mSnippet = in.readString();
        mSender = in.readString();
        mMessageId = in.readString();
        mTime = in.readLong();
        mFolderId = in.readLong();
        // Booleans travel as ints: writeToParcel writes 1 or 0 and any non-zero value reads back
        // as true.
        mHasAttachments = in.readInt() != 0;
        mImportant = in.readInt() != 0;
        mProfile = in.readString();
        mThreadId = in.readString();
        mThreadHasMultipleMessages = in.readInt() != 0;
        String category = in.readString();
        // A null name (written when the category was null) comes back as NO_CATEGORIES. A name
        // that is not a constant of the enum makes valueOf throw IllegalArgumentException.
        mMailCategory = category == null ? MailItemTransactionCategory.NO_CATEGORIES : MailItemTransactionCategory.valueOf(category);
        mPushAckUrl = in.readString();
        mReplySelected = in.readInt() != 0;
        mLastRequestedTime = in.readLong();
        mRequestExecutedCount = in.readInt();
        mSuggestedAction = in.readString();
        mPaymentInfo = in.readString();
        mPushMeSdkPushId = (Long) in.readValue(Long.class.getClassLoader());
        mCustomSubject = in.readString();
        mCustomSender = in.readString();
        mImgUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes its state first, matching super(in) in the parcel constructor;
        // swapping either order shifts every following read.
        super.writeToParcel(dest, flags);
        dest.writeValue(mId);
        dest.writeString(mSubject);
        dest.writeString(mSnippet);
        dest.writeString(mSender);
        dest.writeString(mMessageId);
        dest.writeLong(mTime);
        dest.writeLong(mFolderId);
        dest.writeInt(mHasAttachments ? 1 : 0);
        dest.writeInt(mImportant ? 1 : 0);
        dest.writeString(mProfile);
        dest.writeString(mThreadId);
        dest.writeInt(mThreadHasMultipleMessages ? 1 : 0);
        // Only the enum name travels; the parcel constructor maps it back with valueOf.
        dest.writeString(mMailCategory == null ? null : mMailCategory.name());
        dest.writeString(mPushAckUrl);
        dest.writeInt(mReplySelected ? 1 : 0);
        dest.writeLong(mLastRequestedTime);
        dest.writeInt(mRequestExecutedCount);
        dest.writeString(mSuggestedAction);
        dest.writeString(mPaymentInfo);
        dest.writeValue(mPushMeSdkPushId);
        dest.writeString(mCustomSubject);
        dest.writeString(mCustomSender);
        dest.writeString(mImgUrl);
    }

    @Override
    public ObservableFuture<Void> accept(@NonNull PushMessageVisitor visitor) {
        // Double dispatch: passing this selects the visitor's NewMailPush overload, whose future
        // is returned.
        return visitor.visit(this);
    }

    public Integer getId() { return mId; }
    public void setId(Integer id) { mId = id; }
    public String getSubject() { return mSubject; }
    public void setSubject(String subject) { mSubject = subject; }
    public String getSnippet() { return mSnippet; }
    public void setSnippet(String snippet) { mSnippet = snippet; }
    public String getSender() { return mSender; }
    public void setSender(String sender) { mSender = sender; }
    public String getMessageId() { return mMessageId; }
    public void setMessageId(String messageId) { mMessageId = messageId; }
    public long getTime() { return mTime; }
    public void setTime(long time) { mTime = time; }
    public long getFolderId() { return mFolderId; }
    public void setFolderId(long folderId) { mFolderId = folderId; }
    public boolean hasAttachments() { return mHasAttachments; }
    /**
     * Returns the same field as hasAttachments.
     */
    public boolean getHasAttachments() { return mHasAttachments; }
    public void setHasAttachments(boolean hasAttachments) { mHasAttachments = hasAttachments; }
    public boolean isImportant() { return mImportant; }
    public void setImportant(boolean important) { mImportant = important; }

    @Override
    public String getProfileId() { return mProfile; }

    @Override
    public void setProfileId(String profileId) {
        // Updates the superclass copy too, so both getters agree after a set. Writing mProfile
        // directly would leave the superclass value stale.
        super.setProfileId(profileId);
        mProfile = profileId;
    }

    public String getThreadId() { return mThreadId; }
    public void setThreadId(String threadId) { mThreadId = threadId; }
    public boolean isThreadHasMultipleMessages() { return mThreadHasMultipleMessages; }
    public void setThreadHasMultipleMessages(boolean value) { mThreadHasMultipleMessages = value; }
    public MailItemTransactionCategory getMailCategory() { return mMailCategory; }
    public void setMailCategory(MailItemTransactionCategory category) { mMailCategory = category; }
    public String getPushAckUrl() { return mPushAckUrl; }
    public void setPushAckUrl(String pushAckUrl) { mPushAckUrl = pushAckUrl; }
    public boolean isReplySelected() { return mReplySelected; }
    public void setReplySelected(boolean replySelected) { mReplySelected = replySelected; }
    public long getLastRequestedTime() { return mLastRequestedTime; }
    public void setLastRequestedTime(long time) { mLastRequestedTime = time; }
    public int getRequestExecutedCount() { return mRequestExecutedCount; }
    public void setRequestExecutedCount(int count) { mRequestExecutedCount = count; }
    public String getSuggestedAction() { return mSuggestedAction; }
    public void setSuggestedAction(String suggestedAction) { mSuggestedAction = suggestedAction; }
    public String getPaymentInfo() { return mPaymentInfo; }
    public void setPaymentInfo(String paymentInfo) { mPaymentInfo = paymentInfo; }
    public Long getPushMeSdkPushId() { return mPushMeSdkPushId; }
    public void setPushMeSdkPushId(Long id) { mPushMeSdkPushId = id; }
    public String getCustomSubject() { return mCustomSubject; }
    public void setCustomSubject(String customSubject) { mCustomSubject = customSubject; }
    public String getCustomSender() { return mCustomSender; }
    public void setCustomSender(String customSender) { mCustomSender = customSender; }
    public String getImgUrl() { return mImgUrl; }
    public void setImgUrl(String imgUrl) { mImgUrl = imgUrl; }

    @Override
    public boolean equals(Object o) {
        // Two pushes are equal when message id and profile match, the same pair the table keeps
        // unique. Other fields such as time or subject may differ. Two null message ids with equal
        // profiles also compare equal, by Objects.equals.
        if (this == o) return true;
        if (!(o instanceof NewMailPush)) return false;
        NewMailPush other = (NewMailPush) o;
        return java.util.Objects.equals(mMessageId, other.mMessageId)
                && java.util.Objects.equals(mProfile, other.mProfile);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the two fields equals compares, so equal pushes land in the same hash
        // bucket.
        return java.util.Objects.hash(mMessageId, mProfile);
    }

    @Override
    public String toString() {
        // Prints identifiers, folder, thread and time only; subject, snippet, sender and URLs are
        // left out.
        return "NewMailPush{id=" + mId + ", messageId='" + mMessageId + "', profile='" + mProfile
                + "', folderId=" + mFolderId + ", threadId='" + mThreadId + "', time=" + mTime + '}';
    }
}
