/*
 * Sets the transaction category of a single mail message, found by its _id, and saves it through
 * the given DAO.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailItemTransactionCategory;

public class ChangeMailCategoryCommand extends DatabaseCommandBase<ChangeMailCategoryCommand.Params, MailMessage, String> {

    public ChangeMailCategoryCommand(Context context, Params params) {
        super(context, MailMessage.class, params);
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Only the first match is used; when no message has that id, the response carries null and
        // an update count of 0.
        MailMessage message = (MailMessage) dao.queryBuilder().where().eq("_id", getParams().getMessageId()).queryForFirst();
        if (message == null) {
            return new AsyncDbHandler.CommonResponse(message, 0);
        }
        message.setTransactionCategory(getParams().getCategory());
        int result = dao.update(message);
        // The response pairs the changed message with the row count the DAO reports for the
        // update.
        return new AsyncDbHandler.CommonResponse(message, result);
    }

    /**
     * Value object holding the category and message id. Equality compares the category by
     * reference and the message id by value, and hashCode uses both fields, so equal params hash
     * alike.
     */
    public static class Params {

        private final MailItemTransactionCategory category;
        private final String messageId;

        public Params(MailItemTransactionCategory category, String messageId) {
            this.category = category;
            this.messageId = messageId;
        }

        public MailItemTransactionCategory getCategory() {
            return category;
        }

        public String getMessageId() {
            return messageId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Params params = (Params) o;
            return category == params.category && Objects.equals(messageId, params.messageId);
        }

        @Override
        public int hashCode() {
            return Objects.hash(category, messageId);
        }
    }
}
