/*
 * Selects header rows for the profile's login whose has_content is false and whose mFolder equals
 * the folder id fixed at construction, adding both conditions to SelectMailHeadersCmd's query.
 */
package ru.pelraro.logic.cmd.prefetch;

import android.content.Context;

import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

import ru.pelraro.logic.content.MailboxContext;

class SelectMailsWithoutContentInFolderFromDb extends SelectMailHeadersCmd {
    /**
     * Fixed per instance, so a different folder needs a new command.
     */
    private final long folderId;

    SelectMailsWithoutContentInFolderFromDb(Context context, MailboxContext mailboxContext, long folderId) {
        super(context, new Params(mailboxContext.getProfile().getLogin(), 20L));
        this.folderId = folderId;
    }

    @Override
    protected void prepareQuery(Where where) throws SQLException {
        where.eq("has_content", Boolean.FALSE).and().eq("mFolder", this.folderId);
    }
}
