/*
 * Sets or clears a bit mask in the changes column of thread representation rows in one folder. A
 * subquery picks thread rows that match the given thread ids and account. The update touches
 * representation rows in the folder whose mail_thread is in that subquery, optionally only
 * newsletter rows, and returns the affected row count. The SQL for the bit change comes from
 * BaseThreadsAndMailsDbCmd.getUpdateBitStatement, driven by the mask and enabled flag in Params.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;

public class UpdateThreadsMaskCommand extends DatabaseCommandBase<UpdateThreadsMaskCommand.Params, MailThread, Integer> {

    public UpdateThreadsMaskCommand(Context context, Params params) {
        super(context, MailThread.class, params);
    }

    private int updateMailThreadsMask(Dao<MailThread, Integer> mailThreadDao) throws SQLException {
        // This builder is not run by itself; it is embedded as the IN subquery of the update
        // below, so only the representation table is written.
        QueryBuilder<MailThread, Integer> mailThreadQueryBuilder = mailThreadDao.queryBuilder();
        mailThreadQueryBuilder
                .selectColumns("id")
                .where()
                .in("_id", getParams().getThreadIds())
                .and()
                .eq("account", getParams().getAccount());

        // Fetched through getDao rather than the DAO passed to request, which is bound to
        // MailThread, because the rows changed belong to MailThreadRepresentation.
        UpdateBuilder<?, ?> updateBuilder = getDao(MailThreadRepresentation.class).updateBuilder();
        Where<?, ?> updateWhere = updateBuilder
                .where()
                .eq("folder_id", getParams().getFolderId())
                .and()
                .in("mail_thread", mailThreadQueryBuilder);
        // Appended to the same Where chain, so with newsletterOnly set the update covers only rows
        // whose is_newsletter is true.
        if (getParams().isNewsletterOnly()) {
            updateWhere
                    .and()
                    .eq("is_newsletter", true);
        }
        // Assigns a raw SQL expression instead of a bound value; the expression is built from the
        // column name "changes", the mask and the enabled flag.
        updateBuilder.updateColumnExpression("changes", buildChangesExpression());
        return updateBuilder.update();
    }

    private String buildChangesExpression() {
        return BaseThreadsAndMailsDbCmd.getUpdateBitStatement("changes", getParams().getBitMask(), getParams().isEnabled());
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailThread, Integer> request(Dao<MailThread, Integer> mailThreadDao) throws SQLException {
        int mailThreadsChanged = updateMailThreadsMask(mailThreadDao);
        // The response carries the number of representation rows updated, not the number of
        // threads matched.
        return new AsyncDbHandler.CommonResponse<>(mailThreadsChanged);
    }

    /**
     * Immutable inputs for one mask update. equals and hashCode cover all six fields, so commands
     * with the same account, mask, thread ids, folder, flag and newsletter filter compare equal.
     */
    public static class Params {
        private final String account;
        private final int bitMask;
        private final List<?> threadIds;
        private final long folderId;
        private final boolean enabled;
        private final boolean newsletterOnly;

        public Params(String account, int bitMask, String[] threadIds, long folderId, boolean enabled, boolean newsletterOnly) {
            this.account = account;
            this.bitMask = bitMask;
            // Arrays.asList wraps the caller's array without copying, so later writes to that
            // array show through this list; a null array throws NullPointerException.
            this.threadIds = Arrays.asList(threadIds);
            this.folderId = folderId;
            this.enabled = enabled;
            this.newsletterOnly = newsletterOnly;
        }

        public String getAccount() {
            return account;
        }

        public long getFolderId() {
            return folderId;
        }

        public List<?> getThreadIds() {
            return threadIds;
        }

        public int getBitMask() {
            return bitMask;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;
            Params params = (Params) o;
            // List equality compares elements in order, so the same ids given in a different order
            // make two Params unequal.
            return bitMask == params.bitMask &&
                    folderId == params.folderId &&
                    enabled == params.enabled &&
                    newsletterOnly == params.newsletterOnly &&
                    Objects.equals(account, params.account) &&
                    Objects.equals(threadIds, params.threadIds);
        }

        public boolean isNewsletterOnly() {
            return newsletterOnly;
        }

        @Override
        public int hashCode() {
            return Objects.hash(account, bitMask, threadIds, folderId, enabled, newsletterOnly);
        }
    }
}
