/*
 * Base for commands that load one SendMessagePersistParamsImpl. Subclasses pass a Where to
 * loadWithWhere, which gives HeavyDbEntityLoader the table name, the ordinary column list and the
 * heavy body columns. Each heavy column constant names its column and writes a loaded string into
 * the entity through setToContent.
 */
package ru.pelraro.logic.cmd.sendmessage;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.HeavyDbEntityLoader;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;

public abstract class LoadSendMessagePersistParamsCmd<Params> extends DatabaseCommandBase<Params, SendMessagePersistParamsImpl, Long> {

    /**
     * Each constant pairs a body column with the setter that receives its value, so a new heavy
     * column needs a new constant here. values() feeds getHeavyColumns.
     */
    enum SendMessageHeavyColumns implements HeavyDbEntityLoader.HeavyColumn<SendMessagePersistParamsImpl> {
        HTML("message_body_html") {
            @Override
            public void setToContent(SendMessagePersistParamsImpl persistParams, String value) {
                persistParams.setMessageBodyHtml(value);
            }
        },
        PLAIN_TEXT("message_body_plain") {
            @Override
            public void setToContent(SendMessagePersistParamsImpl persistParams, String value) {
                persistParams.setMessageBodyPlain(value);
            }
        },
        LINKED_HTML_BODY("linked_html_body") {
            @Override
            public void setToContent(SendMessagePersistParamsImpl persistParams, String value) {
                persistParams.setLinkedHtmlBody(value);
            }
        },
        LINKED_HTML_BODY_PLAIN("linked_html_body_plain") {
            @Override
            public void setToContent(SendMessagePersistParamsImpl persistParams, String value) {
                persistParams.setLinkedHtmlBodyPlain(value);
            }
        };

        /**
         * Set once by the constructor and read by the loader through getColumnName.
         */
        private String mColumnName;

        @Override
        public String getColumnName() {
            return this.mColumnName;
        }

        private SendMessageHeavyColumns(String columnName) {
            this.mColumnName = columnName;
        }
    }

    public LoadSendMessagePersistParamsCmd(Context context, Params params) {
        super(context, SendMessagePersistParamsImpl.class, params);
    }

    /**
     * Ordinary columns only. None of the four heavy body columns appears here, and each name must
     * match the table's column exactly.
     */
    private List<String> getColumnNames() {
        return Arrays.asList(new String[]{"id", "generated_param_id", "bundle_message_id", "sending_mode_message_id", "draft_type", "reply_message_id", "forward_message_id", "subject", "cc", "bcc", "to", "has_inline_attaches", "from", "send_message_type", "send_message_reason", "attachments", "removed_attache_indexes", "account", "state", "sending_error_message", "_id_error_status", "send_date", "linked_attach_meta", "linked_cc", "attaches2cid", "linked_bcc", "linked_date", "linked_from", "linked_from_short", "html_body_factory", "linked_to", "linked_subj", "transaction_category"});
    }

    /**
     * Overridable, so a subclass can return a subset, for example only HTML.
     */
    protected List<SendMessageHeavyColumns> getHeavyColumns() {
        return Arrays.asList(SendMessageHeavyColumns.values());
    }

    /**
     * Builds a new loader on each call, so nothing is cached between loads.
     */
    public SendMessagePersistParamsImpl loadWithWhere(Dao dao, Where where) throws SQLException {
        return (SendMessagePersistParamsImpl) new HeavyDbEntityLoader(dao, "send_message_persist_parameters", getHeavyColumns(), getColumnNames(), where).load();
    }
}
