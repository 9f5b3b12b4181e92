/*
 * Represents one mail message both as an ORMLite table row and as an Android Parcelable. It holds
 * headers, recipient strings, flags, HTML, plain and AMP bodies, metadata strings, and six eager
 * foreign collections: five attachment kinds plus the inline cid list. writeToParcel emits every
 * carried field in one fixed order, and the Parcel constructor reads them back in the same order;
 * each collection travels as a count followed by its elements, and rebuilt attachments are pointed
 * back at the new object. Before a write, a setSkipAttachParcel overload can mark one element, by
 * its position in its collection, to be left out; that choice lives in the mParcelAttaches flag
 * word until it is replaced. The copy constructor copies scalars but shares the collection objects
 * with its source.
 */
package ru.pelraro.data.entities;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;

import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Each instance maps to one row of mail_message_content. The uniqueCombo flags on the message id
 * and account columns make that pair unique, so the same message id can appear once per account.
 */
@DatabaseTable(tableName = MailMessageContent.TABLE_NAME)
public class MailMessageContent implements BaseColumns, RawId<Integer>, Identifier<String>, Serializable, Parcelable, Comparable<MailMessageContent>, MessageContentEntity {

	private static final Log LOG = Log.getLog("MailMessageContent");

	/**
	 * Fixed version number checked by Java serialization; changing it makes earlier serialized
	 * forms of this class unreadable.
	 */
	private static final long serialVersionUID = -8505855175442354847L;

	/**
	 * Stored in the database by constant name (ENUM_STRING) but parcelled by ordinal. Renaming a
	 * constant therefore affects stored rows, while reordering constants affects parcels.
	 */
	public enum Dkim { PASS, FAIL, OTHER }

	public static final String TABLE_NAME = "mail_message_content";
	/**
	 * The provider URI and the directory and item MIME types are all built once, at class
	 * initialisation, from the authority that DatabaseConfig returns.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority());
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
	/**
	 * getSubject and checkSubjectMaxLength cut longer subjects to this many characters and append
	 * three dots.
	 */
	public final static int MAX_SUBJECT_LENGTH = 1000;

	/**
	 * Written in place of the transaction category ordinal when the category is null; the Parcel
	 * constructor turns it back into null.
	 */
	public static final int UNKNOWN_ORDINAL = -1;

	/**
	 * Name of the database index declared on the message id column.
	 */
	public static final String ID_INDEX = "mail_message_content_id_index";

	/**
	 * Column names used by the field annotations below; any raw query against this table has to
	 * use the same strings.
	 */
	public static final String COL_NAME_NEXT_ID = "next_id";
	public static final String COL_NAME_PREV_ID = "prev_id";
	public static final String COL_NAME_IS_PINNED = "is_pinned";
	public static final String COL_NAME_IS_REPLIED = "is_replied";
	public static final String COL_NAME_IS_FORWARDED = "is_forwarded";
	public static final String COL_NAME_IS_FLAGGED = "is_flagged";
	public static final String COL_NAME_IS_NEWSLETTER = "is_newsletter";
	public static final String COL_NAME_IS_OFFICIAL_NEWSLETTER = "is_official_newsletter";
	public static final String COL_NAME_IS_UNREADED = "is_unreaded";
	public static final String COL_NAME_ACCOUNT = "account";
	public static final String COL_NAME_DATE_FULL = "date_full";
	public static final String COL_NAME_TO = "to";
	public static final String COL_NAME_FROM = "from";
	public static final String COL_NAME_COPY = "copy";
	public static final String COL_NAME_FROM_FULL = "from_full";
	public static final String COL_NAME_SUBJECT = "subject";
	public static final String COL_NAME_DRAFT_TYPE = "draft_type";
	public static final String COL_NAME_REPLY_MESSAGE_ID = "reply_message_id";
	public static final String COL_NAME_FORWARD_MESSAGE_ID = "forward_message_id";
	public static final String COL_NAME_REPLY_TO = "reply_to";
	public static final String COL_NAME_LET_BODY_HTML = "let_body_html";
	public static final String COL_NAME_FORMATTED_HTML_BODY = "formatted_html_body";
	public static final String COL_NAME_LET_BODY_PLAIN = "let_body_plain";
	public static final String COL_NAME_AMP_BODY = "amp_body";
	public static final String COL_NAME_ATTACHLINKS_GROUP_ID = "attachlinks_group_id";
	public static final String COL_NAME_ATTACHLINKS_DUE_DATE = "attachlinks_duedate";
	public static final String COL_NAME_REPLAY_ALL_TO = "reply_all_to";
	public static final String COL_NAME_REPLAY_ALL_CC = "reply_all_cc";
	public static final String COL_NAME_HAS_INLINE = "has_inline";
	public static final String COL_NAME_HAS_IMAGES = "has_images";
	public static final String COL_NAME_IS_IMAGES_HIDDEN = "is_images_hidden";
	public static final String COL_NAME_IS_IMAGES_EXISTS = "is_images_exists";
	public static final String COL_NAME_CAN_UNSUBSCRIBE = "can_unsubscribe";
	public static final String COL_NAME_META_CONTACT = "meta";
	public static final String COL_NAME_META_CATEGORIES = "meta_categories";
	public static final String COL_NAME_META_TAXI = "meta_taxi";
	public static final String COL_NAME_BCC = "blind_copy";
	public static final String COL_NAME_SEND_DATE = "send_date";
	public static final String COL_NAME_IS_MAYBE_PHISHING = "is_maybe_phishing";
	public static final String COL_NAME_DKIM = "dkim";
	public static final String COL_NAME_IS_BIMI_MSG = "is_bimi_msg";
	public static final String COL_NAME_IS_BIMI_IMPORTANT_MSG = "is_bimi_important_msg";
	public static final String COL_NAME_IS_OFFICIAL = "is_official";
	public static final String COL_NAME_IS_RELEVANT = "is_relevant";
	public static final String COL_NAME_IS_ENGLISH = "is_english";
	public static final String COL_NAME_EXTERNAL_LINK_WARNING = "external_link_warning";
	public static final String COL_NAME_SUMMARIZE = "summarize";

	public static final String COL_NAME_ACTUAL_REASON = "actual_reason";

	public static final String COL_NAME_SENDER_HAS_EMOJIS = "sender_has_emojis";
	public static final String COL_NAME_SUBJECT_HAS_EMOJIS = "subject_has_emojis";

	public static final String COL_NAME_ATTACHMENTS_LIST = "attachments";

	public static final String COL_NAME_TRUSTED_URL_NAME = "trusted_url_name";

	public static final String COL_NAME_TRUSTED_MAIL_SENDER = "trusted_mail_sender";

	public static final String COL_NAME_USER_FEEDBACK_CATEGORY = "user_feedback_category";

	public static final String COL_NAME_USER_FEEDBACK_PLATE = "user_feedback_plate";

	public static final String COL_NAME_ATTACHLINKS_LIST = "attachlinks";

	public static final String COL_NAME_ATTACH2CID_LIST = "attach2cid_list";

	public static final String COL_NAME_SMART_REPLY = "smart_reply";

	public static final String COL_NAME_SMART_REPLY_STAGE = "smart_reply_stage";

	public static final String COL_NAME_ATTACH_MONEY_LIST = "attach_money";

	public static final String COL_NAME_ATTACH_CLOUD_LIST = "attach_cloud";

	public static final String COL_NAME_ATTACH_CLOUD_STOCK_LIST = "attach_cloud_stock";

	public static final String COL_NAME_TRANSACTION_CATEGORY = "transaction_category";

	public static final String COL_NAME_SNIPPET_HAS_EMOJIS = "snippet_has_emojis";

