/*
 * Holds one mail message in three forms: an ORMLite row of the mail_message table, an Android
 * Parcelable, and an item in mail lists that visitors and mark operations act on. The setters for
 * sender, recipients, subject and snippet also fill the derived index columns and, for addresses,
 * the parsed address objects. Values should therefore go through those setters rather than
 * straight into the fields. writeToParcel and the Parcel constructor read and write the same
 * fields in the same order, and labels travel last as a count followed by each label. mapFrom
 * copies one message onto another and is also the copy constructor. equals, hashCode and compareTo
 * define equality over most stored fields and an order by server id.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;

import ru.pelraro.data.cmd.database.DelimiterReplacer;
import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.logic.cmd.Markable;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.DateGroupingInfo;
import ru.pelraro.logic.content.EntityMapper;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.ParsedAddress;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.OrderStatus;
import ru.pelraro.util.log.LogBuilder;

/**
 * Besides its stored fields, the class implements the list-item, markable, order-status and mapper
 * interfaces. Most of those methods are plain reads of one field or an OR of two flags.
 */
@DatabaseTable(tableName = MailMessage.TABLE_NAME)
public class MailMessage implements MailThreadItem<String>, Comparable<MailMessage>, Markable, Parcelable, Serializable, EntityMapper<MailMessage>, OrderStatus {

    private static final long serialVersionUID = -5452403382760463214L;
    /**
     * Prefix that stub() puts before the ids in the metadata text. The Parcel constructor uses its
     * own prefix and a new instance keeps "{default}", so the text shows which path created an
     * instance.
     */
    private static final String MAIL_MSG_META = "{from STUB},";

    static final String CONTENT_URI_PATH = "mail";
    private static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account");
    /**
     * Cap that setSubject applies through getTrimmedValue. A longer subject keeps its first 1000
     * characters and gets "..." added, so a stored subject is at most 1003 characters long.
     */
    public static final int MAX_SUBJECT_LENGTH = 1000;
    public static final String TABLE_NAME = "mail_message";

    public static final String COL_NAME_FOLDER_ID = "mFolder";
    public static final String COL_NAME_MAIL_THREAD = "mail_thread_id";

    public static final String COL_NAME_DATE_SERV = "date";

    public static final String COL_NAME_AUTHOR = "author";
    public static final String COL_NAME_THEME = "theme";
    public static final String COL_NAME_THEME_INDEX = "theme_index";
    public static final String COL_NAME_SNIPPET = "snippet";
    public static final String COL_NAME_SNIPPET_INDEX = "snippet_index";
    public static final String COL_NAME_FROM_FULL = "from_full";
    public static final String COL_NAME_FROM_FULL_INDEX = "from_full_index";
    public static final String COL_NAME_TO_FULL = "to_full";
    public static final String COL_NAME_TO_FULL_INDEX = "to_full_index";
    @Deprecated
    public static final String COL_NAME_CONTENT = "content";
    public static final String COL_NAME_IS_NEW = "is_new";
    public static final String COL_NAME_IS_REPLIED = "is_replied";
    public static final String COL_NAME_IS_FLAGGED = "is_flagged";
    public static final String COL_NAME_HAS_CONTENT = "has_content";
    public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
    public static final String COL_NAME_PRIORITY = "priority";
    public static final String COL_NAME_HAS_ATTACH = "has_attach";
    public static final String COL_NAME_ACCOUNT = "account";

    /**
     * Column for an int of flag bits describing local, not yet synced changes; this class only
     * stores it, and it takes part in equals and hashCode.
     */
    public static final String COL_NAME_LOCAL_CHANGES_BITMASK = "changes";

    public static final String COL_NAME_SEND_DATE = "send_date";

    public static final String COL_NAME_SNOOZE_DATE = "snooze_date";

    public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";

    public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";

    public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";

    public static final String COL_NAME_META_EVENT_ICS = "meta_event_ics";

    public static final String COL_NAME_META_EVENT_ML = "meta_event_ml";

    public static final String COL_NAME_ORDER_STATUS = "order_status";

    public static final String COL_NAME_ORDER_EXTEND_STATUS = "order_extend_status";

    public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";

    public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";

    public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";

    public static final String COL_NAME_IS_OFFICIAL = "is_official";

    public static final String COL_NAME_IS_SENDER_VERIFIED = "is_sender_verified";

    public static final String COL_NAME_CAN_UNSUBSCRIBE = "can_unsubscribe";

    public static final String COL_NAME_LABELS = "message_labels";

    public static final String COL_NAME_IS_ENGLISH = "is_english";
    public static final String COL_NAME_IS_PINNED = "is_pinned";

    public static final String COL_NAME_META_GO_TO_ACTION = "meta_go_to_action";
    public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";

    public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
    public static final String COL_NAME_EXTERNAL_LINK_WARNING = "external_link_warning";

    public static final String COL_NAME_IS_RELEVANT = "is_relevant";

    public static final String COL_NAME_SENDER_HAS_EMOJIS = "sender_has_emojis";
    public static final String COL_NAME_SUBJECT_HAS_EMOJIS = "subject_has_emojis";
    public static final String COL_NAME_SNIPPET_HAS_EMOJIS = "snippet_has_emojis";

    /**
     * Cursor MIME types for a list of rows and for a single row, both built from the same
     * authority that CONTENT_URI uses.
     */
    public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
    public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;

    /**
     * Name of the database index that the account column declares through indexName.
     */
    public static final String ACCOUNT_INDEX = "mail_message_account_index";

    /**
     * Returns the server ids in the same order as the messages, one entry per message, null ids
     * included. The list is presized to the input size.
     */
    public static List<String> extractIds(final List<MailMessage> msgs) {
        final ArrayList<String> ids = new ArrayList<>(msgs.size());
        for (final MailMessage msg : msgs) {
            ids.add(msg.getId());
        }

        return ids;
    }

    public static Uri getContentUri() {
        return getContentUri("any");
    }

    public static Uri getContentUri(final String extraPath) {
        return Uri.withAppendedPath(CONTENT_URI, extraPath + "/" + CONTENT_URI_PATH);
    }

    /**
     * The payments column may not be null. The field starts as "[]", and both the setter and the
     * Parcel constructor fall back to "[]" when given null or empty text.
     */
    @DatabaseField(canBeNull = false, columnName = COL_NAME_META_MAIL_PAYMENTS)
    @NonNull
    private String mMailPaymentsMeta = "[]";

    @DatabaseField(columnName = COL_NAME_META_EVENT_ICS)
    @NonNull
    private String mEventICSMeta = "[]";

    @DatabaseField(columnName = COL_NAME_IS_FLAGGED)
    private boolean mIsFlagged;

    @DatabaseField(canBeNull = false, columnName = COL_NAME_IS_PINNED)
    private boolean mIsPinned;

    /**
     * useGetSet makes ORMLite go through getTo and setTo. A row loaded from the database therefore
     * rebuilds mToFullIndex and mParsedTo, just as a direct call would.
     */
    @DatabaseField(columnName = COL_NAME_TO_FULL, useGetSet = true)
    private String to;

