/*
 * Rewrites stored message ids for one account after their IMAP UIDs have been remapped, and
 * reports each message's current id. request loads the listed messages and asks the UidMatcher for
 * each one's new id. It then updates the row and any matching entity reference, and returns the
 * ids as a String array. Params carries the matcher, account and ids, which are read through
 * static accessors.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.MailEntityReferenceRepository;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailEntityReference;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;

class RetraceImapMessagesUidsDbCmd extends DatabaseCommandBase<RetraceImapMessagesUidsDbCmd.Params, MailMessage, Integer> {
    private static final Log log = Log.getLog("RetraceImapMessagesUidsDbCmd");
    private final MailEntityReferenceRepository referenceRepository;

    public RetraceImapMessagesUidsDbCmd(Context context, Params params, ReferenceRepoFactory factory) {
        super(context, MailMessage.class, params);
        referenceRepository = factory.create(createDatabaseDaoProvider());
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        ImapValuesConverter converter = new ImapValuesConverter();
        // Only rows of the given account whose _id is in the list are touched. Ids with no row are
        // skipped, so the result can be shorter than the input and follows query order, not input
        // order.
        List<MailMessage> messages = dao.queryBuilder().where()
                .eq("account", Params.getAccount(getParams()))
                .and()
                .in("_id", Params.getIds(getParams()))
                .query();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            MailMessage message = messages.get(i);
            String oldId = message.getId();
            ImapMessageId messageId = converter.parseMessageId(message.getId());
            // A null from findMapped means the message keeps its current id.
            ImapMessageId newId = Params.getUidMatcher(getParams()).findMapped(messageId);
            if (newId != null) {
                // Looked up before setId, so the lookup sees the message while it still carries
                // its old id.
                MailEntityReference reference = referenceRepository.findByMessage(message);
                String newStringId = converter.toMessageId(newId);
                message.setId(newStringId);
                dao.update(message);
                if (reference != null) {
                    referenceRepository.updateEntityId(Collections.singletonList(reference), newStringId);
                }
                log.i("Message retraced: " + oldId + " > " + message.getId());
            }
            // Every found message adds one id: the new id if it was remapped, otherwise the
            // unchanged one.
            ids.add(message.getId());
        }
        return new AsyncDbHandler.CommonResponse<>(ids.toArray(new String[ids.size()]));
    }

    public static class Params {
        private final UidMatcher uidMatcher;
        private final String account;
        private final String[] ids;

        public Params(UidMatcher uidMatcher, String account, String[] ids) {
            this.uidMatcher = uidMatcher;
            this.account = account;
            // Copies the array, so later changes to the caller's array do not reach these params.
            this.ids = Arrays.copyOf(ids, ids.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (uidMatcher != null ? !uidMatcher.equals(params.uidMatcher) : params.uidMatcher != null)
                return false;
            if (account != null ? !account.equals(params.account) : params.account != null)
                return false;
            return Arrays.equals(ids, params.ids);
        }

        @Override
        public int hashCode() {
            int result = uidMatcher != null ? uidMatcher.hashCode() : 0;
            result = 31 * result + (account != null ? account.hashCode() : 0);
            result = 31 * result + (ids != null ? Arrays.hashCode(ids) : 0);
            return result;
        }

        static String getAccount(Params params) {
            return params.account;
        }

        static String[] getIds(Params params) {
            // Returns the stored array itself, not a copy.
            return params.ids;
        }

        static UidMatcher getUidMatcher(Params params) {
            return params.uidMatcher;
        }
    }

}