	/**
	 * One bit per attachment list in the low bits of mParcelAttaches. A set bit means that list is
	 * parcelled whole; a cleared bit means one element, at the position held in the upper 32 bits,
	 * is left out.
	 */
	public static final int PARCEL_ATTACH_BIT = 0b000001;
	public static final int PARCEL_ATTACH_LINK_BIT = 0b000010;
	public static final int PARCEL_ATTACH_CLOUD_BIT = 0b000100;
	public static final int PARCEL_ATTACH_CLOUD_STOCK_BIT = 0b001000;
	public static final int PARCEL_ATTACH_MONEY_BIT = 0b010000;
	/**
	 * All five list bits set (decimal 31). This is the state in which nothing is skipped, and the
	 * base from which every new skip setting is built.
	 */
	private static final int PARCEL_ALL_ATTACHES  = 0b011111;

	/**
	 * Integer primary key generated by the database in column id. It is separate from the string
	 * message id, which lives in the column named by BaseColumns._ID.
	 */
	@DatabaseField(columnName = "id", generatedId = true)
	private int _id;

	/**
	 * Server-side message id, kept as a string in the BaseColumns._ID column ("_id"). It is
	 * indexed and unique only together with mAccount.
	 */
	@DatabaseField(columnName = _ID, dataType = DataType.STRING, uniqueCombo = true, indexName = ID_INDEX)
	private String mMailMessageId;

	/**
	 * Second half of the unique pair; equals and hashCode also rely on it.
	 */
	@DatabaseField(columnName = COL_NAME_ACCOUNT, dataType = DataType.STRING, uniqueCombo = true)
	private String mAccount;

	/**
	 * Message time in milliseconds; getMillis and getFullDate both return it, and setFullDate sets
	 * it.
	 */
	@DatabaseField(columnName = COL_NAME_DATE_FULL)
	private long mMillis;

	@DatabaseField(columnName = COL_NAME_NEXT_ID)
	public String mNextMessageId;

	@DatabaseField(columnName = COL_NAME_PREV_ID)
	public String mPrevMessageId;

	/**
	 * Public, so it can be written directly as well as through setUnread or, inverted, through
	 * setIsRead.
	 */
	@DatabaseField(columnName = COL_NAME_IS_UNREADED)
	public boolean mIsUnreaded;

	@DatabaseField(columnName = COL_NAME_IS_FLAGGED)
	private boolean mIsFlagged;

	/**
	 * Declared not null in the table, unlike the other flag columns.
	 */
	@DatabaseField(columnName = COL_NAME_IS_PINNED, canBeNull = false)
	private boolean mIsPinned;

	@DatabaseField(columnName = COL_NAME_IS_REPLIED)
	private boolean mIsReplied;

	@DatabaseField(columnName = COL_NAME_IS_FORWARDED)
	private boolean mIsForwarded;

	@DatabaseField(columnName = COL_NAME_HAS_INLINE)
	private boolean mHasInlineAttaches;

	@DatabaseField(columnName = COL_NAME_IS_NEWSLETTER)
	private boolean mIsNewsletter;

	@DatabaseField(columnName = COL_NAME_IS_IMAGES_HIDDEN)
	private boolean mIsImagesHidden;

	@DatabaseField(columnName = COL_NAME_IS_IMAGES_EXISTS)
	private boolean mIsImagesExists;

	@DatabaseField(columnName = COL_NAME_CAN_UNSUBSCRIBE)
	private boolean mCanUnsubscribe = false;

	@DatabaseField(columnName = COL_NAME_TO)
	private String mTo;

	@DatabaseField(columnName = COL_NAME_FROM)
	private String mFrom;

	@DatabaseField(columnName = COL_NAME_COPY)
	private String mCC;

	@DatabaseField(columnName = COL_NAME_BCC)
	private String mBcc;

	@DatabaseField(columnName = COL_NAME_FROM_FULL)
	private String mFromFull;

	@DatabaseField(columnName = COL_NAME_SUBJECT)
	private String mSubject;

	/**
	 * Persisted as the constant name, with the text NULL as the column default. In a parcel it
	 * travels as its ordinal, or as -1 when unset.
	 */
	@DatabaseField(columnName = COL_NAME_DRAFT_TYPE, dataType = DataType.ENUM_STRING, defaultValue = "NULL")
	private DraftType mDraftType;

	@DatabaseField(columnName = COL_NAME_REPLY_MESSAGE_ID)
	private String mReplyMessageId = "";

	@DatabaseField(columnName = COL_NAME_FORWARD_MESSAGE_ID)
	private String mForwardMessageId = "";

	@DatabaseField(columnName = COL_NAME_REPLY_TO)
	private String mReplyTo;

	@DatabaseField(columnName = COL_NAME_LET_BODY_HTML)
	private String mLetBodyHtml;

	/**
	 * Kept apart from mLetBodyHtml, and starts as an empty string rather than null, matching the
	 * NonNull getter.
	 */
	@DatabaseField(columnName = COL_NAME_FORMATTED_HTML_BODY)
	private String mFormattedBodyHtml = "";

	@DatabaseField(columnName = COL_NAME_LET_BODY_PLAIN)
	private String mLetBodyPlain;

	/**
	 * May stay null; it is parcelled like the other strings.
	 */
	@Nullable
	@DatabaseField(columnName = COL_NAME_AMP_BODY)
	private String mAmpBody;

	@DatabaseField(columnName = COL_NAME_ATTACHLINKS_GROUP_ID)
	private String mAttachLinkGroupId;

	@DatabaseField(columnName = COL_NAME_ATTACHLINKS_DUE_DATE)
	private String mAttachLinkDueDate;

	/**
	 * Eager foreign collections are loaded together with the row. LinkedHashSet keeps insertion
	 * order, which is what indexOf and the skip position in mParcelAttaches count against.
	 */
	@ForeignCollectionField(columnName = COL_NAME_ATTACHMENTS_LIST, eager = true)
	private Collection<Attach> mAttachments = new LinkedHashSet<>();

	@ForeignCollectionField(columnName = COL_NAME_ATTACHLINKS_LIST, eager = true)
	private Collection<AttachLink> mAttachLinks = new LinkedHashSet<>();

	@ForeignCollectionField(columnName = COL_NAME_ATTACH_MONEY_LIST, eager = true)
	private Collection<AttachMoney> mAttachMoney = new LinkedHashSet<>();

	@ForeignCollectionField(columnName = COL_NAME_ATTACH_CLOUD_LIST, eager = true)
	private Collection<AttachCloud> mAttachmentsCloud = new LinkedHashSet<>();

	@ForeignCollectionField(columnName = COL_NAME_ATTACH_CLOUD_STOCK_LIST, eager = true)
	private Collection<AttachCloudStock> mAttachmentsCloudStock = new LinkedHashSet<>();

	/**
	 * Public; canReplyAll reads it together with mReplyAllCC.
	 */
	@DatabaseField(columnName = COL_NAME_REPLAY_ALL_TO)
	public String mReplyAllTo = "";

	@DatabaseField(columnName = COL_NAME_REPLAY_ALL_CC)
	private String mReplyAllCC = "";

	@DatabaseField(columnName = COL_NAME_META_CONTACT)
	private String mContactMeta = "";

	@DatabaseField(columnName = COL_NAME_META_CATEGORIES)
	private String mCategoriesMeta = "";

	@DatabaseField(columnName = COL_NAME_META_TAXI)
	private String mTaxiMeta = "";

	/**
	 * Separate from mMillis; it is parcelled and copied but not used by the comparisons below.
	 */
	@DatabaseField(columnName = COL_NAME_SEND_DATE)
	private long mSendDate;

