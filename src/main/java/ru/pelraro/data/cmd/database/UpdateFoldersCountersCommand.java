/*
 * Copies the message and unread counts from a list of in-memory folders onto their stored rows,
 * matched by account and id. It returns the total number of rows updated, and folders not found in
 * the database are skipped and not counted.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;

public class UpdateFoldersCountersCommand extends DatabaseCommandBase<UpdateFoldersCountersCommand.Params, MailBoxFolder, Long> {

    public UpdateFoldersCountersCommand(Context context, Params params) {
        super(context, MailBoxFolder.class, params);
    }

    /**
     * Only the two counters come from the incoming folder. The stored row is the one written back,
     * so all its other fields keep their database values.
     */
    private int updateCounters(MailBoxFolder from, MailBoxFolder to, Dao<MailBoxFolder, String> dao) throws SQLException {
        to.setUnreadMessagesCount(from.getUnreadMessagesCount());
        to.setMessagesCount(from.getMessagesCount());

        return dao.update(to);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailBoxFolder, Long> request(Dao<MailBoxFolder, Long> dao) throws SQLException {
        int counter = 0;
        for (MailBoxFolder folder : getParams().folders) {
            MailBoxFolder originalFolder = dao.queryBuilder().where().eq("account", folder.getAccountName())
                    .and().eq("_id", folder.getId()).queryForFirst();
            if (originalFolder != null) {
                // Counts are summed; for example, three folders with one missing from the table
                // give a total of 2 when both updates succeed.
                counter += updateCounters(folder, originalFolder, (Dao) dao);
            }
        }
        return new AsyncDbHandler.CommonResponse<>(counter);
    }

    public static class Params {

        private final List<MailBoxFolder> folders;

        public Params(List<MailBoxFolder> folders) {
            this.folders = folders;
        }
    }

}
