/*
 * Selects one account's mail messages whose `changes` column shares at least one bit with the
 * bitmask built from `Params`. The messages are wrapped in a `Result` that also lists their ids.
 * Subclasses may add conditions through `addExtraConditions`, which runs after the account
 * condition and before the bitmask condition. The command runs on the "DATABASE" single-command
 * executor.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandBaseParams;
import ru.pelraro.util.log.Log;

public class SelectChangedMailsCommand extends DatabaseCommandBase<SelectChangedMailsCommand.Params, MailMessage, Integer> {

    private static final Log LOG = Log.getLog("SelectChangedMailsCommand");

    public SelectChangedMailsCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        List<MailMessage> mails = new ArrayList<>();
        String changesConditionSql = buildChangesCondition();
        QueryBuilder queryBuilder = dao.queryBuilder();
        Where where = queryBuilder.where().eq("account", getParams().getLogin());
        // Overrides receive a Where that already holds the account equality, so they must join
        // their own conditions with `and()`. The raw bitmask test is then joined with `and()`
        // after them.
        addExtraConditions(where);
        where.and().raw(changesConditionSql);
        mails.addAll(queryBuilder.query());
        return new AsyncDbHandler.CommonResponse(new Result(mails));
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * With a bitmask value of 6, the result is "(changes & 6) != 0", which matches rows where
     * either of those two bits is set. `Locale.US` keeps the number in ASCII digits.
     */
    private String buildChangesCondition() {
        return String.format(
                Locale.US,
                "(%s & %d) != 0",
                "changes",
                getParams().getBitmask().getValue()
        );
    }

    /**
     * Adds nothing by default, leaving only the account and bitmask conditions.
     */
    protected void addExtraConditions(Where where) throws SQLException {
    }

    /**
     * Immutable view of the selected mails, together with their ids in the same order.
     */
    public static class Result {

        private final List<MailMessage> mails;
        private final List<String> mailIds;

        /**
         * The mail list is wrapped as an unmodifiable view. The ids are collected from it one by
         * one, so `getMailsIds().get(i)` belongs to `getMails().get(i)`.
         */
        public Result(List<MailMessage> mails) {
            this.mails = Collections.unmodifiableList(mails);
            List<String> mailIds = new ArrayList<>();
            for (MailMessage m : this.mails) {
                mailIds.add(m.getId());
            }
            this.mailIds = Collections.unmodifiableList(mailIds);
        }

        public List<MailMessage> getMails() {
            return mails;
        }

        public List<String> getMailsIds() {
            return mailIds;
        }
    }

    public static class Params extends ServerCommandBaseParams {

        private final ChangesBitmask mBitmask;

        /**
         * Each value in `changes` is set to true in a new `ChangesBitmask`. With no values, the
         * bitmask is whatever the builder produces by default.
         */
        public Params(@NotNull AccountInfo account, @Nullable FolderState folderState, int... changes) {
            super(account, folderState);
            mBitmask = new ChangesBitmask.Builder()
                    .setBits(changes, true)
                    .build();
        }

        public ChangesBitmask getBitmask() {
            return mBitmask;
        }

        /**
         * Adds the bitmask to the base-class equality, so two parameter sets for the same account
         * but different change bits are not equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            Params params = (Params) o;

            return mBitmask.equals(params.mBitmask);
        }

        /**
         * Combines the base hash with the bitmask hash in the same way `equals` combines the
         * checks.
         */
        @Override
        public int hashCode() {
            return 31 * super.hashCode() + mBitmask.hashCode();
        }

        @Override
        public String toString() {
            // Shows only the bitmask, not the account or folder state held by the base class.
            return "Params{" +
                    "mBitmask=" + mBitmask +
                    '}';
        }
    }
}
