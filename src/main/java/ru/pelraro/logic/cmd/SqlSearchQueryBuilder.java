/*
 * Turns a MailboxSearch into an ORMLite query on messages by acting as its visitor. Each criterion
 * callback pushes exactly one clause onto the shared Where through addClause. Any SQLException is
 * stored rather than thrown, and getWhere or getQueryBuilder rethrows it later. Tagged categories
 * join the label table instead of adding a clause. The expected order is: all callbacks, then
 * onVisitComplete, which ANDs the counted clauses into one, then getWhere or getQueryBuilder.
 */
package ru.pelraro.logic.cmd;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Locale;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import ru.pelraro.data.cmd.database.DelimiterReplacer;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.data.entities.MessageLabel;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class SqlSearchQueryBuilder implements MailboxSearch.Visitor {
    /**
     * Splits on each single whitespace character.
     */
    private static Pattern WHITESPACE = Pattern.compile("[\\s]");
    private final QueryBuilder queryBuilder;
    private final Where where;
    private final Dao labelDao;
    private SQLException pendingError;
    /**
     * Number of clauses pushed successfully. onVisitComplete relies on each addClause leaving
     * exactly one clause on the Where stack.
     */
    private int clauseCount;
    /**
     * Lets a search made only of a tagged category match through the join instead of matching
     * nothing.
     */
    private boolean joinedCategory;

    public SqlSearchQueryBuilder(Dao<MailMessage, Integer> dao, Dao<MessageLabel, Object> labelDao) {
        queryBuilder = dao.queryBuilder();
        where = queryBuilder.where();
        this.labelDao = labelDao;
    }

    /**
     * The count rises only if apply succeeds. On failure the exception is kept, replacing any
     * earlier one, and is rethrown by the getters.
     */
    private void addClause(ClauseAppender clauseAppender) {
        try {
            clauseAppender.apply();
            ++clauseCount;
        } catch (SQLException e) {
            pendingError = e;
        }
    }

    /**
     * Joins label rows whose label equals the lower-cased enum name, for example TAGGED_URGENT
     * becomes "tagged_urgent". Failures are only printed and are not deferred, so joinedCategory
     * stays false. A pending error rethrown by getQueryBuilder is caught here too.
     */
    private void joinCategoryLabel(MailItemTransactionCategory category) {
        try {
            QueryBuilder labelQuery = labelDao.queryBuilder();
            labelQuery.where().eq("label", category.name().toLowerCase(Locale.ROOT));

            getQueryBuilder().join(labelQuery);
            joinedCategory = true;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @SneakyThrows
    private Where likeEachWord(Where where, String fieldName, String value) {
        String preparedValue = DelimiterReplacer.INSTANCE.normalize(value);
        String[] words = WHITESPACE.split(preparedValue);
        for (int i = 0; i < words.length; i++) {
            Where instance = where.like(fieldName, "% " + words[i] + " %");
            instance.or().like(fieldName, "% " + words[i]);
            instance.or().like(fieldName, words[i] + " %");
            instance.or().like(fieldName, words[i]);
        }
        where.and(words.length);
        return where;
    }

    private boolean isTaggedCategory(MailItemTransactionCategory category) {
        return category == MailItemTransactionCategory.TAGGED_DOCUMENTS ||
                category == MailItemTransactionCategory.TAGGED_IMPORTANT ||
                category == MailItemTransactionCategory.TAGGED_NEEDS_REPLY ||
                category == MailItemTransactionCategory.TAGGED_PERSONAL ||
                category == MailItemTransactionCategory.TAGGED_URGENT;
    }

    @SneakyThrows
    private void throwPendingError() {
        if (pendingError != null) {
            throw pendingError;
        }
    }

    /**
     * Call after onVisitComplete; until then the Where still holds separate uncombined clauses.
     */
    public Where<MailMessage, Integer> getWhere() throws SQLException {
        throwPendingError();
        return where;
    }

    public QueryBuilder getQueryBuilder() {
        throwPendingError();
        return queryBuilder;
    }

    @Override
    public void onSearchBetweenDates(MailboxSearch.SearchBeginDate searchBeginDate, MailboxSearch.SearchEndDate searchEndDate) {
        addClause(new BetweenDatesClause(searchBeginDate, searchEndDate));
    }

    @Override
    public void onSearchCategory(MailItemTransactionCategory category) {
        // Tagged categories become a join, OFFICIAL becomes a three-way OR, and every other
        // category is an equality on transaction_category.
        if (isTaggedCategory(category)) {
            joinCategoryLabel(category);
        } else if (category == MailItemTransactionCategory.OFFICIAL) {
            addClause(new OrSearchCategoryClause());
        } else {
            addClause(new EqualsClause("transaction_category", category));
        }
    }

    @Override
    public void onSearchFlagged() {
        addClause(new EqualsClause("is_flagged", true));
    }

    @Override
    public void onSearchFolder(MailBoxFolder folder) {
        addClause(new EqualsClause("mFolder", folder.getId()));
    }

    @Override
    public void onSearchFrom(String searchText) {
        addClause(new StringLikeClause("from_full_index", searchText));
    }

    @Override
    public void onSearchPinned() {
        addClause(new EqualsClause("is_pinned", true));
    }

    @Override
    public void onSearchSubject(String searchText) {
        addClause(new StringLikeClause("theme_index", searchText));
    }

    @Override
    public void onSearchText(String searchText) {
        addClause(new StringAnywhereClause(searchText));
    }

    @Override
    public void onSearchTo(String searchText) {
        addClause(new StringLikeClause("to_full_index", searchText));
    }

    @Override
    public void onSearchTransactionCategory(MailItemTransactionCategory category) {
        addClause(new EqualsClause("transaction_category", category));
    }

    @Override
    public void onSearchUnread() {
        addClause(new EqualsClause("is_new", true));
    }

    @Override
    public void onSearchWithAttachments() {
        addClause(new EqualsClause("has_attach", true));
    }

    /**
     * Combines all counted clauses with AND; for example, unread plus flagged gives and(2). With
     * no clauses, raw "1" leaves filtering to the category join, and raw "0" matches nothing.
     */
    @Override
    public void onVisitComplete() {
        if (clauseCount > 0) {
            where.and(clauseCount);
        } else if (joinedCategory) {
            where.raw("1");
        } else {
            where.raw("0");
        }
    }

    /**
     * Each of the four columns gets one AND-of-words clause, and or(4) merges them. A message
     * matches when any single column contains all the words.
     */
    private class StringAnywhereClause implements ClauseAppender {
        private final String text;

        public StringAnywhereClause(String text) {
            this.text = text;
        }

        @Override
        public void apply() {
            likeEachWord(where, "from_full_index", text);
            likeEachWord(where, "to_full_index", text);
            likeEachWord(where, "theme_index", text);
            likeEachWord(where, "snippet_index", text);

            where.or(4);
        }
    }

    /**
     * Each implementation must leave exactly one combined clause on the Where, or the count used
     * in onVisitComplete goes wrong.
     */
    private interface ClauseAppender {
        void apply() throws SQLException;
    }

    private class StringLikeClause implements ClauseAppender {
        private final String column;
        private final String value;

        private StringLikeClause(String column, String value) {
            this.column = column;
            this.value = value;
        }

        @Override
        public void apply() {
            likeEachWord(where, column, value);
        }
    }

    private class EqualsClause implements ClauseAppender {
        private final String column;
        private final Object value;

        private EqualsClause(String column, Object value) {
            this.column = column;
            this.value = value;
        }

        @Override
        public void apply() throws SQLException {
            where.eq(column, value);
        }
    }

    /**
     * SQL BETWEEN includes both ends: the begin date's value and the end date's last-millisecond
     * value.
     */
    private class BetweenDatesClause implements ClauseAppender {
        private final MailboxSearch.SearchBeginDate beginDate;
        private final MailboxSearch.SearchEndDate endDate;

        public BetweenDatesClause(MailboxSearch.SearchBeginDate beginDate, MailboxSearch.SearchEndDate endDate) {
            this.beginDate = beginDate;
            this.endDate = endDate;
        }

        @Override
        public void apply() throws SQLException {
            where.between("date", beginDate.getDate(), endDate.getLastDateMillisecondTime());
        }
    }

    /**
     * Matches a FEES category, an official sender or an official newsletter. The three equalities
     * collapse into one clause through or(3).
     */
    private class OrSearchCategoryClause implements ClauseAppender {
        @Override
        public void apply() throws SQLException {
            where.eq("transaction_category", MailItemTransactionCategory.FEES);
            where.eq("is_official", true);
            where.eq("is_official_newsletter", true);
            where.or(3);
        }
    }
}
