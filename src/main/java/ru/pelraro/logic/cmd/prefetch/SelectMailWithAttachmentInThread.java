/*
 * Thread message selection narrowed to rows whose has_attach flag is true, ANDed onto the base
 * conditions.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.SelectMessagesInThreadDbCmd;

public class SelectMailWithAttachmentInThread extends SelectMessagesInThreadDbCmd {

    public SelectMailWithAttachmentInThread(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected void applyWhere(Where where) throws SQLException {
        super.applyWhere(where);
        where.and().eq("has_attach", true);

    }
}
