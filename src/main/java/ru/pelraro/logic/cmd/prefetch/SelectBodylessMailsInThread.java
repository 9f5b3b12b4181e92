/*
 * Thread message selection narrowed to rows whose has_content flag is false.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;

public class SelectBodylessMailsInThread extends SelectMessagesInThreadDbCmd {

    public SelectBodylessMailsInThread(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void applyWhere(Where where) throws SQLException {
        // The base conditions come first, and the bodiless condition is ANDed onto them.
        super.applyWhere(where);
        where.and()
                .eq("has_content", false);

    }
}
