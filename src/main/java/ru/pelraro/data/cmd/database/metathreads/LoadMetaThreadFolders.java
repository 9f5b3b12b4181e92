/*
 * Narrows the folder query inherited from LoadFolders to rows whose _id is in the given collection
 * and whose metathread column is true.
 */
package ru.pelraro.data.cmd.database.metathreads;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;

import ru.pelraro.data.cmd.database.LoadFolders;

public class LoadMetaThreadFolders extends LoadFolders {

    private final Collection metaThreadIds;

    public LoadMetaThreadFolders(Context context, Collection metaThreadIds, String login) {
        super(context, login);
        this.metaThreadIds = metaThreadIds;
    }

    @Override
    protected Where customizeWhere(Where where) throws SQLException {
        where.and().in("_id", metaThreadIds).and().eq("metathread", Boolean.TRUE);
        return where;
    }
}
