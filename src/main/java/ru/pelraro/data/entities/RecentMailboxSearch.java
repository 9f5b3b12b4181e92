/*
 * ORMLite-mapped row of the recent_search table that holds one past mailbox search as a text, a
 * SearchType and a timestamp in milliseconds. The MailboxSearch constructor reduces a multi-field
 * search to a single text and type, and toString shows only the text.
 */
package ru.pelraro.data.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Objects;

import ru.pelraro.ui.fragments.mailbox.SearchType;

@DatabaseTable(tableName = RecentMailboxSearch.TABLE_NAME)
public class RecentMailboxSearch implements Serializable, Identifier<Long> {

	public static final String TABLE_NAME = "recent_search";
	public static final String COLUMN_NAME_SEARCH_TEXT = "search_text";
	public static final String COLUMN_NAME_SEARCH_TYPE = "search_type";
	public static final String COLUMN_NAME_SEARCH_DATE = "search_date";
	public static final long MAX_RECENT_SEARCHES_COUNT = 10L;
	private static final long serialVersionUID = 3861686185805185789L;

	@DatabaseField(columnName = "id", generatedId = true)
	private long mId;
	@DatabaseField(columnName = COLUMN_NAME_SEARCH_TEXT)
	private String mSearchText;
	@DatabaseField(columnName = COLUMN_NAME_SEARCH_TYPE, dataType = DataType.ENUM_STRING)
	private SearchType mSearchType;
	@DatabaseField(columnName = COLUMN_NAME_SEARCH_DATE)
	private long mSearchDate;

	public RecentMailboxSearch() {
		super();
	}

	/**
	 * Takes the first non-empty field in the order To, From, Subject. If none is set, the general
	 * search text is stored with type TEXT, even when it is empty or null. For example, an empty
	 * To and From "ann" give FROM with "ann", and any Subject is then ignored.
	 */
	public RecentMailboxSearch(MailboxSearch mailboxSearch) {
		super();
		if (!TextUtils.isEmpty(mailboxSearch.getTo())) {
			setSearchType(SearchType.TO);
			setSearchText(mailboxSearch.getTo());
		} else if (!TextUtils.isEmpty(mailboxSearch.getFrom())) {
			setSearchType(SearchType.FROM);
			setSearchText(mailboxSearch.getFrom());
		} else if (!TextUtils.isEmpty(mailboxSearch.getSubject())) {
			setSearchType(SearchType.SUBJECT);
			setSearchText(mailboxSearch.getSubject());
		} else {
			setSearchText(mailboxSearch.getSearchText());
			setSearchType(SearchType.TEXT);
		}
		// Stamped with the current wall-clock time in milliseconds, so searches built in different
		// milliseconds are not equal even with the same text and type.
		setSearchDate(System.currentTimeMillis());
	}

	/**
	 * Equality uses date, text and type but not the generated id, matching hashCode, so the same
	 * search saved under two ids compares equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		RecentMailboxSearch that = (RecentMailboxSearch) o;
		if (mSearchDate != that.mSearchDate) {
			return false;
		}
		if (!Objects.equals(mSearchText, that.mSearchText)) {
			return false;
		}
		return mSearchType == that.mSearchType;
	}

	@Override
	public Long getId() {
		return mId;
	}

	public long getSearchDate() {
		return mSearchDate;
	}

	public String getSearchText() {
		return mSearchText;
	}

	public SearchType getSearchType() {
		return mSearchType;
	}

	@Override
	public int hashCode() {
		int result = mSearchText != null ? mSearchText.hashCode() : 0;
		result = 31 * result + (mSearchType != null ? mSearchType.hashCode() : 0);
		result = 31 * result + (int) (mSearchDate ^ (mSearchDate >>> 32));
		return result;
	}

	@Override
	public void setId(Long id) {
		mId = id;
	}

	public void setSearchDate(long searchDate) {
		mSearchDate = searchDate;
	}

	public void setSearchText(String searchText) {
		mSearchText = searchText;
	}

	public void setSearchType(SearchType searchType) {
		mSearchType = searchType;
	}

	@NonNull
	@Override
	public String toString() {
		return mSearchText;
	}
}