	/**
	 * Nullable: getDkim may return null, and a null value is parcelled as -1.
	 */
	@DatabaseField(columnName = COL_NAME_DKIM, dataType = DataType.ENUM_STRING)
	private Dkim mDkim;

	/**
	 * Stored in the database, but neither parcelled nor copied by the copy constructor.
	 */
	@DatabaseField(columnName = COL_NAME_IS_MAYBE_PHISHING)
	private boolean mIsMaybePhishing;

	@DatabaseField(columnName = COL_NAME_SMART_REPLY)
	private boolean mSmartReply;

	@DatabaseField(columnName = COL_NAME_SMART_REPLY_STAGE)
	private boolean mSmartReplyStage;

	@DatabaseField(columnName = COL_NAME_TRUSTED_URL_NAME)
	private String mTrustedUrlName;

	@DatabaseField(columnName = COL_NAME_IS_BIMI_MSG)
	private boolean mIsBimiMessage;

	@DatabaseField(columnName = COL_NAME_IS_BIMI_IMPORTANT_MSG)
	private boolean mIsBimiImportantMessage;

	@DatabaseField(columnName = COL_NAME_IS_OFFICIAL)
	private boolean mIsOfficial;

	@DatabaseField(columnName = COL_NAME_IS_OFFICIAL_NEWSLETTER)
	private boolean mIsOfficialNewsletter;

	@DatabaseField(columnName = COL_NAME_TRUSTED_MAIL_SENDER)
	private String mTrustedMailSender;

	@DatabaseField(columnName = COL_NAME_USER_FEEDBACK_CATEGORY)
	private String mUserFeedbackCategory;

	@DatabaseField(columnName = COL_NAME_IS_RELEVANT)
	private boolean mIsRelevant;

	@DatabaseField(columnName = COL_NAME_IS_ENGLISH)
	private boolean mIsEnglish;

	@DatabaseField(columnName = COL_NAME_EXTERNAL_LINK_WARNING)
	private boolean mHasExternalLinkWarning;

	@DatabaseField(columnName = COL_NAME_ACTUAL_REASON)
	private String mActualReason;

	@DatabaseField(columnName = COL_NAME_SUMMARIZE)
	private String mSummarize;

	@DatabaseField(columnName = COL_NAME_SENDER_HAS_EMOJIS)
	private boolean mIsSenderHasEmojis;
	@DatabaseField(columnName = COL_NAME_SUBJECT_HAS_EMOJIS)
	private boolean mIsSubjectHasEmojis;

	@DatabaseField(columnName = COL_NAME_SNIPPET_HAS_EMOJIS)
	private boolean mIsSnippetHasEmojis;

	/**
	 * Parcelled whole and last. It has no skip bit, and its elements are not relinked to the
	 * rebuilt message.
	 */
	@ForeignCollectionField(columnName = COL_NAME_ATTACH2CID_LIST, eager = true)
	private Collection<InlineAttach2cid> mInlineAttaches2cid = new LinkedHashSet<>();

	/**
	 * Stored and copied, but not parcelled, so a rebuilt object reports false.
	 */
	@DatabaseField(columnName = COL_NAME_HAS_IMAGES)
	private boolean mHasImages;
	/**
	 * Neither a database column nor parcelled; the copy constructor and toString do use it.
	 */
	private long mFolderId;

	/**
	 * Neither stored, parcelled nor copied, so it is false on any object built from a row, a
	 * parcel or another instance until setIsFromCache is called.
	 */
	private boolean mIsFromCache;

	@DatabaseField(columnName = COL_NAME_USER_FEEDBACK_PLATE)
	private int mUserFeedbackPlate = 0;

	/**
	 * Defaults to NO_CATEGORIES and is stored by name. setTransactionCategory and the Parcel
	 * constructor can still leave it null.
	 */
	@DatabaseField(columnName = COL_NAME_TRANSACTION_CATEGORY, dataType = DataType.ENUM_STRING, defaultValue = "no_categories")
	private MailItemTransactionCategory mTransactionCategory = MailItemTransactionCategory.NO_CATEGORIES;

	@NonNull
	public String getFormattedBodyHtml() {
		return mFormattedBodyHtml;
	}

	/**
	 * Replaces the formatted body; the annotation asks callers not to pass null, since the getter
	 * promises non-null.
	 */
	public void setFormattedBody(@NonNull String body) {
		mFormattedBodyHtml = body;
	}

	public DraftType getDraftType() {
		return mDraftType;
	}

	public void setDraftType(DraftType draftType) {
		mDraftType = draftType;
	}

	@Override
	public String getFrom() {
		return mFrom;
	}

	@Override
	public String getFromFull() {
		return mFromFull;
	}

	/**
	 * Lower bits hold the per-type "parcel everything" flags, the upper 32 bits hold the index
	 * of the attach that is skipped when parcelling.
	 */
	private long mParcelAttaches = PARCEL_ALL_ATTACHES;

	/**
	 * Moves a position into the upper half of the flag word. The cast must come before the shift,
	 * because an int shifted by 32 is not shifted at all: Java uses only the low five bits of the
	 * shift distance. Example: 3 gives 0x3_0000_0000.
	 */
	private long getPositionWithOffset (int offset) {
		return (long) offset << 32;
	}

	/**
	 * Masks off the low 32 bits that carry the list flags, then shifts the rest down by 8 * 4 =
	 * 32. Example: 0x3_0000_001B (cloud bit cleared, position 3) gives 3.
	 */
	private int getSkippedIndex() {
		return (int) ((mParcelAttaches & ~0xffffffffL) >> 8 * 4);
	}

	/**
	 * Finds a position by reference identity rather than equals, counting in the collection's
	 * iteration order. Returns -1 when the object is not there.
	 */
	private static <T> int indexOf(Collection<T> collection, T object) {
		int i = 0;
		for (T t : collection) {
			if (t == object) {
				return i;
			}
			++i;
		}
		return -1;
	}

	/**
	 * Marks this attach so that the next writeToParcel leaves it out of the written attach list.
	 * The overloads below follow the same pattern for links, cloud, cloud stock and money
	 * attaches, each with its own collection and bit.
	 */
	public void setSkipAttachParcel(Attach attach) {
		setDontParcelAttachWithIndex(
				indexOf(mAttachments, attach),
				PARCEL_ATTACH_BIT);
	}

	public void setSkipAttachParcel(AttachLink attach) {
		setDontParcelAttachWithIndex(
				indexOf(mAttachLinks, attach),
				PARCEL_ATTACH_LINK_BIT);
	}

	public void setSkipAttachParcel(AttachCloud attach) {
		setDontParcelAttachWithIndex(
				indexOf(mAttachmentsCloud, attach),
				PARCEL_ATTACH_CLOUD_BIT);
	}

	public void setSkipAttachParcel(AttachCloudStock attach) {
		setDontParcelAttachWithIndex(
				indexOf(mAttachmentsCloudStock, attach),
				PARCEL_ATTACH_CLOUD_STOCK_BIT);
	}

	public void setSkipAttachParcel(AttachMoney attach) {
		setDontParcelAttachWithIndex(
				indexOf(mAttachMoney, attach),
				PARCEL_ATTACH_MONEY_BIT);
	}

	/**
	 * Builds the flag word from PARCEL_ALL_ATTACHES rather than the current value, so each call
	 * replaces any earlier skip and at most one element in all is left out. XOR clears the type's
	 * bit because that bit is always set in the base. Example: a link at position 2 gives (0x1F |
	 * 0x2_0000_0000) ^ 0b10 = 0x2_0000_001D.
	 */
	private void setDontParcelAttachWithIndex(int index, int movingBit) {
		setParcelAttaches((PARCEL_ALL_ATTACHES |
				getPositionWithOffset(index)) ^
				movingBit);
	}

