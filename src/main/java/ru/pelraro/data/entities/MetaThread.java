/*
 * ORMLite-mapped row of the meta_threads table that summarizes a group of mail for one account and
 * folder. It holds message, new and unread counts, a date, a priority and the newest message id
 * known on the server and locally. Last senders and sender domains are kept as JSON text: setters
 * serialize lists and pass the text through unescapeHtml, and getters unescape it and parse it
 * back. As a MailListItem its id is the folder id, while the database key is a separate generated
 * id, and it sorts newest-first by last message id.
 */
package ru.pelraro.data.entities;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.database.DatabaseConfig;
import ru.pelraro.logic.content.DateGroupingInfo;
import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.content.MailListItemVisitor;
import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.utils.JsonUtils;
import ru.pelraro.utils.StringEscapeUtils;

@DatabaseTable(tableName = MetaThread.TABLE_NAME)
public class MetaThread implements MailListItem<Long>, Comparable<MetaThread>, Serializable {

	public static final String TABLE_NAME = "meta_threads";
	public static final String COL_NAME_CATEGORY = "category";
	public static final String COL_NAME_FOLDER_NAME = "folder_name";
	public static final String COL_NAME_LAST_DOMAINS = "last_domains";
	public static final String COL_NAME_LAST_SENDERS = "last_senders";
	public static final String COL_NAME_PRIORITY = "priority";
	public static final String COL_NAME_SERVER_LAST_MESSAGE_ID = "server_last_message_id";
	public static final String COL_NAME_LOCAL_LAST_MESSAGE_ID = "local_last_message_id";
	public static final String COL_NAME_ACCOUNT = "account";
	public static final String COL_NAME_ID = "id";
	public static final String COL_NAME_NEW_EMAILS_COUNT = "new_emails_count";
	public static final String COL_NAME_MESSAGES_COUNT = "messages_count";
	public static final String COL_NAME_FOLDER_ID = "folder_id";
	public static final String COL_NAME_DATE = "date";
	private static final String CONTENT_URI_PATH = TABLE_NAME;
	/**
	 * MIME types follow the Android cursor convention, with a dir type for a set of rows and an
	 * item type for one row, each qualified by the provider authority and table name.
	 */
	public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
	public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd." + DatabaseConfig.getAuthority() + "." + TABLE_NAME;
	/**
	 * The base URI ends in the account segment, and getContentUri appends the account name and
	 * then the table name.
	 */
	private static final Uri CONTENT_URI = Uri.parse("content://" + DatabaseConfig.getAuthority() + "/account");
	public static final String COL_NAME_UNREAD_COUNT = "unread_count";
	private static final long serialVersionUID = 1116083797217250519L;
  public static final int ALREADY_MOVED_VALUE = -1;

	@DatabaseField(canBeNull = false, columnName = COL_NAME_ACCOUNT)
	private String mAccount;
	/**
	 * Non-null text columns start as empty strings, so a fresh instance can be inserted without
	 * setting them.
	 */
	@DatabaseField(canBeNull = false, columnName = COL_NAME_CATEGORY)
	private String mCategory = "";
	@DatabaseField(canBeNull = false, columnName = COL_NAME_DATE)
	private long mDate;
	@DatabaseField(canBeNull = false, columnName = COL_NAME_FOLDER_ID)
	private long mFolderId;
	@DatabaseField(canBeNull = false, columnName = COL_NAME_FOLDER_NAME)
	private String mFolderName = "";
	@DatabaseField(columnName = COL_NAME_ID, generatedId = true)
	private int mId;
	/**
	 * Starts as the JSON text of an empty list, so getLastDomains on a new instance parses to an
	 * empty list.
	 */
	@DatabaseField(canBeNull = false, columnName = COL_NAME_LAST_DOMAINS)
	private String mLastDomains = JsonUtils.collectionToJsonString(Collections.<String>emptyList());
	/**
	 * Starts as "[]", the serialized form of no senders.
	 */
	@DatabaseField(canBeNull = false, columnName = COL_NAME_LAST_SENDERS)
	private String mLastSenders = serializeLastSenders(Collections.<LastSender>emptyList());
	@DatabaseField(canBeNull = false, columnName = COL_NAME_SERVER_LAST_MESSAGE_ID)
	private String mServerLastMessageId = "";
	@DatabaseField(canBeNull = false, columnName = COL_NAME_LOCAL_LAST_MESSAGE_ID)
	private String mLocalLastMessageId = "";
	@DatabaseField(canBeNull = false, columnName = COL_NAME_MESSAGES_COUNT)
	private int mMessagesCount;
	@DatabaseField(canBeNull = false, columnName = COL_NAME_NEW_EMAILS_COUNT)
	private int mNewEmailsCount;
	@DatabaseField(canBeNull = false, columnName = COL_NAME_PRIORITY)
	private MailPriority mPriority;
	@DatabaseField(canBeNull = false, columnName = COL_NAME_UNREAD_COUNT)
	private long mUnreadCount;
	/**
	 * This is not a database field, so it is never persisted. It is also left out of equals,
	 * hashCode and the copy constructor, so a copy starts with null grouping info.
	 */
	private DateGroupingInfo mGroupingInfo;

