/*
 * Holds the header data of a mail message: ids, addresses, flags, times, metadata strings, colored
 * labels, and an intent creator that builds the view intent from this object. Equality and hashing
 * cover every field, but compare the intent creator only by class and the labels regardless of
 * order. Instances travel through Parcelable, where writeToParcel and the Parcel constructor must
 * keep the same field order, and through Java serialization. compareTo orders by id alone,
 * descending.
 */
package ru.pelraro.logic.header;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.entities.ColoredLabels;
import ru.pelraro.data.entities.MailMessageId;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.header.intent.IntentCreator;

public class HeaderInfo implements Parcelable, MailMessageId, Comparable<HeaderInfo>, Serializable {

    /**
     * A fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 598799735791460596L;

    public static final long UNDEFINED_TIME = -1L;

    private final long mFolderId;

    private final boolean mIsNew;

    private final MailItemTransactionCategory mMailCategory;

    /**
     * compareTo dereferences this id on both headers, so it must not be null there.
     */
    @NonNull
    private final String mId;

    private final String mSubject;

    private final String mFrom;

    private final String mTo;

    private final String mCc;

    private final boolean mHasAttachments;

    private final boolean mIsFlagged;

    private final boolean mIsPinned;

    private final long mTime;

    private final String mAccountName;

    private final String mThreadId;

    private final long mSendDate;

    private final boolean mIsNewsletter;

    private final boolean mIsComparableWithMailMessage;

    private final boolean mSupportMailViewTabletLandscape;

    private final boolean mHasMultipleMessages;

    private final IntentCreator mIntentCreator;

    private final long mReminderTime;

    /**
     * The only non-final field, changed through setMailPaymentsMeta.
     */
    private String mMailPaymentsMeta;

    private final String mGoToActionMeta;

    private final String mEventICSMeta;

    private final String mEventMLMeta;

    /**
     * Stored by reference, and the getter returns that same collection, so changes made through
     * either one show up in equals and hashCode.
     */
    private final Collection<ColoredLabels> mColoredLabels;

