/*
 * Keeps the stored per-folder summary of a mail thread: the last message's subject, snippet,
 * addresses, date and flags, plus unread, flagged and pinned counts gathered over the thread's
 * messages. A row is built from a thread and its message list, refreshed from a newer message by
 * setLastMessage, and saved through the ORMLite annotations. mapFrom copies one instance into
 * another and then pushes the result to other in-memory instances of the same row that hang off
 * the same MailThread. writeToParcel and the private Parcel constructor must keep one field order.
 * The parent thread and the labels are written with skip markers so that parent and child do not
 * write each other endlessly.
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
import java.util.StringTokenizer;

import org.apache.commons.collections4.CollectionUtils;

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
import ru.pelraro.util.log.LogBuilder;

/**
 * Each row is keyed by the pair of folder id and thread, since both columns are marked
 * uniqueCombo, so one thread has at most one representation per folder.
 */
@SuppressWarnings("CanBeFinal")
@DatabaseTable(tableName = MailThreadRepresentation.TABLE_NAME)
public class MailThreadRepresentation implements MailThreadItem<Integer>, Comparable<MailThreadRepresentation>,
		Markable, Parcelable, Serializable, EntityMapper<MailThreadRepresentation> {

	private static final long serialVersionUID = -4260979106068966434L;

	public static final String TABLE_NAME = "mail_thread_representation";

	/**
	 * Column names, also returned by the markable field-name getters for the unread, flagged and
	 * pinned count columns.
	 */
	public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
	public static final String COL_NAME_LAST = "last";
	public static final String COL_NAME_SUBJECT = "subject";
	public static final String COL_NAME_SNIPPET = "snippet";
	public static final String COL_NAME_FOLDER_ID = "folder_id";
	public static final String COL_NAME_DATE = "date";
	public static final String COL_NAME_LENGTH_UNREAD = "length_unread";
	public static final String COL_NAME_TO = "to";
	public static final String COL_NAME_FROM = "from";
	public static final String COL_NAME_COPY = "copy";
	public static final String COL_NAME_BLIND_COPY = "blind_copy";
	public static final String COL_NAME_HAS_ATTACH = "has_attach";
	public static final String COL_NAME_MAIL_THREAD = "mail_thread";
	public static final String COL_NAME_LOCAL_CHANGES_BITMASK = "changes";
	public static final String COL_NAME_LOCAL_CHANGES_PAYLOAD = "changes_payload";
	public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";
	public static final String COL_NAME_LABELS = "thread_labels";
	public static final String COL_NAME_IS_FORWARD = "is_forward";
	public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
	public static final String COL_NAME_IS_REPLY = "is_reply";
	public static final String COL_NAME_LENGTH_FLAGGED = "length_flagged";
	public static final String COL_NAME_LENGTH_PINNED = "length_pinned";
	public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
	public static final String COL_NAME_META_MAIL_PAYMENTS = "meta_mail_payments";
	public static final String COL_NAME_META_EVENT_ICS = "meta_event_ics";
	public static final String COL_NAME_META_EVENT_ML = "meta_event_ml";
	public static final String COL_NAME_META_GO_TO_ACTION = "meta_go_to_action";
	public static final String COL_NAME_ATTACHMENTS_COUNT = "attachments_count";
	public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
	public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
	public static final String COL_NAME_IS_OFFICIAL = "is_official";
	public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
	public static final String COL_NAME_IS_ENGLISH = "is_english";
	public static final String COL_NAME_IS_SENDER_VERIFIED = "is_sender_verified";
	public static final String COL_NAME_CAN_UNSUBSCRIBE = "can_unsubscribe";
	public static final String COL_NAME_EXTERNAL_LINK_WARNING = "external_link_warning";
	public static final String COL_NAME_IS_RELEVANT = "is_relevant";
	public static final String COL_NAME_SENDER_HAS_EMOJIS = "sender_has_emojis";
	public static final String COL_NAME_SUBJECT_HAS_EMOJIS = "subject_has_emojis";
	public static final String COL_NAME_SNIPPET_HAS_EMOJIS = "snippet_has_emojis";

	/**
	 * Path segment that getContentUri appends after the account type.
	 */
	static final String CONTENT_URI_PATH = "thread_representation";
	public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account");
	/**
	 * Directory and single-item MIME types, built from the same authority and the table name.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + '.' + TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + '.' + TABLE_NAME;

	/**
	 * Separator in mLocalChangesPayload; setPayloadAsFolderList writes it after every folder id,
	 * the last one included.
	 */
	public static final String PAYLOAD_DELIM_CHAR = ";";
	/**
	 * Name of the index on the thread column, declared on mMailThread.
	 */
	public static final String MAIL_THREAD_INDEX = TABLE_NAME + "_thread_index";

	public static Uri getContentUri(String accountType) {
		return Uri.withAppendedPath(CONTENT_URI, accountType + '/' + CONTENT_URI_PATH);
	}

	/**
	 * Generated key; a new instance holds null here until ORMLite assigns it on insert. getId and
	 * setId read and write this same value, and compareTo and mapFrom compare it.
	 */
	@DatabaseField(columnName = "_id", generatedId = true)
	Integer _id;

	/**
	 * Id of the message whose data fills the summary fields; compareTo orders by it.
	 */
	@DatabaseField(columnName = COL_NAME_LAST)
	private String mLastMessageId = "";
	@DatabaseField(columnName = COL_NAME_MESSAGES_COUNT)
	private int mMessagesCount;
	@DatabaseField(columnName = COL_NAME_SUBJECT)
	private String mSubject = "";
	@DatabaseField(columnName = COL_NAME_SNIPPET)
	private String mSnippet = "";
	/**
	 * Half of the unique pair with mMailThread; isOutlawFolder also uses it to decide where
	 * flagged and pinned states come from.
	 */
	@DatabaseField(columnName = COL_NAME_FOLDER_ID, uniqueCombo = true)
	private long mFolderId;
	/**
	 * May be null in this field; getDate hides that by returning the epoch instead.
	 */
	@DatabaseField(columnName = COL_NAME_DATE, dataType = DataType.DATE)
	private Date mDate;
	@DatabaseField(columnName = COL_NAME_LENGTH_UNREAD)
	private int mUnreadCount;
	/**
	 * With useGetSet the ORM loads this column through setTo, so mParsedTo is rebuilt on every
	 * read from the database; the from column works the same way through setFrom.
	 */
	@DatabaseField(columnName = COL_NAME_TO, useGetSet = true)
	private String to = "";

	/**
	 * Not a column; kept in step with the raw string by setTo and by the constructors.
	 */
	private ParsedAddress mParsedTo;
	@DatabaseField(columnName = COL_NAME_FROM, useGetSet = true)
	private String from = "";

	private ParsedAddress mParsedFrom;
	@DatabaseField(columnName = COL_NAME_COPY)
	private String mCC = ""; //Who was in the CC-field of the message
	@DatabaseField(columnName = COL_NAME_BLIND_COPY)
	private String mBCC = ""; //Who was in the BCC-field of the message
	/**
	 * Parent thread, auto-refreshed one level deep, indexed, and the other half of the unique
	 * pair. Snooze date, priority, reminder state, and flagged and pinned state outside outlaw
	 * folders are read from it, so those calls need it to be set.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true, columnName = COL_NAME_MAIL_THREAD,
			indexName = MAIL_THREAD_INDEX, maxForeignAutoRefreshLevel = 1, uniqueCombo = true)
	private MailThread mMailThread;
	@DatabaseField(columnName = COL_NAME_HAS_ATTACH)
	private boolean mHasAttach;
	@DatabaseField(columnName = COL_NAME_LOCAL_CHANGES_BITMASK)
	private int mLocalChangesBitmask = 0;
	/**
	 * Read and written as a list of folder ids by getPayloadAsFoldersList and
	 * setPayloadAsFolderList.
	 */
	@DatabaseField(columnName = COL_NAME_LOCAL_CHANGES_PAYLOAD)
	private String mLocalChangesPayload = "";
	@DatabaseField(columnName = COL_NAME_LENGTH_FLAGGED)
	private int mFlaggedCount;
	@DatabaseField(columnName = COL_NAME_LENGTH_PINNED)
	private int mPinnedCount;
	@DatabaseField(columnName = COL_NAME_IS_FORWARD)
	private boolean mIsFwd;
	@DatabaseField(columnName = COL_NAME_IS_REPLY)
	private boolean mIsReply;
	@DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING)
	private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;
	@DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
	private boolean mIsNewsletter;
	@DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
	private boolean mIsMaybePhishing;
	/**
	 * setMailPaymentsMeta and the Parcel constructor put this default back when given empty or
	 * null text; the event meta fields below follow the same rule.
	 */
	@DatabaseField(canBeNull = false, columnName = COL_NAME_META_MAIL_PAYMENTS)
	@NonNull
	private String mMailPaymentsMeta = "[]"; // пустой json-массив
	@DatabaseField(columnName = COL_NAME_META_EVENT_ICS)
	@NonNull
	private String mEventICSMeta = "[]"; // пустой json-массив
	@DatabaseField(columnName = COL_NAME_META_EVENT_ML)
	@NonNull
	private String mEventMLMeta = "[]"; // пустой json-массив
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
	@DatabaseField(columnName = COL_NAME_IS_ENGLISH)
	private boolean mIsEnglish;
	@DatabaseField(columnName = COL_NAME_IS_SENDER_VERIFIED)
	private boolean mIsSenderVerified;
	@DatabaseField(columnName = COL_NAME_CAN_UNSUBSCRIBE)
	private boolean mCanUnsubscribe;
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
	 * Loaded eagerly with the row. The message-based constructor and setLastMessage rebuild this
	 * set from a message's labels, while the copy constructor, mapFrom and setLabels share the
	 * given collection instance.
	 */
	@ForeignCollectionField(eager = true, columnName = COL_NAME_LABELS)
	@NonNull
	private Collection<ThreadLabel> mLabels = new HashSet<>();

	/**
	 * setGoToActionMeta and the Parcel constructor restore this default when given empty or null
	 * text.
	 */
	@DatabaseField(columnName = COL_NAME_META_GO_TO_ACTION)
	@NonNull
	private String mGoToActionMeta = "{}"; // пустой json-объект

	/**
	 * Whether writeToParcel includes the parent thread. setParcelParent lets a caller clear it,
	 * and writeToParcel itself stores false here when there is no thread.
	 */
	private boolean mParcelParent = true;
	/**
	 * Position of one label to leave out on the next parcel write, or -1 for none; set by
	 * setSkipTagsIndexParcel and reset after a single use.
	 */
	private int mSkipTagsIndexParcel = -1;

	/**
	 * Grouping data for list display; not a column, not parceled, and not copied by mapFrom or the
	 * copy constructor.
	 */
	private DateGroupingInfo mGroupingInfo;
	/**
	 * Held only in memory: not a column, not parceled and transient for Java serialization. Every
	 * copy and setAttaches take a new list.
	 */
	@NonNull
	private transient List<AttachInformation> mAttaches = Collections.emptyList();

	/**
	 * cc и bcc не парсятся, поэтому не имеют аналогов
	 */
	public MailThreadRepresentation(MailThreadRepresentation mailRepresentation) {
		// Grouping info and the two parcel fields keep their defaults; the labels collection and
		// the thread are shared with the source, while attachments get a new list.
		_id = mailRepresentation._id;
		mLastMessageId = mailRepresentation.mLastMessageId;
		mMessagesCount = mailRepresentation.mMessagesCount;
		mSubject = mailRepresentation.mSubject;
		mSnippet = mailRepresentation.mSnippet;
		mFolderId = mailRepresentation.mFolderId;
		mDate = mailRepresentation.mDate;
		mUnreadCount = mailRepresentation.mUnreadCount;
		// Going through setTo and setFrom gives this copy its own parsed addresses rather than
		// sharing the source's.
		setTo(mailRepresentation.to);
		setFrom(mailRepresentation.from);
		mCC = mailRepresentation.mCC;
		mBCC = mailRepresentation.mBCC;
		mMailThread = mailRepresentation.mMailThread;
		mHasAttach = mailRepresentation.mHasAttach;
		mLocalChangesBitmask = mailRepresentation.mLocalChangesBitmask;
		mLocalChangesPayload = mailRepresentation.mLocalChangesPayload;
		mFlaggedCount = mailRepresentation.mFlaggedCount;
		mPinnedCount = mailRepresentation.mPinnedCount;
		mTransactionCategory = mailRepresentation.mTransactionCategory;
		mIsFwd = mailRepresentation.mIsFwd;
		mIsReply = mailRepresentation.mIsReply;
		mIsNewsletter = mailRepresentation.mIsNewsletter;
		mIsMaybePhishing = mailRepresentation.mIsMaybePhishing;
		mMailPaymentsMeta = mailRepresentation.mMailPaymentsMeta;
		mEventICSMeta = mailRepresentation.mEventICSMeta;
		mEventMLMeta = mailRepresentation.mEventMLMeta;
		mAttachmentsCount = mailRepresentation.mAttachmentsCount;
		mAttaches = new ArrayList<>(mailRepresentation.mAttaches);
		mIsBimiMessage = mailRepresentation.mIsBimiMessage;
		mIsBimiImportantMessage = mailRepresentation.mIsBimiImportantMessage;
		mIsOfficial = mailRepresentation.mIsOfficial;
		mIsOfficialNewsletter = mailRepresentation.mIsOfficialNewsletter;
		mIsEnglish = mailRepresentation.mIsEnglish;
		mIsSenderVerified = mailRepresentation.mIsSenderVerified;
		mCanUnsubscribe = mailRepresentation.mCanUnsubscribe;
		mLabels = mailRepresentation.mLabels;
		mGoToActionMeta = mailRepresentation.mGoToActionMeta;
		mHasExternalLinkWarning = mailRepresentation.mHasExternalLinkWarning;
		mIsRelevant = mailRepresentation.mIsRelevant;
		mIsSenderHasEmojis = mailRepresentation.mIsSenderHasEmojis;
		mIsSubjectHasEmojis = mailRepresentation.mIsSubjectHasEmojis;
		mIsSnippetHasEmojis = mailRepresentation.mIsSnippetHasEmojis;
	}

	public MailThreadRepresentation(MailThread mailThread, List<MailMessage> list) {
		// The list must hold at least one message, since Collections.min throws
		// NoSuchElementException on an empty list. The smallest message under MailMessage's own
		// ordering is taken as the last one and supplies every single-value field; counts and the
		// attachment flag are gathered over the whole list. Example: three messages, two unread
		// and one with an attachment, give mMessagesCount 3, mUnreadCount 2 and mHasAttach true.
		// Forward, reply, attachment count, category, cc and bcc keep their field defaults.
		MailMessage lastObj = Collections.min(list);
		mLastMessageId = lastObj.getId();
		mMessagesCount = list.size();
		mSubject = lastObj.getSubject();
		mSnippet = lastObj.getSnippet();
		mFolderId = lastObj.getFolderId();
		mDate = lastObj.getDate();
		mUnreadCount = countUnread(list);
		mFlaggedCount = countFlagged(list);
		mPinnedCount = countPinned(list);
		setTo(lastObj.getTo());
		setFrom(lastObj.getFrom());
		// The thread is set before convertMessageLabels runs below, because each new ThreadLabel
		// takes its thread id from getMailThreadId.
		mMailThread = mailThread;
		mHasAttach = isAnyHasAttaches(list);
		mIsNewsletter = lastObj.isNewsletter();
		mIsMaybePhishing = lastObj.isMaybePhishing();
		mMailPaymentsMeta = lastObj.getMailPaymentsMeta();
		mEventICSMeta = lastObj.getEventICSMeta();
		mEventMLMeta = lastObj.getEventMLMeta();
		mIsBimiMessage = lastObj.isBimiMessage();
		mIsBimiImportantMessage = lastObj.isBimiImportantMessage();
		mIsOfficial = lastObj.isOfficial();
		mIsOfficialNewsletter = lastObj.isOfficialNewsletter();
		mIsEnglish = lastObj.isEnglish();
		mIsSenderVerified = lastObj.isSenderVerified();
		mCanUnsubscribe = lastObj.canUnsubscribe();
		mLabels = convertMessageLabels(lastObj.getLabels());
		mGoToActionMeta = lastObj.getGoToActionMeta();
		mHasExternalLinkWarning = lastObj.hasExternalLinkWarning();
		mIsRelevant = lastObj.isRelevant();
		mIsSenderHasEmojis = lastObj.isSenderHasEmojis();
		mIsSubjectHasEmojis = lastObj.isSubjectHasEmojis();
		mIsSnippetHasEmojis = lastObj.isSnippetHasEmojis();
	}

	/**
	 * Parses null addresses so an instance created empty, for example by the ORM, has non-null
	 * parsed fields before setTo and setFrom run.
	 */
	public MailThreadRepresentation() {
		mParsedTo = new ParsedAddress(null);
		mParsedFrom = new ParsedAddress(null);
	}

	@NonNull
	private Collection<ThreadLabel> convertMessageLabels(@NonNull Collection<MessageLabel> messageLabels) {
		// Wraps each message label in a new ThreadLabel bound to this instance and the current
		// thread id, which is null when no thread is set yet; entries equal under ThreadLabel
		// equality collapse into one.
		Collection<ThreadLabel> tagThreads = new HashSet<>();
		for (MessageLabel tag : messageLabels) {
			tagThreads.add(new ThreadLabel(tag.getLabel(), this, getMailThreadId()));
		}
		return tagThreads;
	}

	private int countUnread(List<MailMessage> list) {
		// Counts messages with the unread flag; an empty list gives 0. countFlagged and
		// countPinned below follow the same pattern for their flags.
		int result = 0;
		for (MailMessage msg : list) {
			if (msg.isUnread()) {
				result++;
			}
		}

		return result;
	}

	private int countFlagged(List<MailMessage> list) {
		int result = 0;
		for (MailMessage msg : list) {
			if (msg.isFlagged()) {
				result++;
			}
		}

		return result;
	}

	private int countPinned(List<MailMessage> list) {
		int result = 0;
		for (MailMessage msg : list) {
			if (msg.isPinned()) {
				result++;
			}
		}

		return result;
	}

	private boolean isAnyHasAttaches(List<MailMessage> list) {
		// Stops at the first message with an attachment; an empty list gives false.
		for (MailMessage msg : list) {
			if (msg.hasAttach()) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void mapFrom(Object from, Object to) {
		// A ClassCastException follows if either argument is of another type.
		mapFrom((MailThreadRepresentation) from, (MailThreadRepresentation) to);
	}

	public void mapFrom(MailThreadRepresentation from, MailThreadRepresentation to) {
		// The default path also links the thread and updates sibling instances.
		mapFrom(from, to, false);
	}

	/**
	 * Copies from into to. When suppressMailThread is false and from has a thread, it also links or
	 * refreshes the thread of to and pushes the result to other in-memory objects of the same row.
	 */
	public void mapFrom(MailThreadRepresentation from, MailThreadRepresentation to, boolean suppressMailThread) {
		// The receiver itself plays no part; only from and to are read or written.
		to._id = from.getGeneratedId();
		to.mLastMessageId = from.getLastMessageId();
		to.mMessagesCount = from.getMessagesCount();
		to.mSubject = from.getSubject();
		to.mSnippet = from.getSnippet();
		to.mFolderId = from.getFolderId();
		// getDate never returns null and turns a missing date into the epoch, so this check keeps
		// a missing date missing in the copy.
		to.mDate = from.mDate == null ? null : from.getDate();
		to.mUnreadCount = from.getUnreadCount();
		// The raw address is written directly rather than through setTo, so the parsed objects
		// below are shared with from instead of re-parsed.
		to.to = from.getTo();
		to.mParsedTo = from.getParsedTo();
		to.from = from.getFrom();
		to.mParsedFrom = from.getParsedFrom();
		to.mCC = from.getCC();
		to.mBCC = from.getBCC();
		to.mHasAttach = from.hasAttach();
		to.mLocalChangesBitmask = from.getLocalChangesBitmask();
		to.mLocalChangesPayload = from.getLocalChangesPayload();
		to.mIsFwd = from.isForwarded();
		to.mIsReply = from.isReplied();
		to.mFlaggedCount = from.getFlaggedCount();
		to.mPinnedCount = from.getPinnedCount();
		to.mTransactionCategory = from.mTransactionCategory;
		if (!suppressMailThread && from.getMailThread() != null) {
			MailThread fromMailThread = from.getMailThread();
			MailThread mailThread = to.getMailThread();
			// When to has no thread it adopts from's instance; when both point at the same thread
			// id through different objects, from's thread data is copied into to's object so to
			// keeps its own instance.
			if (to.getMailThread() == null) {
				to.setMailThread(fromMailThread);
			} else if (mailThread.getId().equals(fromMailThread.getId()) && mailThread != fromMailThread) {
				mailThread.mapFrom(fromMailThread, mailThread);
			}

			// Every other object in the thread carrying the same representation id receives to's
			// values with suppressMailThread true, so that copy does not walk the thread again and
			// cannot recurse back here; to itself and entries with other ids are skipped.
			for (MailThreadRepresentation thatRepr : to.getMailThread().getMailThreadRepresentations()) {
				if (!thatRepr.getId().equals(to.getId()) || to == thatRepr) {
					continue;
				}
				mapFrom(to, thatRepr, true);
			}
		}
		to.mIsNewsletter = from.mIsNewsletter;
		to.mIsMaybePhishing = from.mIsMaybePhishing;
		to.mMailPaymentsMeta = from.mMailPaymentsMeta;
		to.mEventICSMeta = from.mEventICSMeta;
		to.mEventMLMeta = from.mEventMLMeta;
		to.mAttachmentsCount = from.mAttachmentsCount;
		to.mAttaches = new ArrayList<>(from.mAttaches);
		to.mIsBimiMessage = from.mIsBimiMessage;
		to.mIsBimiImportantMessage = from.mIsBimiImportantMessage;
		to.mIsOfficial = from.mIsOfficial;
		to.mIsOfficialNewsletter = from.mIsOfficialNewsletter;
		to.mIsEnglish = from.mIsEnglish;
		to.mIsSenderVerified = from.mIsSenderVerified;
		to.mCanUnsubscribe = from.mCanUnsubscribe;
		// The labels collection is shared with from, while the attachments above get a new list.
		to.mLabels = from.mLabels;
		to.mGoToActionMeta = from.mGoToActionMeta;
		to.mHasExternalLinkWarning = from.mHasExternalLinkWarning;
		to.mIsRelevant = from.mIsRelevant;
		to.mIsSenderHasEmojis = from.mIsSenderHasEmojis;
		to.mIsSubjectHasEmojis = from.mIsSubjectHasEmojis;
		to.mIsSnippetHasEmojis = from.mIsSnippetHasEmojis;
	}

	public void setLastMessage(MailMessage mailMessage) {
		// Only the summary fields follow the given message. Counts, folder, thread, forward and
		// reply flags, newsletter and phishing flags, category and attachment count keep their
		// values, and labels are rebuilt with the current thread id.
		mLastMessageId = mailMessage.getId();
		mSubject = mailMessage.getSubject();
		mSnippet = mailMessage.getSnippet();
		mDate = mailMessage.getDate();
		setTo(mailMessage.getTo());
		setFrom(mailMessage.getFrom());
		mHasAttach = mailMessage.hasAttach();
		mMailPaymentsMeta = mailMessage.getMailPaymentsMeta();
		mEventICSMeta = mailMessage.getEventICSMeta();
		mEventMLMeta = mailMessage.getEventMLMeta();
		mIsBimiMessage = mailMessage.isBimiMessage();
		mIsBimiImportantMessage = mailMessage.isBimiImportantMessage();
		mIsOfficial = mailMessage.isOfficial();
		mIsOfficialNewsletter = mailMessage.isOfficialNewsletter();
		mIsEnglish = mailMessage.isEnglish();
		mIsSenderVerified = mailMessage.isSenderVerified();
		mCanUnsubscribe = mailMessage.canUnsubscribe();
		mLabels = convertMessageLabels(mailMessage.getLabels());
		mGoToActionMeta = mailMessage.getGoToActionMeta();
		mHasExternalLinkWarning = mailMessage.hasExternalLinkWarning();
		mIsRelevant = mailMessage.isRelevant();
		mIsSenderHasEmojis = mailMessage.isSenderHasEmojis();
		mIsSubjectHasEmojis = mailMessage.isSubjectHasEmojis();
		mIsSnippetHasEmojis = mailMessage.isSnippetHasEmojis();
	}

	private MailThreadRepresentation(Parcel in) {
		// writeValue also carries null, so an unsaved instance reads back with a null id.
		_id = (Integer) in.readValue(Integer.class.getClassLoader());

		mLastMessageId = in.readString();
		mMessagesCount = in.readInt();
		mSubject = in.readString();
		mSnippet = in.readString();
		mFolderId = in.readLong();
		// Always yields a Date: a missing date was written as 0 and comes back as the epoch.
		mDate = new Date(in.readLong());
		mUnreadCount = in.readInt();
		setTo(in.readString());
		setFrom(in.readString());
		mCC = in.readString();
		mBCC = in.readString();
		mHasAttach = in.readByte() == 1;
		mLocalChangesBitmask = in.readInt();
		mFlaggedCount = in.readInt();
		mPinnedCount = in.readInt();
		mIsFwd = in.readByte() == 1;
		mIsReply = in.readByte() == 1;
		mLocalChangesPayload = in.readString();
		mParcelParent = in.readByte() == 1;
		// The writer told the thread to leave this instance out of its own representations, so the
		// thread read here lacks it; adding this restores the two-way link.
		if (mParcelParent) {
			mMailThread = in.readParcelable(MailThread.class.getClassLoader());
			mMailThread.getMailThreadRepresentations().add(this);
		}
		// The category travels as its ordinal, -1 for null, so the enum's constant order has to
		// match on both sides.
		int transactionCategory = in.readInt();
		mTransactionCategory = transactionCategory == -1 ? null : MailItemTransactionCategory.values()[transactionCategory];
		mIsNewsletter = in.readByte() == 1;
		mIsMaybePhishing = in.readByte() == 1;
		String mailPaymentsMeta = in.readString();
		// Null strings fall back to the same defaults as the fields.
		mMailPaymentsMeta = mailPaymentsMeta == null ? "[]" : mailPaymentsMeta;
		String eventICSMeta = in.readString();
		mEventICSMeta = eventICSMeta == null ? "[]" : eventICSMeta;
		String eventMLMeta = in.readString();
		mEventMLMeta = eventMLMeta == null ? "[]" : eventMLMeta;
		mAttachmentsCount = in.readInt();
		mIsBimiMessage = in.readByte() == 1;
		mIsBimiImportantMessage = in.readByte() == 1;
		mIsOfficial = in.readByte() == 1;
		mIsOfficialNewsletter = in.readByte() == 1;
		mIsEnglish = in.readByte() == 1;
		mIsSenderVerified = in.readByte() == 1;
		mCanUnsubscribe = in.readByte() == 1;
		// The sender already left the skipped label out of the list that follows; this copy keeps -1.
		in.readInt();
		readLabelsFromParcel(in);
		String goToActionMeta = in.readString();
		mGoToActionMeta = goToActionMeta == null ? "{}" : goToActionMeta;
		mHasExternalLinkWarning = in.readByte() != 0;
		mIsRelevant = in.readByte() == 1;
		mIsSenderHasEmojis = in.readByte() != 0;
		mIsSubjectHasEmojis = in.readByte() != 0;
		mIsSnippetHasEmojis = in.readByte() != 0;
	}

	private void writeLabelsToParcel(Parcel dest, int flags) {
		// Copied to a list so the skip position can be removed by index. That position came from
		// indexOf walking mLabels in the same iteration order, which holds while the collection is
		// not changed in between.
		List<ThreadLabel> labels = new ArrayList<>(mLabels);
		if (mSkipTagsIndexParcel >= 0) {
			// remove(int) drops the element at that position; the reset makes the skip apply to
			// this one write only.
			labels.remove(mSkipTagsIndexParcel);
			mSkipTagsIndexParcel = -1;
		}

		dest.writeInt(labels.size());
		for (ThreadLabel tagThread : labels) {
			// eliminate recursion
			boolean childParcelParent = tagThread.getParcelParent();
			tagThread.setParcelParent(false);
			dest.writeParcelable(tagThread, flags);
			// Each label's own flag is put back after writing, so later writes of that label see
			// its earlier setting.
			tagThread.setParcelParent(childParcelParent);
		}
	}

	private void readLabelsFromParcel(Parcel in) {
		// Always starts from a fresh set; each label is rebound to this instance because it was
		// written without its parent.
		mLabels = new HashSet<>();
		int size = in.readInt();
		for (int i = 0; i < size; i++) {
			ThreadLabel tagThread = in.readParcelable(ThreadLabel.class.getClassLoader());
			tagThread.setThreadRepresentation(this);
			mLabels.add(tagThread);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of writes here must match the reads in the Parcel constructor exactly; a new
		// field has to go in at the same place in both.
		dest.writeValue(_id);
		dest.writeString(mLastMessageId);
		dest.writeInt(mMessagesCount);
		dest.writeString(mSubject);
		dest.writeString(mSnippet);
		dest.writeLong(mFolderId);
		// A null date is written as 0.
		dest.writeLong(mDate != null ? mDate.getTime() : 0);
		dest.writeInt(mUnreadCount);
		dest.writeString(to);
		dest.writeString(from);
		dest.writeString(mCC);
		dest.writeString(mBCC);
		dest.writeByte((byte) (mHasAttach ? 1 : 0));
		dest.writeInt(mLocalChangesBitmask);
		dest.writeInt(mFlaggedCount);
		dest.writeInt(mPinnedCount);
		dest.writeByte((byte) (mIsFwd ? 1 : 0));
		dest.writeByte((byte) (mIsReply ? 1 : 0));
		dest.writeString(mLocalChangesPayload);
		// Stored back into the field, so once false it stays false until setParcelParent changes
		// it.
		mParcelParent = mParcelParent && mMailThread != null;
		dest.writeByte((byte) (mParcelParent ? 1 : 0));
		if (mParcelParent) {
			// Marks this instance for the thread to skip while writing its representations, so the
			// thread does not write this one again inside itself.
			mMailThread.setSkipReprIndexParcel(this);
			dest.writeParcelable(mMailThread, flags);
		}
		// Ordinal of the category, -1 when none.
		dest.writeInt(mTransactionCategory == null ? -1 : mTransactionCategory.ordinal());
		dest.writeByte((byte) (mIsNewsletter ? 1 : 0));
		dest.writeByte((byte) (mIsMaybePhishing ? 1 : 0));
		dest.writeString(mMailPaymentsMeta);
		dest.writeString(mEventICSMeta);
		dest.writeString(mEventMLMeta);
		dest.writeInt(mAttachmentsCount);
		dest.writeInt(mIsBimiMessage ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsBimiImportantMessage ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsOfficial ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsOfficialNewsletter ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsEnglish ? (byte) 1 : (byte) 0);
		dest.writeByte((byte) (mIsSenderVerified ? 1 : 0));
		dest.writeByte((byte) (mCanUnsubscribe ? 1 : 0));
		// Written for the reader to step over; writeLabelsToParcel below applies this index and
		// then resets it.
		dest.writeInt(mSkipTagsIndexParcel);
		writeLabelsToParcel(dest, flags);
		dest.writeString(mGoToActionMeta);
		dest.writeByte((byte) (mHasExternalLinkWarning ? 1 : 0));
		dest.writeInt(mIsRelevant ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsSenderHasEmojis ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsSubjectHasEmojis ? (byte) 1 : (byte) 0);
		dest.writeInt(mIsSnippetHasEmojis ? (byte) 1 : (byte) 0);
	}

	// @formatter:off
	public static final Creator<MailThreadRepresentation> CREATOR = new Creator<MailThreadRepresentation>() {
		@Override
		public MailThreadRepresentation createFromParcel(Parcel source) {
			return new MailThreadRepresentation(source);
		}

		@Override
		public MailThreadRepresentation[] newArray(int size) {
			return new MailThreadRepresentation[size];
		}
	};

	@Override
	public int compareTo(@NonNull MailThreadRepresentation another) { //to make sure that objects differ
		// Reverse order by last message id: with ids "a" and "b", the one holding "b" sorts first.
		// Equal ids fall back to the generated ids, larger first: this 5 and another 7 give 2, so
		// another sorts first. The tie case needs both generated ids set.
		int last = another.getLastMessageId().compareTo(getLastMessageId());
		if (last == 0) {
			last += (another.getId() - getId());
		}

		return last;
	}

	/**
	 * True when threading is disabled for the folder; such a representation keeps its own flagged
	 * and pinned counts instead of reading them from the thread.
	 */
	public static boolean isOutlawFolder(long folderId) {
		return !MailBoxFolder.isThreadEnabled(folderId);
	}

	@Override
	@NonNull
	public String toString() {
		// Builds one log record through LogBuilder; dates, parsed addresses and the thread are
		// turned into text by string concatenation, which also handles null.
		return new LogBuilder()
				.addObject(MailThreadRepresentation.class.getSimpleName())
				.addInteger("id", _id)
				.addInteger("tagsSize", mLabels.size())
				.addLong("folderId", mFolderId)
				.addString("lmId", mLastMessageId)
				.addInteger("msgCnt", mMessagesCount)
				.addString(COL_NAME_SUBJECT, "__SUBJECT_PLACEHOLDER__")
				.addString(COL_NAME_SNIPPET, "__SNIPPET_PLACEHOLDER__")

				.addString(COL_NAME_DATE, mDate + "")
				.addInteger("unread", mUnreadCount)
				.addString(COL_NAME_TO, to)
				.addString("parsedTo", mParsedTo + "")
				.addString(COL_NAME_FROM, from)
				.addString("parsedFrom", mParsedFrom + "")
				.addString("cc", mCC)
				.addString("bcc", mBCC)
				.addString("mailThread", mMailThread + "")
				.addBool("hasAttach", mHasAttach)
				.addInteger("bitmask", mLocalChangesBitmask)
				.addString("payload", mLocalChangesPayload)
				.addBool("fwd", mIsFwd)
				.addBool("reply", mIsReply)
				.addInteger("flaggedCount", mFlaggedCount)
				.addInteger("pinnedCount", mPinnedCount)
				.addBool("parcel", mParcelParent)
				.addInteger("attachmentsCount", mAttachmentsCount)
				.addBool("bimi_msg", mIsBimiMessage)
				.addBool("bimi_important_msg", mIsBimiImportantMessage)
				.addBool("official", mIsOfficial)
				.addBool("isEnglish", mIsEnglish)
				.addBool("official_newsletter", mIsOfficialNewsletter)
				.addBool("isSenderVerified", mIsSenderVerified)
				.addBool("canUnsubscribe", mCanUnsubscribe)
				.addBool("hasExternalLinkWarning", mHasExternalLinkWarning)
				.addBool("isRelevant", mIsRelevant)
				.addBool("isSenderHasEmojis", mIsSenderHasEmojis)
				.addBool("isSubjectHasEmojis", mIsSubjectHasEmojis)
				.addBool("isSnippetHasEmojis", mIsSnippetHasEmojis)
				.endObject()
				.build();
	}

	// @formatter:on

	@Override
	public Integer getGeneratedId() {
		return _id;
	}

	@Override
	public void setGeneratedId(@NonNull Integer id) {
		_id = id;
	}

	@Override
	public Integer getId() {
		//noinspection ConstantConditions
		return getGeneratedId();
	}

	@Override
	public void setId(Integer id) {
		setGeneratedId(id);
	}

	@Override
	public String getMailMessageId() {
		return getLastMessageId();
	}

	@Override
	public String getMailThreadId() {
		// Null when no thread is set.
		MailThread mailThread = getMailThread();
		return mailThread != null ? mailThread.getId() : null;
	}

	public MailThread getMailThread() {
		return mMailThread;
	}

	public void setMailThread(MailThread mailThread) {
		mMailThread = mailThread;
	}

	public String getLastMessageId() {
		return mLastMessageId;
	}

	public void setLastMessageId(String lastMessageId) {
		mLastMessageId = lastMessageId;
	}

	public int getMessagesCount() {
		return mMessagesCount;
	}

	public void setMessagesCount(int messagesCount) {
		mMessagesCount = messagesCount;
	}

	@Override
	public String getSnippet() {
		return mSnippet;
	}

	@Override
	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String subject) {
		mSubject = subject;
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
	}

	@Override
	public long getFolderId() {
		return mFolderId;
	}

	public boolean isOutlawFolder() {
		return isOutlawFolder(getFolderId());
	}

	@Override
	@NonNull
	public List<AttachInformation> getAttaches() {
		return mAttaches;
	}

	@Override
	public void setAttaches(@NonNull List<AttachInformation> attachInformations) {
		mAttaches = new ArrayList<>(attachInformations);
	}

	public void setFolderId(long folderId) {
		mFolderId = folderId;
	}

	@Override
	public Date getDate() {
		// A new Date on every call, so callers cannot change the stored one.
		return new Date(mDate != null ? mDate.getTime() : 0); // mDate may be null
	}

	public void setDate(Date date) {
		// Null is ignored, so this setter cannot clear the date; a copy is stored.
		if (date != null) {
			mDate = new Date(date.getTime());
		}
	}

	public int getUnreadCount() {
		return mUnreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		mUnreadCount = unreadCount;
	}

	public int getFlaggedCount() {
		return mFlaggedCount;
	}

	public int getPinnedCount() {
		return mPinnedCount;
	}

	@Override
	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		// Keeps the parsed form in step with the raw string; the ORM also calls this when loading,
		// since the column uses useGetSet.
		this.to = to;
		mParsedTo = new ParsedAddress(to);
	}

	@Override
	public ParsedAddress getParsedTo() {
		return mParsedTo;
	}

	@Override
	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
		mParsedFrom = new ParsedAddress(from);
	}

	@Override
	public ParsedAddress getParsedFrom() {
		return mParsedFrom;
	}

	public String getCC() {
		return mCC;
	}

	public void setCC(String CC) {
		mCC = CC;
	}

	public String getBCC() {
		return mBCC;
	}

	public void setBCC(String BCC) {
		mBCC = BCC;
	}

	@Override
	public boolean hasAttach() {
		return mHasAttach;
	}

	public void setHasAttach(boolean hasAttach) {
		mHasAttach = hasAttach;
	}

	public int getLocalChangesBitmask() {
		return mLocalChangesBitmask;
	}

	public void setLocalChangesBitmask(int localChangesBitmask) {
		mLocalChangesBitmask = localChangesBitmask;
	}

	public String getLocalChangesPayload() {
		return mLocalChangesPayload;
	}

	public void setLocalChangesPayload(String localChangesPayload) {
		mLocalChangesPayload = localChangesPayload;
	}

	@Override
	@NonNull
	public String getMailPaymentsMeta() {
		return mMailPaymentsMeta;
	}

	public void setMailPaymentsMeta(@NonNull String mailPaymentsMeta) {
		mMailPaymentsMeta = TextUtils.isEmpty(mailPaymentsMeta) ? "[]" : mailPaymentsMeta;
	}

	public void setEventICSMeta(String eventICSMeta) {
		mEventICSMeta = TextUtils.isEmpty(eventICSMeta) ? "[]" : eventICSMeta;
	}

	public void setEventMLMeta(String eventMLMeta) {
		mEventMLMeta = TextUtils.isEmpty(eventMLMeta) ? "[]" : eventMLMeta;
	}

	@Override
	@NonNull
	public String getEventICSMeta() {
		return mEventICSMeta;
	}

	@Override
	@NonNull
	public String getEventMLMeta() {
		return mEventMLMeta;
	}

	@Override
	public @Nullable
	DateGroupingInfo getGroupingInfo() {
		return mGroupingInfo;
	}

	@Override
	public void setGroupingInfo(@Nullable DateGroupingInfo groupingInfo) {
		mGroupingInfo = groupingInfo;
	}

	@Override
	public void setFlagged(boolean markValue) {
		// False clears the count; true sets 1 only when the count is 0, so a count of 3 stays 3.
		// setPinned and setUnread follow the same rule.
		if (!markValue) {
			mFlaggedCount = 0;
		} else if (mFlaggedCount == 0) {
			mFlaggedCount = 1;
		}
	}

	public void setFlaggedCount(int flaggedCount) {
		mFlaggedCount = flaggedCount;
	}

	@Override
	public void setPinned(boolean markValue) {
		if (!markValue) {
			mPinnedCount = 0;
		} else if (mPinnedCount == 0) {
			mPinnedCount = 1;
		}
	}

	public void setPinnedCount(int pinnedCount) {
		mPinnedCount = pinnedCount;
	}

	@Override
	public boolean isFlagged() {
		// In outlaw folders this row's own count decides; otherwise the thread's state is used, so
		// the thread must be set.
		if (isOutlawFolder()) {
			return mFlaggedCount > 0;
		}

		return mMailThread.isFlagged();
	}

	@Override
	public boolean isPinned() {
		if (isOutlawFolder()) {
			return mPinnedCount > 0;
		}

		return mMailThread.isPinned();
	}

	@Override
	public boolean isUnread() {
		// Any unread message marks the whole representation unread.
		return mUnreadCount > 0;
	}

	@Override
	public boolean isThreadRepresentation() {
		return true;
	}

	@Override
	public void setUnread(boolean markValue) {
		if (!markValue) {
			mUnreadCount = 0;
		} else if (mUnreadCount == 0) {
			mUnreadCount = 1;
		}
	}

	@Override
	public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
		// Double dispatch to the visitor; the result is cast to T without a check.
		return (T) visitor.visitThreadRepresentation(this);
	}

	/**
	 * An empty representation, for reading the markable column names.
	 */
	public static MailThreadRepresentation stub() {
		return new MailThreadRepresentation();
	}

	@Override
	public String getReadMarkableFieldName() {
		// These three name the count columns whose values setUnread, setFlagged and setPinned
		// change in memory.
		return COL_NAME_LENGTH_UNREAD;
	}

	@Override
	public String getFlagMarkableFieldName() {
		return COL_NAME_LENGTH_FLAGGED;
	}

	@Override
	public String getPinMarkableFieldName() {
		return COL_NAME_LENGTH_PINNED;
	}

	@Override
	public boolean isForwarded() {
		return mIsFwd;
	}

	public void setForwarded(boolean isFwd) {
		mIsFwd = isFwd;
	}

	@Override
	public boolean isReplied() {
		return mIsReply;
	}

	public void setReplied(boolean isReply) {
		mIsReply = isReply;
	}

	@Override
	public boolean isNewsletter() {
		return mIsNewsletter;
	}

	@Override
	public boolean isMaybePhishing() {
		return mIsMaybePhishing;
	}

	public void setNewsletter(boolean newsletter) {
		mIsNewsletter = newsletter;
	}

	public void setMaybePhishing(boolean isMaybePhishing) {
		mIsMaybePhishing = isMaybePhishing;
	}

	@Override
	@NonNull
	public String getGoToActionMeta() {
		return mGoToActionMeta;
	}

	@Override
	public boolean hasExternalLinkWarning() {
		return mHasExternalLinkWarning;
	}

	@Override
	public boolean isRelevant() {
		return mIsRelevant;
	}

	public boolean isSenderHasEmojis() {
		return mIsSenderHasEmojis;
	}

	public boolean isSubjectHasEmojis() {
		return mIsSubjectHasEmojis;
	}

	public boolean isSnippetHasEmojis() {
		return mIsSnippetHasEmojis;
	}

	public void setSenderHasEmojis(boolean senderHasEmojis) {
		mIsSenderHasEmojis = senderHasEmojis;
	}

	public void setSubjectHasEmojis(boolean subjectHasEmojis) {
		mIsSubjectHasEmojis = subjectHasEmojis;
	}

	public void setSnippetHasEmojis(boolean snippetHasEmojis) {
		mIsSnippetHasEmojis = snippetHasEmojis;
	}

	public void setRelevant(boolean isRelevant) {
		mIsRelevant = isRelevant;
	}

	public void setHasExternalLinkWarning(boolean hasExternalLinkWarning) {
		mHasExternalLinkWarning = hasExternalLinkWarning;
	}

	public void setGoToActionMeta(@NonNull String goToActionMeta) {
		mGoToActionMeta = TextUtils.isEmpty(goToActionMeta) ? "{}" : goToActionMeta;
	}

	public List<Long> getPayloadAsFoldersList() {
		// Splits the payload on the separator: "12;34;" gives [12, 34], and StringTokenizer skips
		// empty pieces, so the trailing separator adds nothing. A non-numeric piece throws
		// NumberFormatException. An empty or null payload gives an immutable empty list.
		if (!TextUtils.isEmpty(mLocalChangesPayload)) {
			List<Long> result = new ArrayList<>();
			StringTokenizer token = new StringTokenizer(mLocalChangesPayload, PAYLOAD_DELIM_CHAR);
			while (token.hasMoreTokens()) {
				result.add(Long.parseLong(token.nextToken()));
			}
			return result;
		} else {
			return Collections.emptyList();
		}
	}

	public void setPayloadAsFolderList(List<Long> folders) {
		// Writes every id followed by the separator: [12, 34] gives "12;34;" and an empty list
		// gives "".
		StringBuilder builder = new StringBuilder();
		for (int ii = 0; ii < folders.size(); ++ii) {
			builder.append(folders.get(ii)).append(PAYLOAD_DELIM_CHAR);
		}

		mLocalChangesPayload = builder.toString();
	}

	public void setBimiImportantMessage(boolean isBimiImportantMessage) {
		mIsBimiImportantMessage = isBimiImportantMessage;
	}

	public void setBimiMessage(boolean isBimiMessage) {
		mIsBimiMessage = isBimiMessage;
	}

	public void setEnglish(boolean isEnglish) {
		mIsEnglish = isEnglish;
	}

	public void setOfficial(boolean isOfficial) {
		mIsOfficial = isOfficial;
	}

	public void setOfficialNewsletter(boolean isOfficialNewsletter) {
		mIsOfficialNewsletter = isOfficialNewsletter;
	}

	public void setLabels(@NonNull Collection<ThreadLabel> tags) {
		// Stores the given collection itself, not a copy.
		mLabels = tags;
	}

	@NonNull
	@Override
	public Collection<ThreadLabel> getLabels() {
		return mLabels;
	}

	@Nullable
	@Override
	public Collection<ColoredLabels> getWholeColoredLabels() {
		// Union of labels over all representations of the thread, this one included, with
		// duplicates removed by label equality; null when no thread is set.
		MailThread mailThread = getMailThread();
		if (mailThread == null) return null;

		Collection<ColoredLabels> allThreadRepresentationLabels = new HashSet<>();
		for (MailThreadRepresentation mailRepresentation : mailThread.getMailThreadRepresentations()) {
			allThreadRepresentationLabels.addAll(mailRepresentation.getLabels());
		}
		return allThreadRepresentationLabels;
	}

	public void setSenderVerified(boolean isSenderVerified) {
		mIsSenderVerified = isSenderVerified;
	}

	@Override
	public boolean isBimiMessage() {
		return mIsBimiMessage;
	}

	@Override
	public boolean isOfficialMail() {
		// True when either official flag is set.
		return isOfficial() || isOfficialNewsletter();
	}

	@Override
	public boolean isTrustedMail() {
		// True when either BIMI flag is set.
		return isBimiMessage() || isBimiImportantMessage();
	}

	@Override
	public boolean isBimiImportantMessage() {
		return mIsBimiImportantMessage;
	}

	@Override
	public boolean isOfficial() {
		return mIsOfficial;
	}

	@Override
	public boolean isOfficialNewsletter() {
		return mIsOfficialNewsletter;
	}

	@Override
	public boolean isEnglish() {
		return mIsEnglish;
	}

	@Override
	public boolean isSenderVerified() {
		return mIsSenderVerified;
	}

	@Override
	public boolean canUnsubscribe() {
		return mCanUnsubscribe;
	}

	public void setCanUnsubscribe(boolean canUnsubscribe) {
		mCanUnsubscribe = canUnsubscribe;
	}

	public boolean setParcelParent(boolean parcelParent) {
		// Returns the previous value so a caller can restore it after writing.
		boolean oldValue = mParcelParent;
		mParcelParent = parcelParent;
		return oldValue;
	}

	public void setSkipTagsIndexParcel(ThreadLabel skip) {
		// Looks the label up by identity; -1 when it is absent, which skips nothing.
		mSkipTagsIndexParcel = indexOf(mLabels, skip);
	}

	@Override
	public MailItemTransactionCategory getTransactionCategory() {
		return mTransactionCategory;
	}

	public void setTransactionCategory(MailItemTransactionCategory transactionCategory) {
		mTransactionCategory = transactionCategory;
	}

	/**
	 * Compares references, not equals, and counts positions in the collection's iteration order.
	 */
	private static <T> int indexOf(Collection<T> tags, T skip) {
		int index = 0;
		for (T tag : tags) {
			if (tag == skip) {
				return index;
			}
			++index;
		}
		return -1;
	}

	@Override
	public long getSendDate() {
		// Always 0 for a thread representation.
		return 0;
	}

	public long getSnoozeDate() {
		// This and the next two read the thread, so they need it to be set.
		return getMailThread().getSnoozeDate();
	}

	@Override
	public MailPriority getPriority() {
		return getMailThread().getPriority();
	}

	@Override
	public MailItem.RemindState hasReminder() {
		return MailItem.RemindState.fromCurTime(getMailThread().getSnoozeDate());
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (!(obj instanceof MailThreadRepresentation)) {
			return false;
		}

		MailThreadRepresentation that = (MailThreadRepresentation) obj;
		if (mMessagesCount != that.mMessagesCount) {
			return false;
		}

		if (mFolderId != that.mFolderId) {
			return false;
		}

		if (mUnreadCount != that.mUnreadCount) {
			return false;
		}

		if (mIsReply != that.mIsReply) {
			return false;
		}

		if (mIsFwd != that.mIsFwd) {
			return false;
		}

		if (mFlaggedCount != that.mFlaggedCount) {
			return false;
		}

		if (mPinnedCount != that.mPinnedCount) {
			return false;
		}

		if (mHasAttach != that.mHasAttach) {
			return false;
		}

		if (mLocalChangesBitmask != that.mLocalChangesBitmask) {
			return false;
		}

		if (!Objects.equals(mLastMessageId, that.mLastMessageId)) {
			return false;
		}

		if (!Objects.equals(mDate, that.mDate)) {
			return false;
		}

		if (mTransactionCategory != that.mTransactionCategory) {
			return false;
		}

		if (mIsNewsletter != that.mIsNewsletter) {
			return false;
		}

		if (mIsMaybePhishing != that.mIsMaybePhishing) {
			return false;
		}

		if (mMailThread != null && that.getMailThread() != null) {
			if (mMailThread.getId() != null ? !mMailThread.getId().equals(that.getMailThread().getId()) : that.getMailThread().getId() != null) {
				return false;
			}

			if (mMailThread.getAccountName() != null ? !mMailThread.getAccountName().equals(that.getMailThread().getAccountName()) : that.getMailThread().getAccountName() != null) {
				return false;
			}
		} else if ((mMailThread == null) != (that.getMailThread() == null)) {
			return false;
		}

		if (!Objects.equals(mMailPaymentsMeta, that.mMailPaymentsMeta)) {
			return false;
		}

		if (!Objects.equals(mEventICSMeta, that.mEventICSMeta)) {
			return false;
		}

		if (!Objects.equals(mEventMLMeta, that.mEventMLMeta)) {
			return false;
		}

		if (mAttachmentsCount != that.mAttachmentsCount) {
			return false;
		}

		if (!Objects.equals(mAttaches, that.mAttaches)) {
			return false;
		}

		if (mIsBimiMessage != that.mIsBimiMessage) {
			return false;
		}

		if (mIsBimiImportantMessage != that.mIsBimiImportantMessage) {
			return false;
		}

		if (mIsOfficial != that.mIsOfficial) {
			return false;
		}

		if (mIsOfficialNewsletter != that.mIsOfficialNewsletter) {
			return false;
		}

		if (mIsEnglish != that.mIsEnglish) {
			return false;
		}

		if (mIsSenderVerified != that.mIsSenderVerified) {
			return false;
		}

		if (mCanUnsubscribe != that.mCanUnsubscribe) {
			return false;
		}

		if (mHasExternalLinkWarning != that.mHasExternalLinkWarning) {
			return false;
		}

		// Compares element counts regardless of order and collection type, so a HashSet and a list
		// with the same labels are equal.
		if (!CollectionUtils.isEqualCollection(mLabels, that.mLabels)) {
			return false;
		}

		if (!Objects.equals(mLocalChangesPayload, that.mLocalChangesPayload)) {
			return false;
		}

		if (!Objects.equals(mGoToActionMeta, that.mGoToActionMeta)) {
			return false;
		}

		if (mIsRelevant != that.mIsRelevant) {
			return false;
		}

		if (mIsSenderHasEmojis != that.mIsSenderHasEmojis) {
			return false;
		}

		if (mIsSubjectHasEmojis != that.mIsSubjectHasEmojis) {
			return false;
		}

		return mIsSnippetHasEmojis == that.mIsSnippetHasEmojis;
	}

	@Override
	public int hashCode() {
		int result = mLastMessageId != null ? mLastMessageId.hashCode() : 0;
		result = 31 * result + mMessagesCount;
		result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
		result = 31 * result + Objects.hashCode(mDate);
		result = 31 * result + mUnreadCount;
		result = 31 * result + (mHasAttach ? 1 : 0);
		result = 31 * result + mLocalChangesBitmask;
		result = 31 * result + (mIsReply ? 1 : 0);
		result = 31 * result + (mIsFwd ? 1 : 0);
		result = 31 * result + mFlaggedCount;
		result = 31 * result + mPinnedCount;
		result = 31 * result + Objects.hashCode(mLocalChangesPayload);
		result = 31 * result + Objects.hashCode(mTransactionCategory);
		if (mMailThread != null) {
			result = 31 * result + Objects.hashCode(mMailThread.getId());
			result = 31 * result + Objects.hashCode(mMailThread.getAccountName());
		}
		result = 31 * result + (mIsNewsletter ? 1 : 0);
		result = 31 * result + (mIsMaybePhishing ? 1 : 0);
		result = 31 * result + Objects.hashCode(mMailPaymentsMeta);
		result = 31 * result + Objects.hashCode(mEventICSMeta);
		result = 31 * result + Objects.hashCode(mEventMLMeta);
		result = 31 * result + mAttachmentsCount;
		result = 31 * result + Objects.hashCode(mAttaches);
		result = 31 * result + (mIsBimiMessage ? 1 : 0);
		result = 31 * result + (mIsBimiImportantMessage ? 1 : 0);
		result = 31 * result + (mIsOfficial ? 1 : 0);
		result = 31 * result + (mIsOfficialNewsletter ? 1 : 0);
		result = 31 * result + (mIsEnglish ? 1 : 0);
		result = 31 * result + (mIsSenderVerified ? 1 : 0);
		result = 31 * result + (mCanUnsubscribe ? 1 : 0);
		result = 31 * result + foreignCollectionFieldHash(mLabels);
		result = 31 * result + Objects.hashCode(mGoToActionMeta);
		result = 31 * result + (mHasExternalLinkWarning ? 1 : 0);
		result = 31 * result + (mIsRelevant ? 1 : 0);
		result = 31 * result + (mIsSenderHasEmojis ? 1 : 0);
		result = 31 * result + (mIsSubjectHasEmojis ? 1 : 0);
		result = 31 * result + (mIsSnippetHasEmojis ? 1 : 0);
		return result;
	}

	@Override
	public int getAttachesCount() {
		// The stored count, not the size of the in-memory attachment list.
		return mAttachmentsCount;
	}

	public void setAttachmentsCount(int attachmentsCount) {
		mAttachmentsCount = attachmentsCount;
	}

	private <T> int foreignCollectionFieldHash(Collection<T> tags) {
		// Any empty collection hashes to 1 whatever its type. A non-empty one hashes as a set, so
		// it agrees with equals, which ignores the order and the collection type.
		if (tags != null && tags.isEmpty()) {
			return 1;
		}

		return tags == null ? 0 : new HashSet<>(tags).hashCode();
	}
}