	public MetaThread() {
		super();
	}

	/**
	 * Field-by-field copy that also takes the generated row id, so the copy refers to the same
	 * table row.
	 */
	public MetaThread(MetaThread thread) {
		super();
		mId = thread.mId;
		mAccount = thread.mAccount;
		mCategory = thread.mCategory;
		mFolderId = thread.mFolderId;
		mFolderName = thread.mFolderName;
		mLastDomains = thread.mLastDomains;
		mLastSenders = thread.mLastSenders;
		mNewEmailsCount = thread.mNewEmailsCount;
		mMessagesCount = thread.mMessagesCount;
		mDate = thread.mDate;
		mPriority = thread.mPriority;
		mServerLastMessageId = thread.mServerLastMessageId;
		mLocalLastMessageId = thread.mLocalLastMessageId;
		mUnreadCount = thread.mUnreadCount;
	}

	/**
	 * Parses the JSON array written by serializeLastSenders. A missing name or subject becomes an
	 * empty string, and a missing unread flag becomes false.
	 */
	public static List<LastSender> deserializeLastSenders(String lastSenders) {
		JSONArray array;
		JSONObject object;
		LastSender item;
		List<LastSender> result = new ArrayList<LastSender>();
		try {
			array = new JSONArray(lastSenders);
			for (int i = 0; i < array.length(); i++) {
				object = array.getJSONObject(i);
				item = new LastSender();
				item.setName(object.optString("name"));
				item.setUnread(object.optBoolean("unread"));
				item.setSubject(object.optString("subject"));
				result.add(item);
			}
		} catch (JSONException e) {
			// Malformed text or a non-object element stops parsing. The error is printed and the
			// senders read so far are returned, so bad input yields a partial or empty list
			// instead of an exception.
			e.printStackTrace();
		}
		return result;
	}

	public static Uri getContentUri(String account) {
		return Uri.withAppendedPath(CONTENT_URI, account + "/" + CONTENT_URI_PATH);
	}

	/**
	 * Convert from milliseconds to seconds
	 *
	 * @param millis milliseconds
	 * @return seconds
	 */
	public static long toMetaThreadDate(long millis) {
		// Integer division truncates toward zero, so 1999 ms gives 1 s and -1500 ms gives -1.
		return millis / 1000;
	}

	/**
	 * Writes each sender as an object with name, unread and subject keys and returns the array
	 * text. An empty list yields "[]".
	 */
	public static String serializeLastSenders(List<LastSender> lastSenders) {
		JSONObject object;
		JSONArray array = new JSONArray();
		try {
			for (LastSender lastSender : lastSenders) {
				object = new JSONObject();
				// In org.json, putting a null value removes the key. A sender with a null name or
				// subject is therefore written without that key and reads back as an empty string.
				object.put("name", lastSender.getName());
				object.put("unread", lastSender.isUnread());
				object.put("subject", lastSender.getSubject());
				array.put(object);
			}
		} catch (JSONException e) {
			// On a JSON error the loop stops, and the text of the senders added so far is
			// returned.
			e.printStackTrace();
		}
		return array.toString();
	}

