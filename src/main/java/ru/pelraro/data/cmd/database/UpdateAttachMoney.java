/*
 * Base for commands that change one column of the attach-money rows tied to one transaction.
 * request takes an ORMLite update builder and lets the subclass set the column through
 * applyUpdate. It then limits the update to rows whose tr_id equals the transaction id from
 * Params, and returns the number of rows changed. Subclasses only choose the column, while the
 * filter and the execution stay shared here.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.entities.AttachMoney;

public abstract class UpdateAttachMoney<P> extends DatabaseCommandBase<UpdateAttachMoney.Params<P>, AttachMoney, String> {

    public UpdateAttachMoney(Context context, Params<P> params) {
        super(context, AttachMoney.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse<AttachMoney, String> request(Dao<AttachMoney, String> dao) throws SQLException {
        UpdateBuilder<AttachMoney, String> updateBuilder = dao.updateBuilder();
        // The subclass sets the column value, and the tr_id filter added next is common to all
        // subclasses, so each one touches only the rows of the given transaction.
        applyUpdate(updateBuilder);
        updateBuilder.where().eq("tr_id", getParams().getTransactionId());

        // The response carries the affected-row count, which is 0 when no row has this tr_id.
        return new AsyncDbHandler.CommonResponse<>(updateBuilder.update());
    }

    protected abstract void applyUpdate(UpdateBuilder<AttachMoney, String> updateBuilder) throws SQLException;

    /**
     * Holds the transaction id and the new value, stored as Object so subclasses can pass it
     * straight to updateColumnValue. equals and hashCode dereference transactionId, so it must not
     * be null, while value may be null.
     */
    public static class Params<P> {

        private final String transactionId;
        private final Object value;

        public Params(String transactionId, P value) {
            this.transactionId = transactionId;
            this.value = value;
        }

        public String getTransactionId() {
            return transactionId;
        }

        public Object getValue() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Params<?> params = (Params<?>) o;

            if (!transactionId.equals(params.transactionId)) {
                return false;
            }
            return value != null ? value.equals(params.value) : params.value == null;
        }

        @Override
        public int hashCode() {
            int result = transactionId.hashCode();
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

}