    /**
     * Database-generated row key, stored in the column named "id". The server id lives in the
     * column named "_id" (mId), so the Java and column names are swapped.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    int _id;

    /**
     * Server id of the message. Together with accountName it forms a unique combination, so the
     * same id may appear once per account.
     */
    @DatabaseField(columnName = "_id", dataType = DataType.STRING, uniqueCombo = true)
    private String mId;

    /**
     * Second half of the unique pair with mId. The column is also indexed under ACCOUNT_INDEX.
     */
    @DatabaseField(uniqueCombo = true, columnName = COL_NAME_ACCOUNT, indexName = ACCOUNT_INDEX)
    private String accountName;
    @DatabaseField(columnName = COL_NAME_HAS_ATTACH)
    private boolean mHasAttaches;
    @DatabaseField(columnName = COL_NAME_IS_NEW)
    private boolean mIsNew;
    @DatabaseField(columnName = COL_NAME_IS_FORWARDED)
    private boolean mIsForwarded;
    @DatabaseField(columnName = COL_NAME_IS_REPLIED)
    private boolean mIsReplied;
    @Deprecated
    @DatabaseField(columnName = COL_NAME_AUTHOR)
    private String mAuthor;
    @DatabaseField(columnName = COL_NAME_THEME)
    private String mSubject;
    @DatabaseField(columnName = COL_NAME_THEME_INDEX)
    private String mSubjectIndex;
    @DatabaseField(columnName = COL_NAME_SNIPPET)
    private String mSnippet;
    @DatabaseField(columnName = COL_NAME_SNIPPET_INDEX)
    private String mSnippetIndex;
    /**
     * Stored as epoch milliseconds. It may be null, and getDate and the parcel code each handle
     * that case.
     */
    @DatabaseField(columnName = COL_NAME_DATE_SERV, dataType = DataType.DATE_LONG)
    private Date mDate;
    @DatabaseField(columnName = COL_NAME_FROM_FULL, useGetSet = true)
    private String from;
    @DatabaseField(columnName = COL_NAME_FROM_FULL_INDEX)
    private String mFromFullIndex;
    @DatabaseField(columnName = COL_NAME_TO_FULL_INDEX)
    private String mToFullIndex;
    /**
     * Stored by enum constant name, while the parcel carries the ordinal. Renaming a constant
     * affects stored rows, and reordering constants changes how parceled values are read back.
     */
    @DatabaseField(columnName = COL_NAME_PRIORITY, dataType = DataType.ENUM_STRING)
    private MailPriority mPriority;
    @DatabaseField(columnName = COL_NAME_HAS_CONTENT)
    private boolean mHasContent;
    @DatabaseField(columnName = COL_NAME_FOLDER_ID)
    private long mFolder;
    /**
     * Has no DatabaseField, so it is not stored in the table. It travels in the parcel, and
     * mapFrom copies it only when the source has one.
     */
    private MailboxSearch mMailboxSearch;

    @DatabaseField(columnName = COL_NAME_SEND_DATE)
    private long mSendDate;

    @DatabaseField(columnName = COL_NAME_SNOOZE_DATE)
    private long mSnoozeDate;

    @DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
    private boolean mIsNewsletter;

    @DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
    private boolean mIsMaybePhishing;

    @DatabaseField(columnName = COL_NAME_META_EVENT_ML)
    @NonNull
    private String mEventMLMeta = "[]";

    @DatabaseField(columnName = COL_NAME_META_GO_TO_ACTION)
    @NonNull
    private String mGoToActionMeta = "{}";

    /**
     * Starts as NO_CATEGORIES, but the setter accepts null and the parcel writes null as -1, so
     * readers must allow null.
     */
    @DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
    private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

    @DatabaseField(columnName = COL_NAME_ORDER_STATUS)
    private String mOrderStatus;

    @DatabaseField(columnName = COL_NAME_ORDER_EXTEND_STATUS)
    private String mOrderExtendStatus;

    @DatabaseField(canBeNull = false, columnName = COL_NAME_ATTACHMENTS_COUNT)
    private int mAttachmentsCount;

    @DatabaseField(columnName = COL_NAME_IS_BIMI_MSG)
    private boolean mIsBimiMessage;