	/**
	 * Overwrites the whole flag word, list bits and skip position together; nothing else resets it
	 * except the Parcel constructor.
	 */
	private void setParcelAttaches(long byteOffset) {
		mParcelAttaches = byteOffset;
	}

	/**
	 * True while the plain attach list is to be parcelled in full; the four checks below do the
	 * same for their own bits.
	 */
	private boolean isParcelAttach() {
		return (mParcelAttaches & PARCEL_ATTACH_BIT) == PARCEL_ATTACH_BIT;
	}

	private boolean isParcelAttachLinks() {
		return (mParcelAttaches & PARCEL_ATTACH_LINK_BIT) == PARCEL_ATTACH_LINK_BIT;
	}

	private boolean isParcelAttachClouds() {
		return (mParcelAttaches & PARCEL_ATTACH_CLOUD_BIT) == PARCEL_ATTACH_CLOUD_BIT;
	}

	private boolean isParcelAttachCloudStock() {
		return (mParcelAttaches & PARCEL_ATTACH_CLOUD_STOCK_BIT) == PARCEL_ATTACH_CLOUD_STOCK_BIT;
	}

	private boolean isParcelAttachMoney() {
		return (mParcelAttaches & PARCEL_ATTACH_MONEY_BIT) == PARCEL_ATTACH_MONEY_BIT;
	}

	/**
	 * Zero, as the standard Parcelable contract uses when no special objects such as file
	 * descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes every carried field in one fixed order, which the Parcel constructor reads back step
	 * for step. Adding, removing or reordering a write without the matching read shifts every
	 * later read. mHasImages, mIsMaybePhishing, mFolderId and mIsFromCache are not written, so a
	 * rebuilt object has their default values. The skip setting is not cleared here, so repeated
	 * writes leave out the same element.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(_id);
		out.writeString(mMailMessageId);
		out.writeString(mAccount);
		out.writeLong(mMillis);
		out.writeString(mNextMessageId);
		out.writeString(mPrevMessageId);
		out.writeByte(mIsUnreaded ? (byte) 1 : (byte) 0);
		out.writeByte(mIsFlagged ? (byte) 1 : (byte) 0);
		out.writeByte(mIsPinned ? (byte) 1 : (byte) 0);
		out.writeByte(mIsReplied ? (byte) 1 : (byte) 0);
		out.writeByte(mIsForwarded ? (byte) 1 : (byte) 0);
		out.writeByte(mHasInlineAttaches ? (byte) 1 : (byte) 0);
		out.writeByte(mIsNewsletter ? (byte) 1 : (byte) 0);
		out.writeByte(mIsImagesHidden ? (byte) 1 : (byte) 0);
		out.writeByte(mIsImagesExists ? (byte) 1 : (byte) 0);
		out.writeByte(mCanUnsubscribe ? (byte) 1 : (byte) 0);
		out.writeString(mTo);
		out.writeString(mFrom);
		out.writeString(mCC);
		out.writeString(mBcc);
		out.writeString(mFromFull);
		out.writeString(mSubject);
		// Enums travel as ordinals, with -1 for null. The reader indexes values() with them, so
		// both ends depend on the same constant order.
		if (mDraftType != null) {
			out.writeInt(mDraftType.ordinal());
		} else {
			out.writeInt(-1);
		}
		out.writeString(mReplyMessageId);
		out.writeString(mForwardMessageId);
		out.writeString(mReplyTo);
		out.writeString(mLetBodyHtml);
		out.writeString(mFormattedBodyHtml);
		out.writeString(mLetBodyPlain);
		out.writeString(mAmpBody);
		out.writeString(mAttachLinkGroupId);
		out.writeString(mAttachLinkDueDate);
		out.writeString(mReplyAllTo);
		out.writeString(mReplyAllCC);
		out.writeString(mContactMeta);
		out.writeString(mCategoriesMeta);
		out.writeString(mTaxiMeta);
		out.writeLong(mSendDate);
		if (mDkim != null) {
			out.writeInt(mDkim.ordinal());
		} else {
			out.writeInt(-1);
		}
		out.writeByte(mSmartReply ? (byte) 1 : (byte) 0);
		out.writeByte(mSmartReplyStage ? (byte) 1 : (byte) 0);
		// Same ordinal scheme, with UNKNOWN_ORDINAL (-1) standing for null.
		out.writeInt(mTransactionCategory != null ? mTransactionCategory.ordinal() : UNKNOWN_ORDINAL);
		// The flag word is written as is. The rebuilt object reads it but parcels its lists in
		// full, since the skipped element is already left out of them.
		out.writeLong(mParcelAttaches);

		// Copying to an ArrayList leaves the stored set untouched and allows removal by position.
		List<Attach> attachList = new ArrayList<>(mAttachments);
		if (!isParcelAttach()) {
			// getSkippedIndex returns an int, so this is List.remove(int), which drops the element
			// at that position rather than one equal to a value. Whichever list has its bit
			// cleared uses the same stored position.
			attachList.remove(getSkippedIndex());
		}
		// These are the same objects held in mAttachments, so whatever setParcelParent(false)
		// changes stays changed on the stored elements after the write.
		for (Attach attachment : attachList) {
			attachment.setParcelParent(false);
		}
		// Written after the skip, so the count matches what the reader will find.
		writeParcelableList(out, attachList);

		List<AttachLink> attachLinksList = new ArrayList<>(mAttachLinks);
		if (!isParcelAttachLinks()) {
			attachLinksList.remove(getSkippedIndex());
		}
		for(AttachLink attach: attachLinksList) {
			attach.setParcelParent(false);
		}
		writeParcelableList(out, attachLinksList);

		List<AttachCloud> attachCloudList = new ArrayList<>(mAttachmentsCloud);
		if (!isParcelAttachClouds()) {
			attachCloudList.remove(getSkippedIndex());
		}
		for (AttachCloud ac : attachCloudList) {
			ac.setParcelParent(false);
		}
		writeParcelableList(out, attachCloudList);

		List<AttachCloudStock> attachCloudStockList = new ArrayList<>(mAttachmentsCloudStock);
		if (!isParcelAttachCloudStock()) {
			attachCloudStockList.remove(getSkippedIndex());
		}
		for (AttachCloudStock ac : attachCloudStockList) {
			ac.setParcelParent(false);
		}
		writeParcelableList(out, attachCloudStockList);

		List<AttachMoney> attachMoneyList = new ArrayList<>(mAttachMoney);
		if (!isParcelAttachMoney()) {
			attachMoneyList.remove(getSkippedIndex());
		}
		for (AttachMoney ac : attachMoneyList) {
			// Money attaches use setParcelMessageContent(false) rather than setParcelParent.
			ac.setParcelMessageContent(false);
		}
		writeParcelableList(out, attachMoneyList);

		// Fields from here on must keep exactly this order to match the reads after the money
		// list.
		out.writeString(mTrustedUrlName);
		out.writeByte(mIsBimiMessage ? (byte) 1 : 0);
		out.writeByte(mIsBimiImportantMessage ? (byte) 1 : 0);
		out.writeByte(mIsOfficial ? (byte) 1 : 0);
		out.writeByte(mIsOfficialNewsletter ? (byte) 1 : 0);

		out.writeString(mTrustedMailSender);
		out.writeString(mUserFeedbackCategory);
		out.writeInt(mUserFeedbackPlate);
		out.writeByte(mIsRelevant ? (byte) 1 : (byte) 0);
		out.writeByte(mIsEnglish ? (byte) 1 : (byte) 0);
		out.writeByte(mHasExternalLinkWarning ? (byte) 1 : (byte) 0);
		out.writeString(mActualReason);
		out.writeString(mSummarize);

		out.writeByte(mIsSenderHasEmojis ? (byte) 1 : (byte) 0);
		out.writeByte(mIsSubjectHasEmojis ? (byte) 1 : (byte) 0);
		out.writeByte(mIsSnippetHasEmojis ? (byte) 1 : (byte) 0);
		writeParcelableList(out, mInlineAttaches2cid);
	}

	/**
	 * Writes the element count first, then each element through writeParcelable, which also
	 * records the element's class; readCollection relies on the count to know how many elements to
	 * read.
	 */
	private static void writeParcelableList(Parcel out, Collection<? extends Parcelable> list) {
		out.writeInt(list.size());
		for (Parcelable ac : list) {
			out.writeParcelable(ac, 0);
		}
	}