	/**
	 * Double dispatch to the visitor's meta-thread case. The cast to T is unchecked, so the
	 * visitor's result type has to agree with T.
	 */
	@Override
	public <T> T acceptVisitor(MailListItemVisitor<T> visitor) {
		return (T) visitor.visitMetaThread(this);
	}

	/**
	 * Compares every persisted column except the generated id, so rows with equal content but
	 * different ids are equal. Grouping info is ignored; hashCode uses the same fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		MetaThread that = (MetaThread) o;
		if (mFolderId != that.mFolderId) {
			return false;
		}
		if (mNewEmailsCount != that.mNewEmailsCount) {
			return false;
		}
		if (mMessagesCount != that.mMessagesCount) {
			return false;
		}
		if (mDate != that.mDate) {
			return false;
		}
		if (mUnreadCount != that.mUnreadCount) {
			return false;
		}
		// String fields use a null-safe check, so they are equal when both are null or equals
		// returns true.
		if (mAccount != null ? !mAccount.equals(that.mAccount) : that.mAccount != null) {
			return false;
		}
		if (mCategory != null ? !mCategory.equals(that.mCategory) : that.mCategory != null) {
			return false;
		}
		if (mFolderName != null ? !mFolderName.equals(that.mFolderName) : that.mFolderName != null) {
			return false;
		}
		if (mLastDomains != null ? !mLastDomains.equals(that.mLastDomains) : that.mLastDomains != null) {
			return false;
		}
		if (mLastSenders != null ? !mLastSenders.equals(that.mLastSenders) : that.mLastSenders != null) {
			return false;
		}
		if (mPriority != that.mPriority) {
			return false;
		}
		if (mServerLastMessageId != null ? !mServerLastMessageId.equals(that.mServerLastMessageId) : that.mServerLastMessageId != null) {
			return false;
		}
		return mLocalLastMessageId != null ? mLocalLastMessageId.equals(that.mLocalLastMessageId) : that.mLocalLastMessageId == null;
	}

	public String getAccount() {
		return mAccount;
	}

	@NonNull
	public String getCategory() {
		return mCategory;
	}

	public long getDate() {
		return mDate;
	}

	public long getFolderId() {
		return mFolderId;
	}

	@NonNull
	public String getFolderName() {
		return mFolderName;
	}

	@Nullable
	@Override
	public DateGroupingInfo getGroupingInfo() {
		return mGroupingInfo;
	}

	/**
	 * Each call unescapes and re-parses the stored JSON text, so the result reflects the column's
	 * current value.
	 */
	@NonNull
	public List<String> getLastDomains() {
		return JsonUtils.parseStringList(StringEscapeUtils.unescape(mLastDomains));
	}

	/**
	 * Picks the larger id by String.compareTo, which compares lexicographically. Server "m20"
	 * against local "m100" returns "m20" because '2' > '1', and a tie returns the local id. Both
	 * ids have to be non-null; they start as empty strings.
	 */
	public String getLastMessageId() {
		return mServerLastMessageId.compareTo(mLocalLastMessageId) > 0 ? mServerLastMessageId : mLocalLastMessageId;
	}

	/**
	 * Unescapes and deserializes the stored sender JSON on each call. Malformed text gives a
	 * partial or empty list, as in deserializeLastSenders.
	 */
	@NonNull
	public List<LastSender> getLastSenders() {
		return deserializeLastSenders(StringEscapeUtils.unescape(mLastSenders));
	}

	public String getLocalLastMessageId() {
		return mLocalLastMessageId;
	}

	public int getMessagesCount() {
		return mMessagesCount;
	}

	public int getNewEmailsCount() {
		return mNewEmailsCount;
	}

	public MailPriority getPriority() {
		return mPriority;
	}

	public String getServerLastMessageId() {
		return mServerLastMessageId;
	}

	public long getUnreadCount() {
		return mUnreadCount;
	}

