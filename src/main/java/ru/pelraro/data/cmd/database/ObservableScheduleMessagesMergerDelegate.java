/*
 * Adapts the observable merger to scheduled outgoing messages, ordered by send_date ascending with
 * unscheduled rows (send_date 0) last and _id descending as the tie-break. applyTopFilter and
 * applyBottomFilter add raw SQL bounds relative to a reference message in that order, falling back
 * to _id when send dates are equal. createQuery combines both bounds to select the window between
 * two known messages. removeTop and removeBottom delete the rows beyond one bound through the
 * inherited deleteInChunks, so the deletions are still logged. findLastMessage is redefined to use
 * the same order.
 */
package ru.pelraro.data.cmd.database;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ContentMerger;
import ru.pelraro.util.log.Log;

public class ObservableScheduleMessagesMergerDelegate extends ObservableMessagesMergerDelegate {
    /**
     * The merger uses this comparator in place of the superclass one.
     */
    private final Comparator comparator = new OutboxMessageComparator();
    private static final Log LOG = Log.getLog("ObservableScheduleMessagesMergerDelegate");

    public ObservableScheduleMessagesMergerDelegate(Dao dao, Dao daoContent, Dao threadRepresentationDao, Dao dao2, ColoredLabelsMerger coloredLabelsMerger, String account, Long folderId) {
        super(dao, daoContent, threadRepresentationDao, dao2, coloredLabelsMerger, account, folderId, null, null);
    }

    /**
     * Selects rows above the reference in schedule order. For a reference with send_date 1000 and
     * id "50" and theSame false, it keeps rows dated 1000 with _id > '50', plus rows with a
     * non-zero send_date below 1000.
     */
    private void applyTopFilter(Where where, MailMessage lastKnownTopMessage, boolean theSame) {
        String format = buildIdComparison(lastKnownTopMessage.getId(), true, theSame);
        if (lastKnownTopMessage.getSendDate() > 0) {
            where.and().raw(String.format("(CASE WHEN `%1$s` = '%2$d' THEN %3$s ELSE (`%1$s` != 0 AND `%1$s` < '%2$d') END)", "send_date", Long.valueOf(lastKnownTopMessage.getSendDate()), format));
            // The early return keeps the branch for an unscheduled reference from being appended
            // as a second condition.
            return;
        }
        where.and().raw(String.format("(`%s` > 0 OR %s)", "send_date", format));
    }

    /**
     * Mirrors applyTopFilter for rows below the reference: on the same date it keeps smaller _id
     * values, and otherwise later dates or unscheduled rows.
     */
    private void applyBottomFilter(Where where, MailMessage lastKnownTopMessage, boolean theSame) {
        String format = buildIdComparison(lastKnownTopMessage.getId(), false, theSame);
        if (lastKnownTopMessage.getSendDate() > 0) {
            where.and().raw(String.format("(CASE WHEN `%1$s` = '%2$d' THEN %3$s ELSE (`%1$s` = 0 OR `%1$s` > '%2$d') END)", "send_date", Long.valueOf(lastKnownTopMessage.getSendDate()), format));
        } else {
            where.and().raw(String.format("(`%s` = 0 AND %s)", "send_date", format));
        }
    }

    // Messages with a send date come first in ascending order, unscheduled ones last.
    private String sortOrderClause() {
        // The CASE yields 0 for scheduled rows, so they sort ahead of the rows with send_date 0;
        // callers append _id descending as the final key.
        return String.format("CASE WHEN `%1$s` = 0 THEN 1 ELSE 0 END, `%1$s`", "send_date");
    }

    @Override
    protected MailMessage findLastMessage() {
        try {
            // This returns the first row in schedule order, meaning the earliest scheduled message
            // for the account, not the highest _id.
            return (MailMessage) getDao().queryBuilder().orderByRaw(sortOrderClause()).orderBy("_id", false).where().eq("account", getAccountName()).queryForFirst();
        } catch (SQLException e) {
            return null;
        }
    }

    @Override
    public int removeTop(MailMessage messageOnTop) {
        try {
            LOG.d("removeTop element: " + messageOnTop);
            // A null top means there is no bound, so every row goes.
            if (messageOnTop == null) {
                return removeAll();
            }
            QueryBuilder<MailMessage, ?> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderByRaw(sortOrderClause()).orderBy("_id", false);
            Where where = addFilters(queryBuilder);
            // theSame is false, so messageOnTop itself is kept and only the rows strictly above it
            // are deleted. On an SQLException it logs and returns 0.
            applyTopFilter(where, messageOnTop, false);
            return deleteInChunks(where.query());
        } catch (SQLException ex) {
            LOG.e("Unable to remove top", ex);
            return 0;
        }
    }

    @Override
    public Comparator getComparator() {
        return this.comparator;
    }

    @Override
    public ContentMerger.Range getRangeType() {
        return ContentMerger.Range.ENTITY;
    }

    @Override
    protected PreparedQuery<MailMessage> createQuery(QueryBuilder<MailMessage, Integer> queryBuilder, MailMessage lastKnownTopMessage, MailMessage lasKnownBottomMessage, List<MailMessage> list) {
        try {
            Where filter = queryBuilder.orderByRaw(sortOrderClause()).orderBy("_id", false).where().raw(createBaseWhere().getStatement()).and().eq("account", getAccountName());
            // The "top" message bounds the window from below and the "bottom" message from above.
            // With theSame true, both boundary rows are included.
            applyBottomFilter(filter, lastKnownTopMessage, true);
            applyTopFilter(filter, lasKnownBottomMessage, true);
            return filter.prepare();
        } catch (SQLException e) {
            // createQuery declares no checked exception, so the SQLException is rethrown
            // unchecked.
            throw sneakyThrow(e);
        }
    }

    private String buildIdComparison(String id, boolean more, boolean theSame) {
        // For example, ("42", true, true) produces `_id` >= '42', and ("42", false, false)
        // produces `_id` < '42'.
        return String.format("`%s` %s%s '%s'", "_id", more ? ">" : "<", theSame ? "=" : "", escapeSqlString(id));
    }

    // Doubles single quotes so the value stays inside its string literal.
    private static String escapeSqlString(String value) {
        // For example, a'b becomes a''b; a null id passes through, and String.format then prints
        // the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    public int removeBottom(MailMessage messageOnBottom) {
        try {
            LOG.d("removeBottom element: " + messageOnBottom);
            if (messageOnBottom == null) {
                return removeAll();
            }
            QueryBuilder<MailMessage, ?> queryBuilder = getDao().queryBuilder();
            queryBuilder.orderByRaw(sortOrderClause()).orderBy("_id", false);
            Where where = addFilters(queryBuilder);
            // This deletes the rows strictly below messageOnBottom, keeping the boundary row
            // itself.
            applyBottomFilter(where, messageOnBottom, false);
            List<MailMessage> mailMessages = where.query();
            List<MailMessage> list = new ArrayList<MailMessage>();
            for (MailMessage mailMessage : mailMessages) {
                // Rows with pending local changes are screened out in Java after the query, so
                // those rows survive the trim.
                if (!hasPendingLocalChanges(mailMessage)) {
                    list.add(mailMessage);
                }
            }
            return deleteInChunks(list);
        } catch (SQLException ex) {
            LOG.e("Unable to remove bottom", ex);
            return 0;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original exception propagates unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e).
        throw (T) throwable;
    }
}