	/**
	 * Required by Parcelable; rebuilds an instance through the package-private Parcel constructor
	 * and sizes arrays for the framework.
	 */
	public static final Creator<MailMessageContent> CREATOR = new Creator<MailMessageContent>() {
		@Override
		public MailMessageContent createFromParcel(Parcel in) {
			return new MailMessageContent(in);
		}

		@Override
		public MailMessageContent[] newArray(int size) {
			return new MailMessageContent[size];
		}
	};

	/**
	 * Mirror of writeToParcel: each read must match the type and position of the corresponding
	 * write.
	 */
	MailMessageContent(Parcel in) {
		_id = in.readInt();
		mMailMessageId = in.readString();
		mAccount = in.readString();
		mMillis = in.readLong();
		mNextMessageId = in.readString();
		mPrevMessageId = in.readString();
		mIsUnreaded = in.readByte() != 0;
		mIsFlagged = in.readByte() != 0;
		mIsPinned = in.readByte() != 0;
		mIsReplied = in.readByte() != 0;
		mIsForwarded = in.readByte() != 0;
		mHasInlineAttaches = in.readByte() != 0;
		mIsNewsletter = in.readByte() != 0;
		mIsImagesHidden = in.readByte() != 0;
		mIsImagesExists = in.readByte() != 0;
		mCanUnsubscribe = in.readByte() != 0;
		mTo = in.readString();
		mFrom = in.readString();
		mCC = in.readString();
		mBcc = in.readString();
		mFromFull = in.readString();
		mSubject = in.readString();
		int draftTypeOrdinal = in.readInt();
		// -1 means the draft type was null; any other value is a DraftType ordinal.
		mDraftType = (draftTypeOrdinal != -1) ? DraftType.values()[draftTypeOrdinal] : null;
		mReplyMessageId = in.readString();
		mForwardMessageId = in.readString();
		mReplyTo = in.readString();
		mLetBodyHtml = in.readString();
		mFormattedBodyHtml = in.readString();
		mLetBodyPlain = in.readString();
		mAmpBody = in.readString();
		mAttachLinkGroupId = in.readString();
		mAttachLinkDueDate = in.readString();
		mReplyAllTo = in.readString();
		mReplyAllCC = in.readString();
		mContactMeta = in.readString();
		mCategoriesMeta = in.readString();
		mTaxiMeta = in.readString();
		mSendDate = in.readLong();
		int dkimOrdinal = in.readInt();
		// Same scheme for Dkim: -1 gives null, anything else indexes Dkim.values().
		mDkim = (dkimOrdinal != -1) ? Dkim.values()[dkimOrdinal] : null;
		mSmartReply = in.readByte() != 0;
		mSmartReplyStage = in.readByte() != 0;
		int categoryOrdinal = in.readInt();
		// A -1 ordinal yields null here, replacing the NO_CATEGORIES default from the field
		// initialiser.
		mTransactionCategory = (categoryOrdinal != UNKNOWN_ORDINAL) ?
				MailItemTransactionCategory.values()[categoryOrdinal] :
				null;
		// Consumes the long so that later reads stay aligned with the writes, then restores the
		// nothing-skipped state.
		in.readLong();
		mParcelAttaches = PARCEL_ALL_ATTACHES;
		int size = in.readInt();
		// A LinkedHashSet keeps the order the elements were written in; the count just read serves
		// as its capacity hint.
		mAttachments = new LinkedHashSet<>(size);
		readCollection(in, size, mAttachments, Attach.class);
		// Points each rebuilt attach at this new object. The lists below do the same, except the
		// inline cid list.
		for(Attach attach: mAttachments) {
			attach.setMessageContent(this);
		}

		size = in.readInt();
		mAttachLinks = new LinkedHashSet<>(size);
		readCollection(in, size, mAttachLinks, AttachLink.class);
		for(AttachLink attach: mAttachLinks) {
			attach.setMessageContent(this);
		}

		size = in.readInt();
		mAttachmentsCloud = new LinkedHashSet<>(size);
		readCollection(in, size, mAttachmentsCloud, AttachCloud.class);
		for (AttachCloud attach: mAttachmentsCloud) {
			attach.setMessageContent(this);
		}

		size = in.readInt();
		mAttachmentsCloudStock = new LinkedHashSet<>(size);
		readCollection(in, size, mAttachmentsCloudStock, AttachCloudStock.class);
		for (AttachCloudStock attach: mAttachmentsCloudStock) {
			attach.setMessageContent(this);
		}

		size = in.readInt();
		mAttachMoney = new LinkedHashSet<>(size);
		readCollection(in, size, mAttachMoney, AttachMoney.class);
		for (AttachMoney attach: mAttachMoney) {
			attach.setMessageContent(this);
		}

		mTrustedUrlName = in.readString();
		mIsBimiMessage = in.readByte() != 0;
		mIsBimiImportantMessage = in.readByte() != 0;
		mIsOfficial = in.readByte() != 0;
		mIsOfficialNewsletter = in.readByte() != 0;

		mTrustedMailSender = in.readString();
		mUserFeedbackCategory = in.readString();
		mUserFeedbackPlate = in.readInt();
		mIsRelevant = in.readByte() != 0;
		mIsEnglish = in.readByte() != 0;
		mHasExternalLinkWarning = in.readByte() != 0;
		mActualReason = in.readString();
		mSummarize = in.readString();

		mIsSenderHasEmojis = in.readByte() != 0;
		mIsSubjectHasEmojis = in.readByte() != 0;
		mIsSnippetHasEmojis = in.readByte() != 0;
		// Read last, matching its place as the final write.
		size = in.readInt();
		mInlineAttaches2cid = new LinkedHashSet<>(size);
		readCollection(in, size, mInlineAttaches2cid, InlineAttach2cid.class);
	}

	/**
	 * Reads exactly size elements using the element class's loader and adds each to the given
	 * collection; in a set, elements equal to an earlier one collapse.
	 */
	private static <T extends Parcelable> void readCollection(Parcel parcel, int size, Collection<T> collection, Class<T> tClass) {
		for (int i = 0; i < size; i++) {
			collection.add(parcel.readParcelable(tClass.getClassLoader()));
		}
	}

	/**
	 * No-argument constructor, which ORMLite needs in order to create instances from rows.
	 */
	public MailMessageContent() {
	}