    @DatabaseField(columnName = COL_NAME_IS_BIMI_IMPORTANT_MSG)
    private boolean mIsBimiImportantMessage;

    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL)
    private boolean mIsOfficial;

    @DatabaseField(columnName = COL_NAME_IS_OFFICIAL_NEWSLETTER)
    private boolean mIsOfficialNewsletter;

    @DatabaseField(columnName = COL_NAME_IS_SENDER_VERIFIED)
    private boolean mIsSenderVerified;

    @DatabaseField(columnName = COL_NAME_CAN_UNSUBSCRIBE)
    private boolean mCanUnsubscribe;

    @DatabaseField(columnName = COL_NAME_IS_ENGLISH)
    private boolean mIsEnglish;

    @DatabaseField(columnName = COL_NAME_EXTERNAL_LINK_WARNING)
    private boolean mHasExternalLinkWarning;

    @DatabaseField(columnName = COL_NAME_IS_RELEVANT)
    private boolean mIsRelevant;

    @DatabaseField(columnName = COL_NAME_SENDER_HAS_EMOJIS)
    private boolean mIsSenderHasEmojis;

    @DatabaseField(columnName = COL_NAME_SUBJECT_HAS_EMOJIS)
    private boolean mIsSubjectHasEmojis;

    @DatabaseField(columnName = COL_NAME_SNIPPET_HAS_EMOJIS)
    private boolean mIsSnippetHasEmojis;

    /**
     * Transient and not a database field; it is also not written to the parcel. A message read
     * from a parcel or loaded from the table starts with the immutable empty list, so replace the
     * list through setAttaches rather than adding to it.
     */
    @NonNull
    private transient List<AttachInformation> mAttaches = Collections.emptyList();

    @DatabaseField(columnName = COL_NAME_LOCAL_CHANGES_BITMASK)
    private int mLocalChangesBitmask = 0;

    /**
     * Thread id, which may be null. equals and hashCode both treat null as a distinct value.
     */
    @DatabaseField(columnName = COL_NAME_MAIL_THREAD)
    @Nullable
    private String mMailThreadId;

    /**
     * Neither stored, parceled, copied by mapFrom nor compared in equals. It lives only on this
     * instance.
     */
    private DateGroupingInfo mGroupingInfo;

    /**
     * Transient text describing where the instance came from and which ids it had. compareTo
     * carries it into NonComparableMessageException for diagnostics.
     */
    private transient String mMetaData = "{default}";

    // Index of a label to leave out on the next write to a parcel, -1 for none
    private int mSkipTagsIndexParcel = -1;

    /**
     * Rebuilt from the raw text on each setFrom. The constructor starts it from null so that it is
     * never null after construction.
     */
    private ParsedAddress mParsedFrom;

    private ParsedAddress mParsedTo;

    public int getLocalChangesBitmask() {
        return mLocalChangesBitmask;
    }

    public void setLocalChangesBitmask(final int bitmask) {
        this.mLocalChangesBitmask = bitmask;
    }

    public boolean hasContent() {
        return this.mHasContent;
    }

    public void setHasContent(final boolean yesNo) {
        this.mHasContent = yesNo;
    }

    @Override
    public boolean hasAttach() {
        return this.mHasAttaches;
    }

    public void setHasAttaches(final boolean hasAttach) {
        this.mHasAttaches = hasAttach;
    }

    @Override
    public String getSnippet() {
        return this.mSnippet;
    }

    public void setSnippet(final String msgShot) {
        this.mSnippet = msgShot;
        // The snippet is stored as given, but its index first loses everything from the last space
        // onward and then goes through DelimiterReplacer. For example, "see you tomor" is indexed
        // from "see you".
        mSnippetIndex = DelimiterReplacer.INSTANCE.normalize(trimLastSpace(msgShot));
    }

    @Override
    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
        mToFullIndex = DelimiterReplacer.INSTANCE.normalize(to);
        // The parsed form is built from the same raw text that was just stored, so getTo and
        // getParsedTo stay in step.
        mParsedTo = new ParsedAddress(this.to);
    }

    @Override
    public String getFrom() {
        return this.from;
    }

    public void setFrom(String from) {
        this.from = from;
        mFromFullIndex = DelimiterReplacer.INSTANCE.normalize(from);
        mParsedFrom = new ParsedAddress(this.from);
    }

    @Override
    public Date getDate() {
        // Returns a fresh Date each time, so callers cannot change the stored one. A missing date
        // comes back as epoch 0, not null.
        return new Date(this.mDate != null ? this.mDate.getTime() : 0);
    }

    @Override
    public long getSendDate() {
        return mSendDate;
    }

    public void setSendDate(long sendDate) {
        mSendDate = sendDate;
    }

    @Override
    public MailPriority getPriority() {
        return this.mPriority;
    }

    public void setPriority(final MailPriority priority) {
        this.mPriority = priority;
    }

    public void setDate(Date date) {
        // Copies the milliseconds into a new Date, so later changes to the argument do not reach
        // this message. The argument must not be null.
        this.mDate = new Date(date.getTime());
    }

    @Override
    public String getId() {
        return this.mId;
    }

    @Override
    public void setId(final String uid) {
        this.mId = uid;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    @Override
    public boolean isFlagged() {
        return this.mIsFlagged;
    }

    @Override
    public boolean isPinned() {
        return this.mIsPinned;
    }

    @Override
    public void setFlagged(final boolean isImportant) {
        this.mIsFlagged = isImportant;
    }

    @Override
    public void setPinned(final boolean isPinned) {
        this.mIsPinned = isPinned;
    }

    @Override
    public boolean isForwarded() {
        return this.mIsForwarded;
    }

    public void setForwarded(final boolean isForwarded) {
        this.mIsForwarded = isForwarded;
    }

    @Override
    public boolean isReplied() {
        return this.mIsReplied;
    }

    public void setReplied(final boolean isReplied) {
        this.mIsReplied = isReplied;
    }

    @Override
    public boolean isUnread() {
        return this.mIsNew;
    }

    @Override
    public void setUnread(final boolean isNew) {
        this.mIsNew = isNew;
    }

    @Override
    public long getFolderId() {
        return this.mFolder;
    }

    public MailboxSearch getMailboxSearch() {
        return mMailboxSearch;
    }

    public void setMailboxSearch(final MailboxSearch mailboxSearch) {
        mMailboxSearch = mailboxSearch;
    }

    public void setFolderId(final long folder) {
        this.mFolder = folder;
    }

    @Deprecated
    public String getAuthor() {
        return this.mAuthor;
    }

    @Deprecated
    public void setAuthor(String author) {
        mAuthor = author;
    }

    @Override
    public String getSubject() {
        return this.mSubject;
    }

    String getSubjectIndex() {
        return mSubjectIndex;
    }

    public void setSubject(final String subject) {
        // Trimming happens before both fields are set, so the index is built from the possibly
        // shortened subject, including its "..." suffix.
        String subj = getTrimmedValue(subject);
        this.mSubject = subj;
        mSubjectIndex = DelimiterReplacer.INSTANCE.normalize(subj);
    }

    @Nullable
    @Override
    public String getMailThreadId() {
        return mMailThreadId;
    }

    public void setMailThreadId(@Nullable final String mailMessageId) {
        this.mMailThreadId = mailMessageId;
    }

    @Override
    public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
        // The cast is unchecked. The caller's type argument must match what visitMailMessage
        // returns for this visitor.
        return (T) visitor.visitMailMessage(this);
    }

    @Override
    public boolean isThreadRepresentation() {
        return false;
    }

    @Override
    public String getReadMarkableFieldName() {
        // The three markable methods return the column names that mark operations write for read
        // state, flag and pin. Note that read state lives in is_new, and isUnread reads that same
        // flag.
        return COL_NAME_IS_NEW;
    }

    @Override
    public String getFlagMarkableFieldName() {
        return COL_NAME_IS_FLAGGED;
    }

    @Override
    public String getPinMarkableFieldName() {
        return COL_NAME_IS_PINNED;
    }

    /**
     * Starts both parsed addresses from null so that they are non-null even before setFrom or
     * setTo runs. The copy and parcel constructors do not call this one and set them in their own
     * way.
     */
    public MailMessage() {
        mParsedFrom = new ParsedAddress(null);
        mParsedTo = new ParsedAddress(null);
    }

    @Override
    public int compareTo(@NonNull final MailMessage msg) {
        try {
            // Compares the other id against this one, which reverses the natural order, so sorting
            // puts larger ids first by string comparison. For example, with ids "a" and "b",
            // "b".compareTo("a") is 1, so "a" sorts after "b". A null id on either side raises
            // NonComparableMessageException carrying the other message's metadata.
            return msg.getId().compareTo(getId());
        } catch (final NullPointerException npe) {
            throw new NonComparableMessageException(npe, msg.getMetaData());
        }
    }

    /**
     * Wraps the NullPointerException from compareTo together with the metadata text. Its toString
     * joins the class, the cause message and the metadata.
     */
    private static class NonComparableMessageException extends RuntimeException {
        private static final long serialVersionUID = -3111472158066110531L;
        @NonNull
        private final RuntimeException mCause;
        private final String mMetaData;

        private NonComparableMessageException(@NonNull final RuntimeException cause, String metaData) {
            mCause = cause;
            mMetaData = metaData;
        }

        @NonNull
        @Override
        public String toString() {
            return String.valueOf(NonComparableMessageException.class) + " Cause : " + mCause.getMessage() + " MetaData : " + mMetaData;
        }
    }

    @Override
    public Integer getGeneratedId() {
        return this._id;
    }

    @Override
    public void setGeneratedId(final Integer id) {
        this._id = id;
    }

    @Override
    public String getMailMessageId() {
        return this.getId();
    }

    @NonNull
    @Override
    public Collection<MessageLabel> getLabels() {
        // Returns the live collection, not a copy. Changes made through it alter this message's
        // labels, and those of any message that shares the collection after mapFrom.
        return mLabels;
    }

    public void setLabels(@NonNull Collection<MessageLabel> labels) {
        this.mLabels = labels;
    }

    @Override
    public Collection<ColoredLabels> getWholeColoredLabels() {
        // Builds a new list on each call, so changes to the result do not touch mLabels.
        return new ArrayList<>(getLabels());
    }

    /**
     * eager makes ORMLite load the labels together with the message. The field starts as an empty
     * HashSet, and the Parcel constructor replaces it.
     */
    @ForeignCollectionField(columnName = COL_NAME_LABELS, eager = true)
    @NonNull
    private Collection<MessageLabel> mLabels = new HashSet<>();

    /**
     * Finds the position by identity (==), not equals, walking the collection in its iteration
     * order. Given iteration order [a, b, c] and b, it returns 1; a missing object gives -1.
     */
    private static <T> int indexOf(Collection<T> col, T obj) {
        int res = 0;
        for (T item : col) {
            if (item == obj) {
                return res;
            }
            res++;
        }
        return -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field in one method without the other shifts every later read.
     */
    MailMessage(final Parcel parcel) {
        _id = parcel.readInt();
        mId = parcel.readString();
        // The metadata is built here from the two ids just read, so later failures in compareTo
        // can name this message.
        mMetaData = "{from PARCELABLE}," + "server_id = " + mId + "; db_id = " + _id + ";";
        this.accountName = parcel.readString();
        this.mIsFlagged = parcel.readByte() != 0;
        this.mIsPinned = parcel.readByte() != 0;
        this.mHasAttaches = parcel.readByte() != 0;
        this.mIsNew = parcel.readByte() != 0;
        this.mIsForwarded = parcel.readByte() != 0;
        this.mIsReplied = parcel.readByte() != 0;
        this.mAuthor = parcel.readString();
        this.mSubject = parcel.readString();
        this.mSubjectIndex = parcel.readString();
        this.mSnippet = parcel.readString();
        this.mSnippetIndex = parcel.readString();
        final long dateLong = parcel.readLong();
        // -1 is the marker that writeToParcel uses for a missing date.
        this.mDate = (dateLong == -1L) ? null : new Date(dateLong);

        // setFrom rebuilds mParsedFrom. The index it also computes is then replaced by the
        // parceled value on the next step, and the same two-step pattern is used for the
        // recipients.
        setFrom(parcel.readString());

        mFromFullIndex = parcel.readString();

        setTo(parcel.readString());

        mToFullIndex = parcel.readString();

        final int priority = parcel.readInt();
        // -1 means no priority; any other value is used as an ordinal into MailPriority.values().
        this.mPriority = (priority == -1) ? null : MailPriority.values()[priority];
        this.mHasContent = parcel.readByte() != 0;
        this.mFolder = parcel.readLong();
        this.mLocalChangesBitmask = parcel.readInt();
        this.mMailThreadId = parcel.readString();
        // Loaded with MailboxSearch's own class loader, matching the writeParcelable call with
        // flags 0 on the writing side.
        mMailboxSearch = parcel.readParcelable(MailboxSearch.class.getClassLoader());
        final int transactionCategoryId = parcel.readInt();
        // Same -1 convention as the priority, so a null category survives the round trip as null.
        this.mTransactionCategory = (transactionCategoryId == -1) ? null : MailItemTransactionCategory.values()[transactionCategoryId];

        this.mSendDate = parcel.readLong();
        this.mSnoozeDate = parcel.readLong();
        this.mIsNewsletter = parcel.readByte() != 0;
        this.mIsMaybePhishing = parcel.readByte() != 0;
        String mailPayments = parcel.readString();
        // The three meta strings fall back to "[]" when the parcel holds null. The go-to-action
        // meta below falls back to "{}".
        this.mMailPaymentsMeta = (mailPayments == null) ? "[]" : mailPayments;
        String eventICS = parcel.readString();
        this.mEventICSMeta = (eventICS == null) ? "[]" : eventICS;
        String eventML = parcel.readString();
        this.mEventMLMeta = (eventML == null) ? "[]" : eventML;
        this.mOrderStatus = parcel.readString();
        this.mOrderExtendStatus = parcel.readString();
        this.mAttachmentsCount = parcel.readInt();
        this.mIsBimiMessage = parcel.readByte() != 0;
        this.mIsBimiImportantMessage = parcel.readByte() != 0;
        this.mIsOfficial = parcel.readByte() != 0;
        this.mIsOfficialNewsletter = parcel.readByte() != 0;
        this.mIsSenderVerified = parcel.readByte() != 0;
        this.mCanUnsubscribe = parcel.readByte() != 0;
        // writeToParcel always writes -1 here, so a message read from a parcel starts with no
        // pending label skip.
        this.mSkipTagsIndexParcel = parcel.readInt();
        String goToMeta = parcel.readString();
        this.mGoToActionMeta = (goToMeta == null) ? "{}" : goToMeta;

        // Labels sit between the go-to-action meta and the language flag. The later flags are read
        // only after all the labels have been consumed.
        readLabelsFromParcel(parcel);
        mIsEnglish = parcel.readByte() != 0;
        mHasExternalLinkWarning = parcel.readByte() != 0;
        mIsRelevant = parcel.readByte() != 0;
        mIsSenderHasEmojis = parcel.readByte() != 0;
        mIsSubjectHasEmojis = parcel.readByte() != 0;
        mIsSnippetHasEmojis = parcel.readByte() != 0;
    }

    /**
     * Replaces the collection with a new HashSet and reads as many labels as the count that
     * precedes them. A count of zero leaves an empty set.
     */
    private void readLabelsFromParcel(Parcel parcel) {
        mLabels = new HashSet<>();
        int labelCount = parcel.readInt();
        for (int i = 0; i < labelCount; ++i) {
            MessageLabel label = parcel.readParcelable(MessageLabel.class.getClassLoader());
            // Points each label back at this new message, because the parcel carries the labels
            // separately from their owner.
            label.setMessage(this);
            mLabels.add(label);
        }
    }

    /**
     * Writes a list copy of the labels, so removing the skipped entry never touches mLabels. The
     * copy follows the set's iteration order, which matches the index that indexOf recorded as
     * long as the set has not changed since.
     */
    private void writeLabelsToParcel(Parcel parcel, int flags) {
        List<MessageLabel> labels = new ArrayList<>(mLabels);
        if (mSkipTagsIndexParcel >= 0) {
            // The argument is an int, so this is List.remove by position, not by element.
            labels.remove(mSkipTagsIndexParcel);
            // Cleared after one use, so only the next write leaves out the label and later writes
            // include all labels again.
            mSkipTagsIndexParcel = -1;
        }
        parcel.writeInt(labels.size());

        for (MessageLabel label : labels) {
            boolean parentLeftRef = label.getParcelParent();
            // The label's parcel-parent flag is off only while this label is written and is
            // restored right after, so the label's own state is unchanged once the write returns.
            label.setParcelParent(false);
            parcel.writeParcelable(label, flags);
            label.setParcelParent(parentLeftRef);
        }
    }

    /**
     * Records the label's position by identity for the next writeToParcel. If the label is not in
     * the collection the index becomes -1, and nothing is skipped.
     */
    public void setSkipTagsIndexParcel(MessageLabel meta) {
        mSkipTagsIndexParcel = indexOf(mLabels, meta);
    }

    String getSnippetIndex() {
        return mSnippetIndex;
    }

    public String getMetaData() {
        return mMetaData;
    }

    public void setMetaData(String metaData) {
        this.mMetaData = metaData;
    }

    /**
     * Builds an empty message whose metadata notes that it came from here. Since no ids are set
     * yet, the text reads "server_id = null; db_id = 0;".
     */
    public static MailMessage stub() {
        final MailMessage msg = new MailMessage();
        msg.setMetaData(MAIL_MSG_META + "server_id = " + msg.getId() + "; db_id = " + msg.getGeneratedId() + ";");
        return msg;
    }

    /**
     * Cuts the text at its last space and drops the space and everything after it. "one two three"
     * becomes "one two"; text without a space, and null, come back unchanged.
     */
    private String trimLastSpace(final String message) {
        if (null != message) {
            final int lastSpaceIndex = message.lastIndexOf(" ");
            if (-1 != lastSpaceIndex) {
                return message.substring(0, lastSpaceIndex);
            }
        }
        return message;
    }

    @Nullable
    @Override
    public DateGroupingInfo getGroupingInfo() {
        return mGroupingInfo;
    }

    @Override
    public void setGroupingInfo(@Nullable final DateGroupingInfo groupingInfo) {
        mGroupingInfo = groupingInfo;
    }

    /**
     * Android uses this creator to rebuild messages from a parcel; it calls the package-private
     * Parcel constructor.
     */
    public static final Parcelable.Creator<MailMessage> CREATOR = new Parcelable.Creator<MailMessage>() {
        @Override
        public MailMessage createFromParcel(final Parcel parcel) {
            return new MailMessage(parcel);
        }

        @Override
        public MailMessage[] newArray(final int size) {
            return new MailMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        // The write order here is the contract that the Parcel constructor reads back. Both
        // methods must change together.
        parcel.writeInt(this._id);
        parcel.writeString(this.mId);
        parcel.writeString(this.accountName);
        parcel.writeByte((byte) (this.mIsFlagged ? 1 : 0));
        parcel.writeByte((byte) (this.mIsPinned ? 1 : 0));
        parcel.writeByte((byte) (this.mHasAttaches ? 1 : 0));
        parcel.writeByte((byte) (this.mIsNew ? 1 : 0));
        parcel.writeByte((byte) (this.mIsForwarded ? 1 : 0));
        parcel.writeByte((byte) (this.mIsReplied ? 1 : 0));
        parcel.writeString(this.mAuthor);
        parcel.writeString(this.mSubject);
        parcel.writeString(mSubjectIndex);
        parcel.writeString(this.mSnippet);
        parcel.writeString(mSnippetIndex);
        // A missing date is written as -1, which the reader turns back into null.
        parcel.writeLong(this.mDate != null ? this.mDate.getTime() : -1L);

        parcel.writeString(this.from);

        parcel.writeString(mFromFullIndex);

        parcel.writeString(this.to);

        parcel.writeString(mToFullIndex);
        // Priority and transaction category go out as ordinals, with -1 for null.
        parcel.writeInt(this.mPriority == null ? -1 : this.mPriority.ordinal());
        parcel.writeByte((byte) (this.mHasContent ? 1 : 0));
        parcel.writeLong(this.mFolder);
        parcel.writeInt(this.mLocalChangesBitmask);
        parcel.writeString(this.mMailThreadId);
        parcel.writeParcelable(this.mMailboxSearch, 0);
        parcel.writeInt(mTransactionCategory == null ? -1 : mTransactionCategory.ordinal());
        parcel.writeLong(this.mSendDate);
        parcel.writeLong(this.mSnoozeDate);
        parcel.writeByte((byte) (this.mIsNewsletter ? 1 : 0));
        parcel.writeByte((byte) (this.mIsMaybePhishing ? 1 : 0));
        parcel.writeString(this.mMailPaymentsMeta);
        parcel.writeString(this.mEventICSMeta);
        parcel.writeString(this.mEventMLMeta);
        parcel.writeString(this.mOrderStatus);
        parcel.writeString(this.mOrderExtendStatus);
        parcel.writeInt(this.mAttachmentsCount);
        parcel.writeByte((byte) (this.mIsBimiMessage ? 1 : 0));
        parcel.writeByte((byte) (this.mIsBimiImportantMessage ? 1 : 0));
        parcel.writeByte((byte) (this.mIsOfficial ? 1 : 0));
        parcel.writeByte((byte) (this.mIsOfficialNewsletter ? 1 : 0));
        parcel.writeByte((byte) (this.mIsSenderVerified ? 1 : 0));
        parcel.writeByte((byte) (this.mCanUnsubscribe ? 1 : 0));
        // The skip-label index is always sent as -1. Skipping is applied only on this side, by
        // writeLabelsToParcel.
        parcel.writeInt(-1);
        parcel.writeString(this.mGoToActionMeta);
        // Labels must stay in this slot, after the go-to-action meta and before the remaining
        // flags, to match the reader.
        writeLabelsToParcel(parcel, flags);
        parcel.writeByte((byte) (this.mIsEnglish ? 1 : 0));
        parcel.writeByte((byte) (this.mHasExternalLinkWarning ? 1 : 0));
        parcel.writeByte((byte) (this.mIsRelevant ? 1 : 0));
        parcel.writeByte((byte) (this.mIsSenderHasEmojis ? 1 : 0));
        parcel.writeByte((byte) (this.mIsSubjectHasEmojis ? 1 : 0));
        parcel.writeByte((byte) (this.mIsSnippetHasEmojis ? 1 : 0));
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof MailMessage)) {
            return false;
        }
        final MailMessage other = (MailMessage) obj;
        if (this.accountName == null) {
            if (other.accountName != null) {
                return false;
            }
        } else if (!this.accountName.equals(other.accountName)) {
            return false;
        }
        if (this.mAuthor == null) {
            if (other.mAuthor != null) {
                return false;
            }
        } else if (!this.mAuthor.equals(other.mAuthor)) {
            return false;
        }
        if (this.mDate == null) {
            if (other.mDate != null) {
                return false;
            }
        } else if (!this.mDate.equals(other.mDate)) {
            return false;
        }
        if (this.mHasAttaches != other.mHasAttaches) {
            return false;
        }
        if (this.mFolder != other.mFolder) {
            return false;
        }

        if (this.from == null) {
            if (other.from != null) {
                return false;
            }
        } else if (!this.from.equals(other.from)) {
            return false;
        }

        if (this.mMailThreadId == null) {
            if (other.mMailThreadId != null) {
                return false;
            }
        } else if (!this.mMailThreadId.equals(other.mMailThreadId)) {
            return false;
        }
        if (this.mId == null) {
            if (other.mId != null) {
                return false;
            }
        } else if (!this.mId.equals(other.mId)) {
            return false;
        }
        if (this.mIsFlagged != other.mIsFlagged) {
            return false;
        }
        if (this.mIsPinned != other.mIsPinned) {
            return false;
        }
        if (this.mIsForwarded != other.mIsForwarded) {
            return false;
        }
        if (this.mIsNew != other.mIsNew) {
            return false;
        }
        if (this.mIsReplied != other.mIsReplied) {
            return false;
        }
        if (this.mPriority != other.mPriority) {
            return false;
        }
        if (this.mTransactionCategory != other.mTransactionCategory) {
            return false;
        }
        if (this.mIsNewsletter != other.mIsNewsletter) {
            return false;
        }
        if (this.mIsMaybePhishing != other.mIsMaybePhishing) {
            return false;
        }
        if (this.getSubject() == null) {
            if (other.getSubject() != null) {
                return false;
            }
        } else if (!getSubject().equals(other.getSubject())) {
            return false;
        }
        if (this.getLocalChangesBitmask() != other.getLocalChangesBitmask()) {
            return false;
        }
        if (mSnoozeDate != other.mSnoozeDate) {
            return false;
        }
        if (!Objects.equals(mOrderStatus, other.mOrderStatus)) {
            return false;
        }
        if (!Objects.equals(mOrderExtendStatus, other.mOrderExtendStatus)) {
            return false;
        }
        if (mAttachmentsCount != other.mAttachmentsCount) {
            return false;
        }
        // Attachment lists compare by List.equals, so order matters. A list set through
        // setAttaches and the empty default differ unless the set list is empty.
        if (!Objects.equals(mAttaches, other.mAttaches)) {
            return false;
        }
        if (mIsSenderVerified != other.mIsSenderVerified) {
            return false;
        }
        if (mCanUnsubscribe != other.mCanUnsubscribe) {
            return false;
        }
        if (mIsBimiMessage != other.mIsBimiMessage) {
            return false;
        }
        if (mIsBimiImportantMessage != other.mIsBimiImportantMessage) {
            return false;
        }
        if (mIsOfficial != other.mIsOfficial) {
            return false;
        }
        if (mIsOfficialNewsletter != other.mIsOfficialNewsletter) {
            return false;
        }
        // isEqualCollection ignores order but counts duplicates. Label collections of different
        // types with the same elements are still equal.
        if (!CollectionUtils.isEqualCollection(mLabels, other.mLabels)) {
            return false;
        }
        if (mIsEnglish != other.mIsEnglish) {
            return false;
        }
        if (!Objects.equals(mEventICSMeta, other.mEventICSMeta)) {
            return false;
        }
        if (!Objects.equals(mEventMLMeta, other.mEventMLMeta)) {
            return false;
        }
        if (!Objects.equals(mMailPaymentsMeta, other.mMailPaymentsMeta)) {
            return false;
        }

        if (!Objects.equals(mGoToActionMeta, other.mGoToActionMeta)) {
            return false;
        }
        if (mIsRelevant != other.mIsRelevant) {
            return false;
        }
        if (mHasExternalLinkWarning != other.mHasExternalLinkWarning) {
            return false;
        }
        if (mIsSenderHasEmojis != other.mIsSenderHasEmojis) {
            return false;
        }
        if (mIsSubjectHasEmojis != other.mIsSubjectHasEmojis) {
            return false;
        }
        return mIsSnippetHasEmojis == other.mIsSnippetHasEmojis;
    }

    /**
     * The no-argument constructor does not run here, so the parsed addresses come straight from
     * the source. The labels collection and the parsed address objects end up shared with the
     * source rather than copied.
     */
    public MailMessage(final MailMessage mailMessage) {
        mapFrom(mailMessage, this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + (this.accountName == null ? 0 : this.accountName.hashCode());
        result = prime * result
                + (this.mAuthor == null ? 0 : this.mAuthor.hashCode());
        result = prime * result
                + (this.mDate == null ? 0 : this.mDate.hashCode());
        result = prime * result + (this.mHasAttaches ? 1231 : 1237);
        result = prime * result
                + (this.from == null ? 0 : this.from.hashCode());
        result = prime * result + (this.mId == null ? 0 : this.mId.hashCode());
        result = prime * result + (this.mIsFlagged ? 1231 : 1237);
        result = prime * result + (this.mIsPinned ? 1231 : 1237);
        result = prime * result + (this.mIsForwarded ? 1231 : 1237);
        result = prime * result + (this.mIsNew ? 1231 : 1237);
        result = prime * result + (this.mIsReplied ? 1231 : 1237);
        // Folds the 64-bit folder id into an int by XOR-ing its high half into its low half.
        // Snooze date below uses the same folding.
        result = prime * result + (int) (this.mFolder ^ this.mFolder >>> 32);
        result = prime * result + (this.mPriority == null ? 0 : this.mPriority.hashCode());
        result = prime * result + (this.getSubject() == null ? 0 : this.getSubject().hashCode());
        result = prime * result + (this.mMailThreadId == null ? 0 : this.mMailThreadId.hashCode());
        // The shift by 31 leaves only the sign bit. Any negative bitmask therefore has its lowest
        // bit flipped before mixing, for example -2 becomes -1.
        result = prime * result + (this.mLocalChangesBitmask ^ this.mLocalChangesBitmask >>> 31);
        result = prime * result + (this.mTransactionCategory == null ? 0 : this.mTransactionCategory.hashCode());
        result = prime * result + (this.mIsNewsletter ? 1231 : 1237);
        result = prime * result + (this.mIsMaybePhishing ? 1231 : 1237);
        result = prime * result + (int) (this.mSnoozeDate ^ this.mSnoozeDate >>> 32);
        result = prime * result + mMailPaymentsMeta.hashCode();
        result = prime * result + mEventICSMeta.hashCode();
        result = prime * result + mEventMLMeta.hashCode();
        result = prime * result + Objects.hashCode(mOrderStatus);
        result = prime * result + Objects.hashCode(mOrderExtendStatus);
        result = prime * result + mAttachmentsCount;
        result = prime * result + Objects.hashCode(mAttaches);
        result = prime * result + (mIsBimiMessage ? 1231 : 1237);
        result = prime * result + (mIsBimiImportantMessage ? 1231 : 1237);
        result = prime * result + (mIsOfficial ? 1231 : 1237);
        result = prime * result + (mIsOfficialNewsletter ? 1231 : 1237);
        result = prime * result + (mIsEnglish ? 1231 : 1237);
        result = prime * result + (mIsSenderVerified ? 1231 : 1237);
        result = prime * result + (mCanUnsubscribe ? 1231 : 1237);
        result = prime * result + Objects.hashCode(mLabels);
        result = prime * result + Objects.hashCode(mGoToActionMeta);
        result = prime * result + (mHasExternalLinkWarning ? 1231 : 1237);
        result = prime * result + (mIsRelevant ? 1231 : 1237);
        result = prime * result + (mIsSenderHasEmojis ? 1231 : 1237);
        result = prime * result + (mIsSubjectHasEmojis ? 1231 : 1237);
        result = prime * result + (mIsSnippetHasEmojis ? 1231 : 1237);
        return result;
    }

    @NonNull
    @Override
    public String getGoToActionMeta() {
        return mGoToActionMeta;
    }

    public void setGoToActionMeta(@NonNull final String goToActionMeta) {
        // Null or empty input falls back to "{}", the same default the field and the Parcel
        // constructor use.
        this.mGoToActionMeta = TextUtils.isEmpty(goToActionMeta) ? "{}" : goToActionMeta;
    }

    @Override
    public MailItemTransactionCategory getTransactionCategory() {
        return mTransactionCategory;
    }

    public void setTransactionCategory(@Nullable MailItemTransactionCategory category) {
        mTransactionCategory = category;
    }

    @Override
    public ParsedAddress getParsedFrom() {
        return mParsedFrom;
    }

    @Override
    public ParsedAddress getParsedTo() {
        return mParsedTo;
    }

    String getFromFullIndex() {
        return mFromFullIndex;
    }

    String getToFullIndex() {
        return mToFullIndex;
    }

    @Override
    public MailItem.RemindState hasReminder() {
        // The reminder state is computed on each call from the snooze time by
        // RemindState.fromCurTime. It is not stored as its own value.
        return MailItem.RemindState.fromCurTime(mSnoozeDate);
    }

    public long getSnoozeDate() {
        return mSnoozeDate;
    }

    public void setSnoozeDate(long snoozeDate) {
        mSnoozeDate = snoozeDate;
    }

    @Override
    public boolean isNewsletter() {
        return mIsNewsletter;
    }

    public void setNewsletter(boolean newsletter) {
        this.mIsNewsletter = newsletter;
    }

    @Override
    public boolean isMaybePhishing() {
        return mIsMaybePhishing;
    }

    public void setMaybePhishing(boolean maybePhishing) {
        this.mIsMaybePhishing = maybePhishing;
    }

    @Override
    @NonNull
    public String getMailPaymentsMeta() {
        return mMailPaymentsMeta;
    }

    public void setMailPaymentsMeta(@NonNull String mailPaymentsMeta) {
        // Null or empty input is replaced by "[]". The ICS and ML meta setters below apply the
        // same rule.
        this.mMailPaymentsMeta = TextUtils.isEmpty(mailPaymentsMeta) ? "[]" : mailPaymentsMeta;
    }

    @Override
    @NonNull
    public String getEventICSMeta() {
        return mEventICSMeta;
    }

    public void setEventICSMeta(String eventICSMeta) {
        this.mEventICSMeta = TextUtils.isEmpty(eventICSMeta) ? "[]" : eventICSMeta;
    }

    @NonNull
    @Override
    public String getEventMLMeta() {
        return mEventMLMeta;
    }

    public void setEventMLMeta(String eventMLMeta) {
        this.mEventMLMeta = TextUtils.isEmpty(eventMLMeta) ? "[]" : eventMLMeta;
    }

    @Nullable
    @Override
    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.mOrderStatus = orderStatus;
    }

    @Nullable
    @Override
    public String getOrderExtendStatus() {
        return mOrderExtendStatus;
    }

    public void setOrderExtendStatus(String orderExtendStatus) {
        this.mOrderExtendStatus = orderExtendStatus;
    }

    @Override
    public int getAttachesCount() {
        return mAttachmentsCount;
    }

    public void setAttachmentsCount(int count) {
        this.mAttachmentsCount = count;
    }

    @NonNull
    @Override
    public List<AttachInformation> getAttaches() {
        return mAttaches;
    }

    @Override
    public void setAttaches(@NonNull List<AttachInformation> attaches) {
        // Stores a copy, so later changes to the caller's list do not reach this message.
        // getAttaches, however, returns the stored list itself.
        mAttaches = new ArrayList<>(attaches);
    }

    @Override
    public boolean isBimiMessage() {
        return mIsBimiMessage;
    }

    public void setBimiMessage(boolean carouselMessage) {
        this.mIsBimiMessage = carouselMessage;
    }

    @Override
    public boolean isBimiImportantMessage() {
        return mIsBimiImportantMessage;
    }

    public void setBimiImportantMessage(boolean carouselImportantMessage) {
        this.mIsBimiImportantMessage = carouselImportantMessage;
    }

    @Override
    public boolean isTrustedMail() {
        // True when either of the two BIMI flags is set.
        return isBimiMessage() || isBimiImportantMessage();
    }

    @Override
    public boolean isOfficial() {
        return mIsOfficial;
    }

    public void setOfficial(boolean official) {
        this.mIsOfficial = official;
    }

    @Override
    public boolean isOfficialNewsletter() {
        return mIsOfficialNewsletter;
    }

    public void setOfficialNewsletter(boolean officialNewsletter) {
        this.mIsOfficialNewsletter = officialNewsletter;
    }

    @Override
    public boolean isOfficialMail() {
        // True when either official flag is set.
        return isOfficial() || isOfficialNewsletter();
    }

    @Override
    public boolean isEnglish() {
        return mIsEnglish;
    }

    public void setEnglish(boolean english) {
        this.mIsEnglish = english;
    }

    @Override
    public boolean isSenderVerified() {
        return mIsSenderVerified;
    }

    public void setSenderVerified(boolean senderVerified) {
        this.mIsSenderVerified = senderVerified;
    }

    @Override
    public boolean canUnsubscribe() {
        return mCanUnsubscribe;
    }

    public void setCanUnsubscribe(boolean canUnsubscribe) {
        this.mCanUnsubscribe = canUnsubscribe;
    }

    @Override
    public boolean hasExternalLinkWarning() {
        return mHasExternalLinkWarning;
    }

    public void setHasExternalLinkWarning(boolean warning) {
        this.mHasExternalLinkWarning = warning;
    }

    @Override
    public boolean isRelevant() {
        return mIsRelevant;
    }

    public void setRelevant(boolean relevant) {
        this.mIsRelevant = relevant;
    }

    public boolean isSenderHasEmojis() {
        return mIsSenderHasEmojis;
    }

    public void setSenderHasEmojis(boolean mIsSenderHasEmojis) {
        this.mIsSenderHasEmojis = mIsSenderHasEmojis;
    }

    public boolean isSubjectHasEmojis() {
        return mIsSubjectHasEmojis;
    }

    public void setSubjectHasEmojis(boolean mIsSubjectHasEmojis) {
        this.mIsSubjectHasEmojis = mIsSubjectHasEmojis;
    }

    public boolean isSnippetHasEmojis() {
        return mIsSnippetHasEmojis;
    }

    public void setSnippetHasEmojis(boolean mIsSnippetHasEmojis) {
        this.mIsSnippetHasEmojis = mIsSnippetHasEmojis;
    }

    @NonNull
    @Override
    public String toString() {
        // The subject is logged as a fixed placeholder, so the real subject never appears in this
        // text. The sender and recipients are left out as well.
        return new LogBuilder().addObject("MailMessage")
                .addString("id", mId)
                .addBool("isForwarded", mIsForwarded)
                .addBool("isReplied", mIsReplied)
                .addString("subject", "__SUBJECT_PLACEHOLDER__")
                .addString("date", "" + mDate)
                .addString("threadId", mMailThreadId)
                .addLong("folder", mFolder)
                .addInteger("attachmentsCount", mAttachmentsCount)
                .addBool("isBimiMessage", mIsBimiMessage)
                .addBool("isBimiImportantMessage", mIsBimiImportantMessage)
                .addBool("isOfficial", mIsOfficial)
                .addBool("isEnglish", mIsEnglish)
                .addBool("isOfficialNewsletter", mIsOfficialNewsletter)
                .addBool("isSenderVerified", mIsSenderVerified)
                .addBool("canUnsubscribe", mCanUnsubscribe)
                .addBool("hasExternalLinkWarning", mHasExternalLinkWarning)
                .addInteger("tagsSize", mLabels.size())
                .addBool("isRelevant", mIsRelevant)
                .addBool("isPinned", mIsPinned)
                .addBool("isSenderHasEmojis", mIsSenderHasEmojis)
                .addBool("isSubjectHasEmojis", mIsSubjectHasEmojis)
                .addBool("isSnippetHasEmojis", mIsSnippetHasEmojis)
                .addString("transactionCategory", String.valueOf(getTransactionCategory()))
                .endObject().build();
    }

    @Override
    public void mapFrom(Object source, Object result) {
        // Casts both arguments, so passing anything other than MailMessage throws
        // ClassCastException.
        mapFrom((MailMessage) source, (MailMessage) result);
    }

    /**
     * Copies every field onto result except grouping info. Most fields are assigned directly,
     * which bypasses the setters and copies the index columns as they are. Mailbox search and
     * order status are copied only when the source has a value.
     */
    public void mapFrom(MailMessage source, MailMessage result) {
        result._id = source.getGeneratedId();
        result.mId = source.getId();
        result.accountName = source.getAccountName();
        result.mIsFlagged = source.isFlagged();
        result.mIsPinned = source.isPinned();
        result.mHasAttaches = source.hasAttach();
        result.mIsNew = source.isUnread();
        result.mIsForwarded = source.isForwarded();
        result.mIsReplied = source.isReplied();
        result.mAuthor = source.getAuthor();
        result.mSubject = source.mSubject;
        result.mSubjectIndex = source.mSubjectIndex;
        result.mSnippet = source.mSnippet;
        result.mSnippetIndex = source.mSnippetIndex;
        result.from = source.from;
        // The parsed address objects are shared between the two messages, not rebuilt.
        result.mParsedFrom = source.mParsedFrom;
        result.mFromFullIndex = source.mFromFullIndex;
        result.to = source.to;
        result.mParsedTo = source.mParsedTo;
        result.mToFullIndex = source.mToFullIndex;
        // getDate returns a fresh Date. The null check keeps a missing date missing instead of
        // turning it into epoch 0.
        result.mDate = source.mDate == null ? null : source.getDate();
        result.mPriority = source.getPriority();
        result.mHasContent = source.hasContent();
        result.mFolder = source.getFolderId();
        result.mLocalChangesBitmask = source.getLocalChangesBitmask();
        result.mMailThreadId = source.getMailThreadId();
        // A source without a mailbox search leaves the result's own value in place. In the copy
        // constructor that value is still null.
        result.mMailboxSearch = source.mMailboxSearch == null ? result.mMailboxSearch : source.mMailboxSearch;
        result.mTransactionCategory = source.mTransactionCategory;
        result.mSendDate = source.mSendDate;
        result.mSnoozeDate = source.mSnoozeDate;
        result.mIsNewsletter = source.mIsNewsletter;
        result.mIsMaybePhishing = source.mIsMaybePhishing;
        result.mMetaData = source.mMetaData;
        result.mMailPaymentsMeta = source.mMailPaymentsMeta;
        result.mEventICSMeta = source.mEventICSMeta;
        result.mEventMLMeta = source.mEventMLMeta;
        // A letter with no order status (the server's lists carry none) keeps the one an order push stored.
        result.mOrderStatus = source.mOrderStatus == null ? result.mOrderStatus : source.mOrderStatus;
        // The extended status is checked against mOrderStatus, not against its own field. Both
        // order fields are therefore either kept together or replaced together.
        result.mOrderExtendStatus = source.mOrderStatus == null ? result.mOrderExtendStatus : source.mOrderExtendStatus;
        result.mAttachmentsCount = source.mAttachmentsCount;
        // Attachments get a new list, so adding to one message's list later does not affect the
        // other.
        result.mAttaches = new ArrayList<>(source.mAttaches);
        result.mIsBimiMessage = source.mIsBimiMessage;
        result.mIsBimiImportantMessage = source.mIsBimiImportantMessage;
        result.mIsOfficial = source.mIsOfficial;
        result.mIsOfficialNewsletter = source.mIsOfficialNewsletter;
        result.mIsEnglish = source.mIsEnglish;
        result.mIsSenderVerified = source.mIsSenderVerified;
        result.mCanUnsubscribe = source.mCanUnsubscribe;
        // The label collection is assigned by reference, so after this both messages see the same
        // set of labels.
        result.mLabels = source.mLabels;
        result.mGoToActionMeta = source.mGoToActionMeta;
        result.mHasExternalLinkWarning = source.mHasExternalLinkWarning;
        result.mIsRelevant = source.mIsRelevant;
        result.mIsSenderHasEmojis = source.mIsSenderHasEmojis;
        result.mIsSubjectHasEmojis = source.mIsSubjectHasEmojis;
        result.mIsSnippetHasEmojis = source.mIsSnippetHasEmojis;
    }

    /**
     * Only values longer than MAX_SUBJECT_LENGTH change: a 1500-character subject becomes its
     * first 1000 characters plus "...". Null and shorter values come back unchanged.
     */
    private String getTrimmedValue(final String value) {
        if (value != null && value.length() > MAX_SUBJECT_LENGTH) {
            return value.substring(0, MAX_SUBJECT_LENGTH) + "...";
        }

        return value;
    }
}
