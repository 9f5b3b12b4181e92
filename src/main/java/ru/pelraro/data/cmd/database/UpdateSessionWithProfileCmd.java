/*
 * Saves a mailbox profile keyed by its login. If a row already exists, it is overwritten but keeps
 * its stored order number. Otherwise a new row is inserted with an order number one past the last
 * profile in sorted order. The response carries code 0 when the work completes, or the
 * SQLException that stopped it, and the command runs on the executor selected by the name
 * "DATABASE".
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class UpdateSessionWithProfileCmd extends DatabaseCommandBase<MailboxProfile, MailboxProfile, String> {
    private static final Log log = Log.getLog("UpdateSessionWithProfileCmd");

    public UpdateSessionWithProfileCmd(Context context, MailboxProfile params) {
        super(context, MailboxProfile.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) {
        try {
            List<MailboxProfile> profiles = dao.queryForAll();
            // Sorted by the profiles' natural ordering so that the last element supplies the order
            // number for a new insert.
            Collections.sort(profiles);
            MailboxProfile existing = dao.queryForId(getParams().getLogin());
            if (existing != null) {
                // Copied from the stored row, so updating a known login leaves its order number
                // unchanged.
                getParams().setOrderNumber(existing.getOrderNumber());
                dao.update(getParams());
            }

            else {
                if (profiles.size() > 0) {
                    // Example: if the last sorted profile has order number 4, the new one gets 5;
                    // with no stored profiles, the value already in the params is kept.
                    getParams().setOrderNumber(profiles.get(profiles.size() -1).getOrderNumber() + 1);
                }
                log.d("Inserting " + getParams() + " to DB");
                int linesAffected = dao.create(getParams());
                log.d("Insert " + (linesAffected == 1 ? "succeed" : "failed"));
            }

            return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(0);
        } catch (SQLException e) {
            log.e("Error while registering new account", e);
            return new AsyncDbHandler.CommonResponse<MailboxProfile, String>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
