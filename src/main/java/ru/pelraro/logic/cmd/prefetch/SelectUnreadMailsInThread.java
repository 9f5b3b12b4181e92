/*
 * Narrows the thread message query of SelectMessagesInThreadDbCmd to messages flagged is_new.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;

public class SelectUnreadMailsInThread extends SelectMessagesInThreadDbCmd {

    public SelectUnreadMailsInThread(Context context, SelectMessagesInThreadDbCmd.Params params) {
        super(context, params);
    }

    @Override
    protected void applyWhere(Where where) throws SQLException {
        // Calling super first keeps the thread conditions, and the is_new term is then appended
        // with and().
        super.applyWhere(where);
        where.and().eq("is_new", Boolean.TRUE);
    }
}
