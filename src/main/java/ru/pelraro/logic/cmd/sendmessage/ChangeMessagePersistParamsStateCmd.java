/*
 * Updates one send-parameter row in two steps. An ORMLite UpdateBuilder sets its state, then a
 * hand-built raw UPDATE writes its error message and, when present, its error status id. The SQL
 * text and the argument array come from separate helpers and must stay in step, one ? per
 * argument. Params is an immutable value holder whose equals and hashCode cover all four fields.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public class ChangeMessagePersistParamsStateCmd extends DatabaseCommandBase<ChangeMessagePersistParamsStateCmd.Params, SendMessagePersistParamsImpl, Long> {

    public ChangeMessagePersistParamsStateCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        UpdateBuilder ub = dao.updateBuilder();
        // idEq matches the entity's id column, the same row the raw statement filters on by `id`.
        ub.where().idEq(getParams().getRowId());
        ub.updateColumnValue("state", getParams().getState());
        // Only this count is reported in the response. The raw update's result is not used.
        int updated = ub.update();
        // The error message is written on every call, so a Params built with the two-argument
        // constructor sets sending_error_message to null. The row id is appended as text: a null
        // id gives WHERE `id`=null, which matches no row.
        String sql = appendErrorStatusColumn(new StringBuilder("UPDATE `")
                .append("send_message_persist_parameters")
                .append("` SET `")
                .append("sending_error_message")
                .append("`=?"))
                .append(" WHERE `id`=")
                .append(getParams().getRowId())
                .toString();
        // Example: with error "timeout", id status "E1" and row 5, the SQL ends in
        // `sending_error_message`=?, `_id_error_status`=? WHERE `id`=5 and the arguments are
        // {"timeout", "E1"}.
        dao.updateRaw(sql, buildQueryArgs());
        return new AsyncDbHandler.CommonResponse(updated);
    }

    private StringBuilder appendErrorStatusColumn(StringBuilder sb) {
        // The status column is added for any non-null idStatus.
        if (getParams().getIdStatus() == null) {
            return sb;
        }
        return sb.append(", `")
                .append("_id_error_status")
                .append("`=?");
    }

    /**
     * Two arguments when idStatus has text, otherwise only the error message.
     */
    private String[] buildQueryArgs() {
        return TextUtils.isEmpty(getParams().getIdStatus()) ?
                new String[]{getParams().getErrorMessage()} : new String[]{getParams().getErrorMessage(), getParams().getIdStatus()};
    }

    /**
     * rowId picks the row and state is the new state. errorMessage and idStatus feed the raw
     * update.
     */
    public static class Params {
        private final String errorMessage;
        private final String idStatus;
        private final Long rowId;
        private final SendMessageState state;

        /**
         * Leaves errorMessage and idStatus null, so the request clears the error message and
         * leaves the status column out.
         */
        public Params(Long rowId, SendMessageState state) {
            this(rowId, state, null, null);
        }

        public String getErrorMessage() {
            return this.errorMessage;
        }

        public String getIdStatus() {
            return this.idStatus;
        }

        public Long getRowId() {
            return this.rowId;
        }

        public SendMessageState getState() {
            return this.state;
        }

        /**
         * Compares state by identity, which suits enum constants, and the other three fields
         * null-safely. The rowId branch returns the preset true on a match and false otherwise.
         */
        @Override
        public boolean equals(Object o) {
            boolean equal = true;
            if (this == o) {
                return true;
            }
            if (!(o instanceof Params)) {
                return false;
            }
            Params params = (Params) o;
            if (this.state != params.state) {
                return false;
            }
            if (this.errorMessage == null ? params.errorMessage != null : !this.errorMessage.equals(params.errorMessage)) {
                return false;
            }
            if (this.idStatus == null ? params.idStatus != null : !this.idStatus.equals(params.idStatus)) {
                return false;
            }
            if (this.rowId != null) {
                if (this.rowId.equals(params.rowId)) {
                    return equal;
                }
            } else if (params.rowId == null) {
                return equal;
            }
            equal = false;
            return equal;
        }

        /**
         * Combines the fields with multiplier 31 in the order state, errorMessage, idStatus,
         * rowId, using 0 for null, so it agrees with equals. With all fields null it gives
         * ((0*31+0)*31+0)*31+0 = 0.
         */
        @Override
        public int hashCode() {
            int hashCode;
            int rowIdHash = 0;
            int hashCode2 = (this.state != null ? this.state.hashCode() : 0) * 31;
            if (this.errorMessage != null) {
                hashCode = this.errorMessage.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode2 + hashCode) * 31;
            if (this.idStatus != null) {
                hashCode2 = this.idStatus.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode = (hashCode + hashCode2) * 31;
            if (this.rowId != null) {
                rowIdHash = this.rowId.hashCode();
            }
            return hashCode + rowIdHash;
        }

        public Params(Long rowId, SendMessageState state, String errorMessage, String idStatus) {
            this.rowId = rowId;
            this.state = state;
            this.errorMessage = errorMessage;
            this.idStatus = idStatus;
        }

        @Override
        public String toString() {
            return "Params{mState=" + this.state + ", mErrorMessage='" + this.errorMessage + '\'' + ", mIdStatus='" + this.idStatus + '\'' + ", mRowId=" + this.rowId + '}';
        }
    }
}