	/**
	 * Copies scalars and strings but assigns the six collection references, so the copy and the
	 * source share the same attachment collections and a change through one shows in the other.
	 * mParcelAttaches is copied, so a pending skip carries over. mIsMaybePhishing and mIsFromCache
	 * are not copied and start false.
	 */
	public MailMessageContent(MailMessageContent source) {
		_id = source._id;
		mMailMessageId = source.mMailMessageId;
		mAccount = source.mAccount;
		mMillis = source.mMillis;
		mNextMessageId = source.mNextMessageId;
		mPrevMessageId = source.mPrevMessageId;
		mIsUnreaded = source.mIsUnreaded;
		mIsFlagged = source.mIsFlagged;
		mIsPinned = source.mIsPinned;
		mIsReplied = source.mIsReplied;
		mIsForwarded = source.mIsForwarded;
		mTo = source.mTo;
		mFrom = source.mFrom;
		mCC = source.mCC;
		mFromFull = source.mFromFull;
		mSubject = source.mSubject;
		mDraftType = source.mDraftType;
		mReplyMessageId = source.mReplyMessageId;
		mForwardMessageId = source.mForwardMessageId;
		mReplyTo = source.mReplyTo;
		mLetBodyHtml = source.mLetBodyHtml;
		mFormattedBodyHtml = source.mFormattedBodyHtml;
		mLetBodyPlain = source.mLetBodyPlain;
		mAmpBody = source.mAmpBody;
		mCanUnsubscribe = source.mCanUnsubscribe;
		mAttachments = source.mAttachments;
		mAttachLinks = source.mAttachLinks;
		mAttachMoney = source.mAttachMoney;
		mAttachmentsCloud = source.mAttachmentsCloud;
		mAttachmentsCloudStock = source.mAttachmentsCloudStock;
		mAttachLinkGroupId = source.mAttachLinkGroupId;
		mAttachLinkDueDate = source.mAttachLinkDueDate;
		mReplyAllTo = source.mReplyAllTo;
		mReplyAllCC = source.mReplyAllCC;
		mHasInlineAttaches = source.mHasInlineAttaches;
		mHasImages = source.mHasImages;
		mIsImagesHidden = source.mIsImagesHidden;
		mIsImagesExists = source.mIsImagesExists;
		mIsNewsletter = source.mIsNewsletter;
		mContactMeta = source.mContactMeta;
		mCategoriesMeta = source.mCategoriesMeta;
		mTaxiMeta = source.mTaxiMeta;
		mBcc = source.mBcc;
		mSendDate = source.mSendDate;
		mTrustedUrlName = source.mTrustedUrlName;
		mDkim = source.mDkim;
		mSmartReply = source.mSmartReply;
		mSmartReplyStage = source.mSmartReplyStage;
		mTransactionCategory = source.mTransactionCategory;
		mParcelAttaches = source.mParcelAttaches;
		mFolderId = source.mFolderId;

		mIsBimiMessage = source.mIsBimiMessage;
		mIsBimiImportantMessage = source.mIsBimiImportantMessage;
		mIsOfficial = source.mIsOfficial;
		mIsOfficialNewsletter = source.mIsOfficialNewsletter;
		mTrustedMailSender = source.mTrustedMailSender;
		mUserFeedbackCategory = source.mUserFeedbackCategory;
		mUserFeedbackPlate = source.mUserFeedbackPlate;
		mIsRelevant = source.mIsRelevant;
		mIsEnglish = source.mIsEnglish;
		mHasExternalLinkWarning = source.mHasExternalLinkWarning;
		mActualReason = source.mActualReason;
		mSummarize = source.mSummarize;
		mIsSenderHasEmojis = source.mIsSenderHasEmojis;
		mIsSubjectHasEmojis = source.mIsSubjectHasEmojis;
		mIsSnippetHasEmojis = source.mIsSnippetHasEmojis;
		mInlineAttaches2cid = source.mInlineAttaches2cid;
	}

	public void setFrom(String from) {
		mFrom = from;
	}

	public void setTo(String to) {
		mTo = to;
	}

	/**
	 * setCC and setCc both write the same field.
	 */
	public void setCC(String val) {
		this.mCC = val;
	}

	public void setCc(String val) {
		this.mCC = val;
	}

	public void setFromFull(String value) {
		mFromFull = value;
	}

	public void setBcc(String bcc) {
		mBcc = bcc;
	}

	/**
	 * Copies into a new LinkedHashSet: order is kept, elements equal to an earlier one are
	 * dropped, and later changes to the argument are not seen here.
	 */
	public void setAttachments(Collection<Attach> attachments) {
		mAttachments = new LinkedHashSet<>(attachments);
	}

	/**
	 * Stores the given collection itself, unlike the other list setters, so the caller's later
	 * changes show here.
	 */
	public void  setAttachMoney(Collection<AttachMoney> attachMoney) {
		mAttachMoney = attachMoney;
	}

	public void setAttachLinks(Collection<AttachLink> attachments) {
		mAttachLinks = new LinkedHashSet<>(attachments);
	}

	public void setAttachmentsCloud(Collection<AttachCloud> attachmentsCloud) {
		mAttachmentsCloud = new LinkedHashSet<>(attachmentsCloud);
	}

	public void setAttachmentsCloudStock(Collection<AttachCloudStock> attachmentsCloudStock) {
		mAttachmentsCloudStock = new LinkedHashSet<>(attachmentsCloudStock);
	}

	public void setSubject(String val) {
		mSubject = val;
	}

	/**
	 * setId and setMailMessageId write the same field.
	 */
	@Override
	public void setId(String messageId) {
		mMailMessageId = messageId;
	}

	public void setMailMessageId(String messageId) {
		mMailMessageId = messageId;
	}

	public void setForwardMessageId(String messageId) {
		mForwardMessageId = messageId;
	}

	public void setPrevMessageId(String messageId) {
		mPrevMessageId = messageId;
	}

	public void setNextMessageId(String messageId) {
		mNextMessageId = messageId;
	}

	public long getMillis() {
		return mMillis;
	}

	/**
	 * Same value as getMillis.
	 */
	@Override
	public long getFullDate() {
		return mMillis;
	}

	public void setAccount(String val) {
		mAccount = val;
	}

	public void setFullDate(long val) {
		mMillis = val;
	}

	public void setIsFlagged(boolean val) {
		mIsFlagged = val;
	}

	/**
	 * Package-private; setIsRead is the public route, with the meaning inverted.
	 */
	void setUnread(boolean unread) {
		mIsUnreaded = unread;
	}

	public String getAccount() {
		return mAccount;
	}

	@Override
	public String getId() {
		return mMailMessageId;
	}

	public String getNextMessageId() {
		return mNextMessageId;
	}

	public String getPrevMessageId() {
		return mPrevMessageId;
	}

	/**
	 * Filters into a new list in set order, comparing enum constants by identity. An empty list
	 * comes back when none match.
	 */
	public Collection<Attach> getAttachList(Attach.Disposition disposition) {
		Collection<Attach> result = new ArrayList<>(mAttachments.size());
		for (Attach attach : mAttachments) {
			if (attach.getDisposition() == disposition) {
				result.add(attach);
			}
		}
		return result;
	}

	/**
	 * Returns the live collection, not a copy; the list getters below do the same.
	 */
	public Collection<Attach> getAttachList() {
		return mAttachments;
	}

	public Collection<AttachLink> getAttachLinksList() {
		return mAttachLinks;
	}

	public Collection<AttachCloud> getAttachmentsCloud() {
		return mAttachmentsCloud;
	}

	public Collection<AttachCloudStock> getAttachmentsCloudStock() {
		return mAttachmentsCloudStock;
	}

	public Collection<AttachMoney> getAttachMoney() {
		return mAttachMoney;
	}

	public String getAttachLinkGroupId() {
		return mAttachLinkGroupId;
	}

