/*
 * Sets or clears bits in the local changes bitmask of selected messages for one account, on the
 * "DATABASE" executor. request selects the messages whose "_id" is in the given ids and whose
 * account matches. It records undo information through that same query, rewrites each message's
 * bitmask through the params' strategy and updates the row. The response carries the total number
 * of updated rows and the undo holder. create pairs the bitmask with an OR strategy, and the
 * forClear factories pair it with an AND-NOT strategy.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Arrays;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.ChangesBitmask;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class SetMessagesFlagCommand extends DatabaseCommandBase<SetMessagesFlagCommand.Params, MailMessage, Integer> {
    public SetMessagesFlagCommand(Context context, Params param) {
        super(context, MailMessage.class, param);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        @SuppressWarnings("unchecked") QueryBuilder<MailMessage, ?> queryBuilder = dao.queryBuilder();
        queryBuilder.where().in("_id", getParams().getMessageIds())
                .and().eq("account", getParams().getAccount());
        // This call runs before any row is modified, with the same query builder that selects the
        // rows to change.
        recordUndo("mail_message", MailMessage.class, queryBuilder);
        int changes = 0;
        final int bitmask = getParams().getBitmask().getValue();
        for (MailMessage message : queryBuilder.query()) {
            // For example, an old value of 0b0101 with a bitmask of 0b0011 becomes 0b0111 under
            // the add strategy and 0b0100 under the remove strategy.
            message.setLocalChangesBitmask(getParams().getStrategy().applyBitmask(message.getLocalChangesBitmask(), bitmask));
            // dao.update returns the number of rows it wrote, and these are summed. Ids with no
            // matching row add nothing, and an id repeated in the array still matches its row only
            // once through IN.
            changes += dao.update(message);
        }
        return new AsyncDbHandler.CommonResponse<>(changes, getUndoHolder());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    public static class Params {
        private final String[] messageIds;
        private final ChangesBitmask bitmask;
        private final BitmaskStrategy strategy;
        private final String account;

        private Params(ChangesBitmask bitmask, BitmaskStrategy strategy, String[] messageIds, String account) {
            // The array is copied here and again in getMessageIds, so the ids held by the params
            // cannot be changed from outside. messageIds must be non-null because its length is
            // read.
            this.messageIds = Arrays.copyOf(messageIds, messageIds.length);
            this.bitmask = bitmask;
            this.strategy = strategy;
            this.account = account;
        }

        /**
         * Builds the bitmask from setBits with ChangesBitmask.Builder and pairs it with
         * AddBitmaskStrategy, so those bits are turned on in each message.
         */
        public static Params create(int setBits, String[] messageIds, String account) {
            final ChangesBitmask bitmask = new ChangesBitmask.Builder().setBit(setBits, true).build();
            return new Params(bitmask, new AddBitmaskStrategy(), messageIds, account);
        }

        /**
         * Builds the bitmask the same way as create but pairs it with RemoveBitmaskStrategy, so
         * those bits are turned off.
         */
        public static Params forClear(int setBits, String[] messageIds, String account) {
            final ChangesBitmask bitmask = new ChangesBitmask.Builder().setBit(setBits, true).build();
            return new Params(bitmask, new RemoveBitmaskStrategy(), messageIds, account);
        }

        /**
         * The array form builds one bitmask from all the given bits, so several flags can be
         * cleared in a single pass over the messages.
         */
        public static Params forClear(int[] bits, String[] messageIds, String account) {
            final ChangesBitmask bitmask = new ChangesBitmask.Builder().setBits(bits, true).build();
            return new Params(bitmask, new RemoveBitmaskStrategy(), messageIds, account);
        }

        public ChangesBitmask getBitmask() {
            return bitmask;
        }

        public BitmaskStrategy getStrategy() {
            return strategy;
        }

        public String getAccount() {
            return account;
        }

        public String[] getMessageIds() {
            return Arrays.copyOf(messageIds, messageIds.length);
        }

        /**
         * The ids are compared by content and order with Arrays.equals, and the strategies are
         * compared by class only.
         */
        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (!Arrays.equals(messageIds, params.messageIds)) return false;
            if (!bitmask.equals(params.bitmask)) return false;
            if (!strategy.equals(params.strategy)) return false;
            return account.equals(params.account);

        }

        @Override
        public int hashCode() {
            int result = Arrays.hashCode(messageIds);
            result = 31 * result + bitmask.hashCode();
            result = 31 * result + account.hashCode();
            result = 31 * result + strategy.hashCode();
            return result;
        }
    }
    /**
     * Strategies hold no state, so equality and hashCode depend only on the concrete class. As a
     * result, two separately built Params with the same inputs are equal.
     */
    private abstract static class BitmaskStrategy {
        abstract int applyBitmask(int oldValue, int bitmask);

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return getClass().hashCode();
        }
    }

    private static class RemoveBitmaskStrategy extends BitmaskStrategy {
        @Override
        int applyBitmask(int oldValue, int bitmask) {
            // AND with the complement clears only the mask bits: 0b1110 with mask 0b0110 gives
            // 0b1000.
            return oldValue & ~bitmask;
        }
    }

    private static class AddBitmaskStrategy extends BitmaskStrategy {
        @Override
        int applyBitmask(int oldValue, int bitmask) {
            // OR sets the mask bits and keeps the rest: 0b1000 with mask 0b0110 gives 0b1110.
            return oldValue | bitmask;
        }
    }
}
