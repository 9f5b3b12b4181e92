/*
 * Saves a recent mailbox search. If a row with the same search text exists, its type and date are
 * updated in place; otherwise the params object is inserted and the table is trimmed to the newest
 * searches. The response carries the number of rows updated or created.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;

public class SaveRecentSearchCmd extends DatabaseCommandBase<RecentMailboxSearch, RecentMailboxSearch, Long> {
    public SaveRecentSearchCmd(Context context, RecentMailboxSearch params) {
        super(context, RecentMailboxSearch.class, params);
    }

    // Keeps only the ten most recent searches.
    private void trimOldSearches(Dao<RecentMailboxSearch, Long> dao) throws SQLException {
        // These are the ten rows with the latest search_date, or fewer if the table is smaller.
        List<RecentMailboxSearch> recentMailboxSearches = dao
                .queryBuilder()
                .orderBy("search_date", false)
                .limit(10L)
                .query();
        DeleteBuilder<RecentMailboxSearch, Long> deleteBuilder = dao.deleteBuilder();
        List<Long> idList = new ArrayList<Long>();
        for (RecentMailboxSearch search : recentMailboxSearches) {
            idList.add(search.getSearchDate());
        }
        // Rows are deleted by date, not by id, so a row whose search_date equals a kept row's date
        // also survives. With eleven distinct dates, only the oldest row goes.
        deleteBuilder.where().notIn("search_date", idList);
        deleteBuilder.delete();
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao<RecentMailboxSearch, Long> dao) throws SQLException {
        RecentMailboxSearch search = dao.queryBuilder().where().eq("search_text", getParams().getSearchText()).queryForFirst();
        // The update path adds no row, so no trim is needed after it.
        if (search != null) {
            search.setSearchType(getParams().getSearchType());
            search.setSearchDate(getParams().getSearchDate());
            int updated = dao.update(search);
            return new AsyncDbHandler.CommonResponse<>(updated);
        }

        int created = dao.create(getParams());
        trimOldSearches(dao);
        return new AsyncDbHandler.CommonResponse<>(created);
    }
}