	public String getAttachLinkDueDate() {
		return mAttachLinkDueDate;
	}

	/**
	 * Truncates the stored subject before returning it. Example: a 1500-character subject becomes
	 * its first 1000 characters plus "...", 1003 in all. A later call cuts that again to the same
	 * 1000 characters plus dots, so the value stays stable.
	 */
	@Override
	public String getSubject() {
		checkSubjectMaxLength(this);
		return mSubject;
	}

	public void setOfficial(boolean isOfficial) {
		mIsOfficial = isOfficial;
	}

	public boolean isOfficial() {
		return mIsOfficial;
	}

	public void setOfficialNewsletter(boolean isOfficialNewsletter) {
		mIsOfficialNewsletter = isOfficialNewsletter;
	}

	public boolean isOfficialNewsletter() {
		return mIsOfficialNewsletter;
	}

	public boolean isSenderHasEmojis() {
		return mIsSenderHasEmojis;
	}

	public void setSenderHasEmojis(boolean senderHasEmojis) {
		mIsSenderHasEmojis = senderHasEmojis;
	}

	public boolean isSubjectHasEmojis() {
		return mIsSubjectHasEmojis;
	}

	public void setSubjectHasEmojis(boolean subjectHasEmojis) {
		mIsSubjectHasEmojis = subjectHasEmojis;
	}

	public boolean isSnippetHasEmojis() {
		return mIsSnippetHasEmojis;
	}

	public void setSnippetHasEmojis(boolean snippetHasEmojis) {
		mIsSnippetHasEmojis = snippetHasEmojis;
	}

	/**
	 * Changes the message in place through setSubject. Null subjects, and subjects of at most
	 * MAX_SUBJECT_LENGTH characters, are left as they are.
	 */
	public static void checkSubjectMaxLength(MailMessageContent msg) {
		String subject = msg.mSubject;

		if (subject != null && subject.length() > MAX_SUBJECT_LENGTH) {
			msg.setSubject(subject.substring(0, MAX_SUBJECT_LENGTH) + "...");
		}
	}

	public String getRawCategoriesMeta() {
		return mCategoriesMeta;
	}

	public String getRawTaxiMeta() {
		return mTaxiMeta;
	}

	@Nullable
	public Dkim getDkim() {
		return mDkim;
	}

	public void setDkim(Dkim dkim) {
		mDkim = dkim;
	}

	/**
	 * Returns the same field as getRawCategoriesMeta.
	 */
	@Override
	@Nullable
	public String getCategoriesMeta() {
		return mCategoriesMeta;
	}

	public void setImagesHidden(boolean val) {
		mIsImagesHidden = val;
	}

	public void setImagesExists(boolean val) {
		mIsImagesExists = val;
	}

	public void setNewsletter(boolean val) {
		mIsNewsletter = val;
	}

	public boolean isImagesHidden() {
		return mIsImagesHidden;
	}

	public boolean isImagesExists() {
		return mIsImagesExists;
	}

	public boolean isNewsletter() {
		return mIsNewsletter;
	}

	public boolean getCanUnsubscribe() {
		return mCanUnsubscribe;
	}

	public void setCanUnsubscribe(boolean canUnsubscribe) {
		mCanUnsubscribe = canUnsubscribe;
	}

	public boolean isMaybePhishing() {
		return mIsMaybePhishing;
	}

	public void setMaybePhishing(boolean phishing) {
		mIsMaybePhishing = phishing;
	}

	public boolean isSmartReply() {
		return mSmartReply;
	}

	public void setSmartReply(boolean smartReply) {
		this.mSmartReply = smartReply;
	}

	public boolean isSmartReplyStage() {
		return mSmartReplyStage;
	}

	public void setSmartReplyStage(boolean smartReplyStage) {
		this.mSmartReplyStage = smartReplyStage;
	}

	@Nullable
	public MailItemTransactionCategory getTransactionCategory() {
		return mTransactionCategory;
	}

	/**
	 * Accepts null, which is then parcelled as UNKNOWN_ORDINAL.
	 */
	public void setTransactionCategory(@Nullable MailItemTransactionCategory transactionCategory) {
		mTransactionCategory = transactionCategory;
	}

	public String getTrustedUrlName() {
		return mTrustedUrlName;
	}

	public void setTrustedUrlName(String trustedUrlName) {
		mTrustedUrlName = trustedUrlName;
	}

	public void setTrustedMailSender(String sender) {
		mTrustedMailSender = sender;
	}

	public String getTrustedMailSender() {
		return mTrustedMailSender;
	}

	public void setUserFeedbackCategory(String category) {
		mUserFeedbackCategory = category;
	}

	public String getUserFeedbackCategory() {
		return mUserFeedbackCategory;
	}

	public boolean isBimiMessage() {
		return mIsBimiMessage;
	}

	public void setBimiMessage(boolean bimiMessage) {
		mIsBimiMessage = bimiMessage;
	}

	public boolean isBimiImportantMessage() {
		return mIsBimiImportantMessage;
	}

	public void setBimiImportantMessage(boolean bimiImportantMessage) {
		mIsBimiImportantMessage = bimiImportantMessage;
	}

	public boolean isPinned() {
		return mIsPinned;
	}

	public void setPinned(boolean pinned) {
		mIsPinned = pinned;
	}

	public boolean isForwarded() {
		return mIsForwarded;
	}

	public void setForwarded(boolean forwarded) {
		mIsForwarded = forwarded;
	}

	/**
	 * setForwarded and setIsForwarded write the same field.
	 */
	public void setIsForwarded(boolean forwarded) {
		mIsForwarded = forwarded;
	}

	public void setEnglish(boolean mRelevant) {
		mIsEnglish = mRelevant;
	}

	public boolean isEnglish() {
		return mIsEnglish;
	}

	public String getActualReason() {
		return mActualReason;
	}

	public void setActualReason(String reason) {
		mActualReason = reason;
	}

	public void setSummarize(String summarize) {
		mSummarize = summarize;
	}
	public String getSummarize() {
		return mSummarize;
	}

	@Override
	public boolean hasExternalLinkWarning() {
		return mHasExternalLinkWarning;
	}

	public void setHasExternalLinkWarning(boolean hasExternalLinkWarning) {
		mHasExternalLinkWarning = hasExternalLinkWarning;
	}

	@SuppressWarnings("SameParameterValue")
	public void setReplyMessageId(String messageId) {
		mReplyMessageId = messageId;
	}

	@Override
	public String getTo() {
		return mTo;
	}

	@Override
	public String getCC() {
		return mCC;
	}

	@Override
	public String getBcc() {
		return mBcc;
	}

	/**
	 * Returns the raw HTML body, not the formatted one from getFormattedBodyHtml.
	 */
	@Override
	public String getBodyHTML() {
		return mLetBodyHtml;
	}

	public String getLetBodyPlain() {
		return mLetBodyPlain;
	}

	public void setLetBodyPlain(String body) {
		mLetBodyPlain = body;
	}

	@Nullable
	public String getAmpBody() {
		return mAmpBody;
	}

	/**
	 * Same field as getLetBodyPlain; setBodyPlain and setLetBodyPlain both write it.
	 */
	@Override
	public String getBodyPlain() {
		return mLetBodyPlain;
	}

	public String getForwardMessageId() {
		return mForwardMessageId;
	}

	public String getReplyMessageId() {
		return mReplyMessageId;
	}

	public String getReplyTo() {
		return mReplyTo;
	}

	public String getReplyAllTo() {
		return mReplyAllTo;
	}

	public String getReplyAllCC() {
		return mReplyAllCC;
	}

	public void setSendDate(long sendDate) {
		mSendDate = sendDate;
	}