	/**
	 * Combines the same fields as equals using the multiply-by-31 scheme. Longs are folded to int
	 * by XOR of their high and low 32 bits, so 2^32 + 5 folds to 1 XOR 5 = 4.
	 */
	@Override
	public int hashCode() {
		int result = mAccount != null ? mAccount.hashCode() : 0;
		result = 31 * result + (mCategory != null ? mCategory.hashCode() : 0);
		result = 31 * result + (int) (mFolderId ^ (mFolderId >>> 32));
		result = 31 * result + (mFolderName != null ? mFolderName.hashCode() : 0);
		result = 31 * result + (mLastDomains != null ? mLastDomains.hashCode() : 0);
		result = 31 * result + (mLastSenders != null ? mLastSenders.hashCode() : 0);
		result = 31 * result + mNewEmailsCount;
		result = 31 * result + mMessagesCount;
		result = 31 * result + (int) (mDate ^ (mDate >>> 32));
		result = 31 * result + (mPriority != null ? mPriority.hashCode() : 0);
		result = 31 * result + (mServerLastMessageId != null ? mServerLastMessageId.hashCode() : 0);
		result = 31 * result + (mLocalLastMessageId != null ? mLocalLastMessageId.hashCode() : 0);
		result = 31 * result + (int) (mUnreadCount ^ (mUnreadCount >>> 32));
		return result;
	}

	/**
	 * Any positive unread count marks the thread unread, while zero and negative counts do not.
	 */
	public boolean isUnread() {
		return mUnreadCount > 0;
	}

	public void setAccount(String account) {
		this.mAccount = account;
	}

	public void setCategory(@NonNull String category) {
		mCategory = category;
	}

	public void setDate(long date) {
		mDate = date;
	}

	public void setFolderId(long folderId) {
		mFolderId = folderId;
	}

	public void setFolderName(@NonNull String folderName) {
		mFolderName = folderName;
	}

	@Override
	public void setGroupingInfo(@Nullable DateGroupingInfo dateGroupingInfo) {
		this.mGroupingInfo = dateGroupingInfo;
	}

	/**
	 * Serializes the list to JSON, runs the text through unescapeHtml, then stores it.
	 * setLastSenders follows the same path.
	 */
	public void setLastDomains(@NonNull List<String> lastDomains) {
		mLastDomains = StringEscapeUtils.unescapeHtml(JsonUtils.collectionToJsonString(lastDomains));
	}

	public void setLastSenders(@NonNull List<LastSender> lastSenders) {
		mLastSenders = StringEscapeUtils.unescapeHtml(serializeLastSenders(lastSenders));
	}

	public void setLocalLastMessageId(String localLastMessageId) {
		mLocalLastMessageId = localLastMessageId;
	}

	public void setMessagesCount(int messagesCount) {
		mMessagesCount = messagesCount;
	}

	public void setNewEmailsCount(int newEmailsCount) {
		mNewEmailsCount = newEmailsCount;
	}

	public void setPriority(MailPriority priority) {
		mPriority = priority;
	}

	public void setServerLastMessageId(String serverLastMessageId) {
		mServerLastMessageId = serverLastMessageId;
	}

	public void setUnreadCount(long unreadCount) {
		mUnreadCount = unreadCount;
	}

	/**
	 * The arguments are swapped so sorting is descending, with the larger last message id first.
	 */
	@Override
	public int compareTo(@NonNull MetaThread another) {
		return another.getLastMessageId().compareTo(getLastMessageId());
	}

	@Override
	public Integer getGeneratedId() {
		return mId;
	}

	/**
	 * For MailListItem the item id is the folder id, and setId overwrites that same field.
	 */
	@Override
	public Long getId() {
		return mFolderId;
	}

	@Override
	public void setGeneratedId(Integer generatedId) {
		mId = generatedId;
	}

	@Override
	public void setId(Long id) {
		mFolderId = id;
	}

	public static class LastSender {

		private String mName;
		private String mSubject;
		private boolean mIsUnread;

		public String getName() {
			return mName;
		}

		public String getSubject() {
			return mSubject;
		}

		public boolean isUnread() {
			return mIsUnread;
		}

		public void setName(String name) {
			mName = name;
		}

		public void setSubject(String subject) {
			mSubject = subject;
		}

		public void setUnread(boolean unread) {
			mIsUnread = unread;
		}
	}
}