    /**
     * Parcelable creator that the platform uses to rebuild instances through the Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Creator<HeaderInfo> CREATOR = new Creator<HeaderInfo>() {
        @Override
        public HeaderInfo createFromParcel(Parcel in) {
            return new HeaderInfo(in);
        }

        @Override
        public HeaderInfo[] newArray(int size) {
            return new HeaderInfo[size];
        }
    };

    /**
     * Values are stored as passed, with no null checks. intentCreator must be non-null for equals
     * and hashCode, and coloredLabels must be non-null for hashCode and writeToParcel.
     */
    public HeaderInfo(String id, String subject, String from, String to, String cc, MailItemTransactionCategory mailCategory, long time, boolean hasAttachments, boolean isFlagged,
                      boolean isPinned, boolean isNew, long folderId, String accountName, String threadId, long sendDate, boolean isNewsletter, boolean isComparableWithMailMessage,
                      boolean supportMailViewTabletLandscape, boolean hasMultipleMessages, IntentCreator intentCreator, long reminderTime, String mailPaymentsMeta,
                      String goToActionMeta, String eventICSMeta, String eventMLMeta, Collection<ColoredLabels> coloredLabels) {
        mId = id;
        mSubject = subject;
        mFrom = from;
        mTo = to;
        mCc = cc;
        mMailCategory = mailCategory;
        mTime = time;
        mHasAttachments = hasAttachments;
        mIsFlagged = isFlagged;
        mIsPinned = isPinned;
        mIsNew = isNew;
        mFolderId = folderId;
        mAccountName = accountName;
        mThreadId = threadId;
        mSendDate = sendDate;
        mIsNewsletter = isNewsletter;
        mIsComparableWithMailMessage = isComparableWithMailMessage;
        mSupportMailViewTabletLandscape = supportMailViewTabletLandscape;
        mHasMultipleMessages = hasMultipleMessages;
        mIntentCreator = intentCreator;
        mReminderTime = reminderTime;
        mMailPaymentsMeta = mailPaymentsMeta;
        mGoToActionMeta = goToActionMeta;
        mEventICSMeta = eventICSMeta;
        mEventMLMeta = eventMLMeta;
        mColoredLabels = coloredLabels;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof HeaderInfo)) return false;
        HeaderInfo that = (HeaderInfo) o;
        // Intent creators count as equal when they share a class, whatever their state. Labels are
        // compared with isEqualCollection, which ignores order but counts duplicates, so [A, B]
        // equals [B, A] while [A, A, B] does not equal [A, B].
        return mHasAttachments == that.mHasAttachments
                && mIsFlagged == that.mIsFlagged
                && mIsPinned == that.mIsPinned
                && mIsNew == that.mIsNew
                && mFolderId == that.mFolderId
                && mSendDate == that.mSendDate
                && mIsNewsletter == that.mIsNewsletter
                && mIsComparableWithMailMessage == that.mIsComparableWithMailMessage
                && mSupportMailViewTabletLandscape == that.mSupportMailViewTabletLandscape
                && mHasMultipleMessages == that.mHasMultipleMessages
                && Objects.equals(mId, that.mId)
                && Objects.equals(mSubject, that.mSubject)
                && Objects.equals(mFrom, that.mFrom)
                && Objects.equals(mTo, that.mTo)
                && Objects.equals(mCc, that.mCc)
                && mMailCategory == that.mMailCategory
                && mTime == that.mTime
                && Objects.equals(mAccountName, that.mAccountName)
                && Objects.equals(mThreadId, that.mThreadId)
                && mIntentCreator.getClass().equals(that.mIntentCreator.getClass())
                && mReminderTime == that.mReminderTime
                && Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta)
                && Objects.equals(mGoToActionMeta, that.mGoToActionMeta)
                && Objects.equals(mEventICSMeta, that.mEventICSMeta)
                && Objects.equals(mEventMLMeta, that.mEventMLMeta)
                && CollectionUtils.isEqualCollection(mColoredLabels, that.mColoredLabels);
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getCc() {
        return mCc;
    }

    public Collection<ColoredLabels> getColoredLabels() {
        return mColoredLabels;
    }

    public String getEventICSMeta() {
        return mEventICSMeta;
    }

    public String getEventMLMeta() {
        return mEventMLMeta;
    }

    public long getFolderId() {
        return mFolderId;
    }

    public String getFrom() {
        return mFrom;
    }

    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    public MailItemTransactionCategory getMailCategory() {
        return mMailCategory;
    }

    @Override
    public String getMailMessageId() {
        return mId;
    }

    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public long getReminderTime() {
        return mReminderTime;
    }

    public long getSendDate() {
        return mSendDate;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getThreadId() {
        return mThreadId;
    }

    public long getTime() {
        return mTime;
    }

    public String getTo() {
        return mTo;
    }

    public IntentCreator getIntentCreator() {
        return mIntentCreator;
    }

    public Intent getViewActivityIntent(Context context) {
        // Delegates to the intent creator and passes this header, so the intent is built from this
        // header's data.
        return mIntentCreator.createIntent(context, this);
    }

    public boolean hasAttachments() {
        return mHasAttachments;
    }

    public boolean hasMultipleMessages() {
        return mHasMultipleMessages;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: the intent creator contributes only its class, and the labels go through
        // a HashSet so that order does not matter. [A, B] and [B, A] hash alike, and so do [A, A,
        // B] and [A, B], which is allowed because unequal objects may share a hash.
        return Objects.hash(mId,
                mSubject,
                mFrom,
                mTo,
                mCc,
                mMailCategory,
                mTime,
                mHasAttachments,
                mIsFlagged,
                mIsPinned,
                mIsNew,
                mFolderId,
                mAccountName,
                mThreadId,
                mSendDate,
                mIsNewsletter,
                mIsComparableWithMailMessage,
                mSupportMailViewTabletLandscape,
                mHasMultipleMessages,
                mIntentCreator.getClass(),
                mReminderTime,
                mMailPaymentsMeta,
                mGoToActionMeta,
                mEventICSMeta,
                mEventMLMeta,
                new HashSet<>(mColoredLabels));
    }

    public boolean isComparableWithMailMessage() {
        return mIsComparableWithMailMessage;
    }

    public boolean isFlagged() {
        return mIsFlagged;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    public boolean isPinned() {
        return mIsPinned;
    }

    public boolean isShowInCustomTabsAvailable() {
        // The answer comes entirely from the intent creator.
        return mIntentCreator.isShowInCustomTabsAvailable();
    }

    /**
     * Changing this value after the header has been put in a hash-based collection changes its
     * hashCode and equality.
     */
    public void setMailPaymentsMeta(String mailPaymentsMeta) {
        mMailPaymentsMeta = mailPaymentsMeta;
    }

    public boolean supportMailViewTabletLandscape() {
        return mSupportMailViewTabletLandscape;
    }

    @Override
    public String toString() {
        // Only the id, subject, new flag, folder id and account name appear; the other fields are
        // left out of the text.
        return "HeaderInfo{"
                + "mId='" + mId + '\''
                + ", mSubject='" + mSubject + '\''
                + ", mIsNew=" + mIsNew
                + ", mFolderId=" + mFolderId
                + ", mAccountName='" + mAccountName + '\''
                + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout and must match the Parcel constructor step for
        // step; the payments meta is not written.
        dest.writeString(mId);
        dest.writeString(mSubject);
        dest.writeString(mFrom);
        dest.writeString(mTo);
        dest.writeString(mCc);
        // A null category is written as -1, since ordinals start at 0, and the reader maps -1 back
        // to null.
        dest.writeInt(mMailCategory != null ? mMailCategory.ordinal() : -1);
        dest.writeLong(mTime);
        // Booleans go out as single bytes, 1 or 0, and are read back as true when the byte is not
        // 0.
        dest.writeByte((byte) (mHasAttachments ? 1 : 0));
        dest.writeByte((byte) (mIsFlagged ? 1 : 0));
        dest.writeByte((byte) (mIsPinned ? 1 : 0));
        dest.writeByte((byte) (mIsNew ? 1 : 0));
        dest.writeLong(mFolderId);
        dest.writeString(mAccountName);
        dest.writeString(mThreadId);
        dest.writeLong(mSendDate);
        dest.writeByte((byte) (mIsNewsletter ? 1 : 0));
        dest.writeByte((byte) (mIsComparableWithMailMessage ? 1 : 0));
        dest.writeByte((byte) (mSupportMailViewTabletLandscape ? 1 : 0));
        dest.writeByte((byte) (mHasMultipleMessages ? 1 : 0));
        // The flags are forwarded, so the intent creator writes itself under the same conditions
        // as this header.
        dest.writeParcelable(mIntentCreator, flags);
        dest.writeLong(mReminderTime);
        dest.writeString(mGoToActionMeta);
        dest.writeString(mEventICSMeta);
        dest.writeString(mEventMLMeta);
        // Copied into an ArrayList so that writeList gets a List, whatever Collection type was
        // stored.
        dest.writeList(new ArrayList<>(mColoredLabels));
    }

    @Override
    public int compareTo(@NonNull HeaderInfo o) {
        // The operands are swapped, so ids sort in descending string order: "b" comes before "a",
        // and "9" before "10", because the comparison is by characters, not numbers. Headers with
        // equal ids compare as 0 even when other fields differ.
        return o.mId.compareTo(mId);
    }

    protected HeaderInfo(Parcel in) {
        mId = in.readString();
        mSubject = in.readString();
        mFrom = in.readString();
        mTo = in.readString();
        mCc = in.readString();
        int tmpMailCategory = in.readInt();
        // The int read here indexes MailItemTransactionCategory.values(), so 2 becomes the third
        // constant, and the enum order must be the same on both sides.
        mMailCategory = tmpMailCategory != -1 ? MailItemTransactionCategory.values()[tmpMailCategory] : null;
        mTime = in.readLong();
        mHasAttachments = in.readByte() != 0;
        mIsFlagged = in.readByte() != 0;
        mIsPinned = in.readByte() != 0;
        mIsNew = in.readByte() != 0;
        mFolderId = in.readLong();
        mAccountName = in.readString();
        mThreadId = in.readString();
        mSendDate = in.readLong();
        mIsNewsletter = in.readByte() != 0;
        mIsComparableWithMailMessage = in.readByte() != 0;
        mSupportMailViewTabletLandscape = in.readByte() != 0;
        mHasMultipleMessages = in.readByte() != 0;
        // The IntentCreator class loader is passed so that the concrete creator class can be found
        // while unparcelling.
        mIntentCreator = in.readParcelable(IntentCreator.class.getClassLoader());
        mReminderTime = in.readLong();
        // Not read from the parcel, so every unparcelled header gets "[]" until
        // setMailPaymentsMeta changes it.
        mMailPaymentsMeta = "[]";
        mGoToActionMeta = in.readString();
        mEventICSMeta = in.readString();
        mEventMLMeta = in.readString();
        // The ColoredLabels class loader resolves the list's elements, and the result is an
        // ArrayList whatever collection the sender held.
        mColoredLabels = in.readArrayList(ColoredLabels.class.getClassLoader());
    }
}
