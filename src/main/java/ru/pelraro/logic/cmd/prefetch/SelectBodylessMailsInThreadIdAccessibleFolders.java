/*
 * Bodiless thread message selection further limited to messages whose mFolder is among the
 * account's folders with access_type 0.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class SelectBodylessMailsInThreadIdAccessibleFolders extends SelectBodylessMailsInThread {


    public SelectBodylessMailsInThreadIdAccessibleFolders(Context context, Params params) {
        super(context, params);
    }

    /**
     * Runs its own folder query each time the where clause is built and collects the ids of the
     * matching folders.
     */
    private List loadAccessibleFolderIds() throws SQLException {
        Dao<MailBoxFolder, String> dao = getDao(MailBoxFolder.class);

        List<MailBoxFolder> folders = dao.queryBuilder()
                .where()
                .eq("account", getParams().getAccount())
                .and()
                .eq("access_type", 0)
                .query();

        List accessibleFolderIds = new ArrayList<>();
        for (MailBoxFolder folder : folders) {
            accessibleFolderIds.add(folder.getId());
        }
        return accessibleFolderIds;
    }

    @Override
    protected void applyWhere(Where where) throws SQLException {
        // Parent conditions come first, including the bodiless flag, and the folder IN clause is
        // ANDed after them.
        super.applyWhere(where);
        List accessibleFolders = loadAccessibleFolderIds();
        where.and()
                .in("mFolder", accessibleFolders);
    }
}