	public long getSendDate() {
		return mSendDate;
	}

	/**
	 * Reply-all is allowed when there is any CC text, or when the reply-all To string has a comma
	 * with an '@' before the first comma.
	 */
	public boolean canReplyAll() {
		if (mReplyAllCC != null && mReplyAllCC.length() > 0) {
			return true;
		}

		if (mReplyAllTo == null || mReplyAllTo.length() == 0) {
			return false;
		}

		int firstComa = mReplyAllTo.indexOf(',');
		if (firstComa <= -1) {
			return false;
		} else {
			int firstEnt = mReplyAllTo.indexOf('@');
			return firstEnt < firstComa;
		}
	}

	/**
	 * Live collection, shared with any copy made by the copy constructor.
	 */
	public Collection<InlineAttach2cid> getInlineAttaches2cid() {
		return mInlineAttaches2cid;
	}

	/**
	 * Copies into a new LinkedHashSet, like setAttachments.
	 */
	public void setInlineAttaches2cid(Collection<InlineAttach2cid> inlineAttaches2cid) {
		mInlineAttaches2cid = new LinkedHashSet<>(inlineAttaches2cid);
	}

	/**
	 * Only in memory; a row loaded from the database or a parcel reports 0 until setFolderId is
	 * called.
	 */
	public long getFolderId() {
		return mFolderId;
	}

	public void setFolderId(long folderId) {
		mFolderId = folderId;
	}

	public void setIsFromCache(boolean isFromCache) {
		mIsFromCache = isFromCache;
	}

	public boolean isIsFromCache() {
		return mIsFromCache;
	}

	/**
	 * Counts ATTACHMENT-disposition attaches plus every link, cloud and cloud stock entry; money
	 * attaches, other dispositions and the inline cid list are left out. Example: 2 attachments, 1
	 * inline attach and 3 links give 5.
	 */
	public int getAttachCount() {
		return getAttachList(Attach.Disposition.ATTACHMENT).size() +
				mAttachLinks.size() +
				mAttachmentsCloud.size() +
				mAttachmentsCloudStock.size();
	}

	@Override
	public boolean hasInlineAttaches() {
		return mHasInlineAttaches;
	}

	public void setHasInlineAttaches(boolean hasInlineAttaches) {
		mHasInlineAttaches = hasInlineAttaches;
	}

	public void setHasImages(boolean hasImages) {
		mHasImages = hasImages;
	}

	public boolean hasImages() {
		return mHasImages;
	}

	/**
	 * Adds the token counts of the To and CC strings; Bcc is not counted.
	 */
	public int getRecipientsCount() {
		return Rfc822Tokenizer.tokenize(getTo()).length + Rfc822Tokenizer.tokenize(getCC()).length;
	}

	public int getRowId() {
		return _id;
	}

	/**
	 * The Integer is unboxed into the int field, so null cannot be passed.
	 */
	public void setRowId(Integer id) {
		_id = id;
	}

	/**
	 * The RawId accessors delegate to the row id.
	 */
	@Override
	public Integer getGeneratedId() {
		return getRowId();
	}

	@Override
	public void setGeneratedId(Integer id) {
		setRowId(id);
	}

	public int getUserFeedbackPlate() {
		return mUserFeedbackPlate;
	}

	public void setUserFeedbackPlate(int userFeedbackPlate) {
		mUserFeedbackPlate = userFeedbackPlate;
	}

	public boolean isRelevant() {
		return mIsRelevant;
	}

	public void setRelevant(boolean mRelevant) {
		mIsRelevant = mRelevant;
	}

	/**
	 * Writes the same field as setFrom.
	 */
	public void setmFrom(String mFrom) {
		this.mFrom = mFrom;
	}

	/**
	 * Stores the inverse, since the field records unread state.
	 */
	public void setIsRead(boolean isRead) {
		mIsUnreaded = !isRead;
	}

	public void setReplied(boolean replied) {
		mIsReplied = replied;
	}

	/**
	 * setReplied and setIsReplied write the same field.
	 */
	public void setIsReplied(boolean replied) {
		mIsReplied = replied;
	}

	public String getContactMeta() {
		return mContactMeta;
	}

	public void setContactMeta(String contactMeta) {
		mContactMeta = contactMeta;
	}

	/**
	 * Returns this so calls can be chained; setTaxiMeta does the same.
	 */
	public MailMessageContent setCategoriesMeta(@Nullable String categoriesMeta) {
		mCategoriesMeta = categoriesMeta;
		return this;
	}

	public MailMessageContent setTaxiMeta(String taxiMeta) {
		mTaxiMeta = taxiMeta;
		return this;
	}

	public boolean isUnread() {
		return mIsUnreaded;
	}

	/**
	 * Shows only the message id, account and folder id, leaving out bodies and addresses.
	 */
	@Override
	public String toString() {
		return "[ id = " + mMailMessageId + ", profile = " + mAccount + ", folder= " + mFolderId + " ]";
	}

	public void setBodyPlain(String body) {
		mLetBodyPlain = body;
	}

	public void setAmpBody(@Nullable String body) {
		mAmpBody = body;
	}

	public void setBodyHTML(String body) {
		mLetBodyHtml = body;
	}

	/**
	 * Concatenates, in set order, the thumbnail HTML of every attach whose content type ends in
	 * "/calendar" (for example text/calendar), skipping null thumbnails. Returns an empty string
	 * when there is none.
	 */
	public String getCalendarHtmlThumbnail() {
		StringBuilder calendarHtml = new StringBuilder();

		for (Attach attach : getAttachList()) {
			if (attach.getContentType().endsWith("/calendar")) {
				String attachHtml = attach.getThumbnailHtml();
				if (attachHtml != null) {
					calendarHtml.append(attachHtml);
				}
			}
		}

		return calendarHtml.toString();
	}

	public boolean isFlagged() {
		return mIsFlagged;
	}

	public void setFlagged(boolean flagged) {
		mIsFlagged = flagged;
	}

	public boolean isReplied() {
		return mIsReplied;
	}

	/**
	 * Compares the other id to this one, so sorting puts larger ids first; both ids must be
	 * non-null.
	 */
	@Override
	public int compareTo(@NonNull MailMessageContent another) {
		return another.getId().compareTo(getId());
	}

	/**
	 * Equal when the row id, message id and account all match; a null string is equal only to
	 * null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof MailMessageContent)) return false;

		MailMessageContent that = (MailMessageContent) o;

		if (_id != that._id) {
			return false;
		}
		if (mMailMessageId != null ? !mMailMessageId.equals(that.mMailMessageId) : that.mMailMessageId != null) {
			return false;
		}
		if (mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null) {
			return false;
		}
		return true;
	}

	/**
	 * Leaves the row id out, which keeps equal objects hashing alike; objects that differ only in
	 * row id share a hash.
	 */
	@Override
	public int hashCode() {
		int result = mMailMessageId != null ? mMailMessageId.hashCode() : 0;
		result = 31 * result + (mAccount != null ? mAccount.hashCode() : 0);
		return result;
	}

	public void setReplyTo(String to) {
		mReplyTo = to;
	}

	public void setAttachLinkGroupId(String attachLinkGroupId) {
		mAttachLinkGroupId = attachLinkGroupId;
	}

	public void setAttachLinkDueDate(String attachLinkDueDate) {
		mAttachLinkDueDate = attachLinkDueDate;
	}

	public void setReplyAllTo(String replyAllTo) {
		mReplyAllTo = replyAllTo;
	}

	public void setReplyAllCC(String replyAllCC) {
		mReplyAllCC = replyAllCC;
	}
}
