/*
 * Reads up to ten recent mailbox searches, newest first by search_date. When a filter text is
 * given, it keeps only the searches whose text starts with that filter. The filter runs after the
 * limit, so it narrows those ten rather than looking further back.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.RecentMailboxSearch;

public class SelectRecentSearchesCommand extends DatabaseCommandBase<String, RecentMailboxSearch, Integer> {

	public SelectRecentSearchesCommand(Context context, String params) {
		super(context, RecentMailboxSearch.class, params);
	}

	private List<RecentMailboxSearch> filterBySearchText(List<RecentMailboxSearch> unfilteredData) {
		List<RecentMailboxSearch> filteredList = new ArrayList<>();
		for (RecentMailboxSearch item : unfilteredData) {
			// Case-sensitive prefix match against the params text.
			if (item.getSearchText().startsWith(getParams())) {
				filteredList.add(item);
			}
		}
		return filteredList;
	}

	@Override
	public AsyncDbHandler.CommonResponse<RecentMailboxSearch, Integer> request(Dao<RecentMailboxSearch, Integer> dao) throws SQLException {
		List<RecentMailboxSearch> recentMailboxSearchList = dao.queryBuilder()
				.orderBy("search_date", false)
				.limit(10L)
				.query();
		// An empty or null params text skips filtering and returns the ten rows unchanged.
		if (!TextUtils.isEmpty(getParams())) {
			recentMailboxSearchList = filterBySearchText(recentMailboxSearchList);
		}
		return new AsyncDbHandler.CommonResponse<>(recentMailboxSearchList);
	}
}
