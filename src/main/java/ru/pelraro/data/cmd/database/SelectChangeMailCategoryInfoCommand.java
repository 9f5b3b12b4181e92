/*
 * Looks up one `ChangeMailCategorySyncInfo` by its `id` column. It returns the row with a count of
 * 1, or null with a count of 0 when nothing matches.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.sync.categories.ChangeMailCategorySyncInfo;

public class SelectChangeMailCategoryInfoCommand extends DatabaseCommandBase<Integer, ChangeMailCategorySyncInfo, Integer> {

    /**
     * The constructor is protected, so only this package or a subclass can create the command.
     */
    protected SelectChangeMailCategoryInfoCommand(Context context, Integer id) {
        super(context, ChangeMailCategorySyncInfo.class, id);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        QueryBuilder<ChangeMailCategorySyncInfo, Integer> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("id", getParams());
        // `queryForFirst` returns only the first matching row, or null when there is none.
        ChangeMailCategorySyncInfo changeMailCategorySyncInfo = queryBuilder.queryForFirst();
        return new AsyncDbHandler.CommonResponse<>(changeMailCategorySyncInfo, changeMailCategorySyncInfo == null ? 0 : 1);
    }
}
