/*
 * Works out which senders of the given mail items are known contacts. request asks the subclass
 * for the distinct sender addresses behind the ids in the params and first matches them against
 * the app's own contact provider. Senders not found there are then searched in the system address
 * book, if contacts permission is granted. The response holds the union of both matches as a set
 * of strings. Subclasses decide how ids map to messages, and this class supplies the
 * sender-address parsing they share.
 */
package ru.pelraro.data.cmd.database;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;

import androidx.core.content.ContextCompat;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.system.addressbook.data.SystemAddressBookRepositoryImpl;
import ru.pelraro.system.addressbook.domain.model.SystemContact;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

public abstract class GetEmailsInAddressbookBase<T extends GetEmailsInAddressbookBase.Params>
        extends DatabaseCommandBase<T, MailMessage, Integer> {

    /**
     * Context given to the constructor; it is used both for the content resolver query and for the
     * system address book repository.
     */
    private Context callerContext;

    public GetEmailsInAddressbookBase(Context context, T params) {
        super(context, MailMessage.class, params);
        callerContext = context;
    }

    /**
     * Returns an empty set without any lookup when READ_CONTACTS is not granted, so a missing
     * permission only drops this step. Otherwise it searches the remaining emails with no result
     * cap (Integer.MAX_VALUE) and collects each contact's email.
     */
    private Set<String> findAddressBookEmails(Set<String> sendersEmails) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return Collections.emptySet();
        }
        List<SystemContact> contacts = new SystemAddressBookRepositoryImpl(callerContext).searchContactsByEmails(sendersEmails.toArray(new String[0]), false, false, Integer.MAX_VALUE);
        Set<String> result = new HashSet<>();
        for (SystemContact contact : contacts) {
            result.add(contact.getEmail());
        }
        return result;
    }

    /**
     * Builds the selection with one placeholder per email and binds the emails as arguments. For
     * two emails the loop leaves "email IN ( ? ,? ,"; deleting the last character and appending "
     * )" gives "email IN ( ? ,? )". A null cursor yields an empty set.
     */
    protected Set<String> filterKnownEmails(Set<String> sendersEmails) {
        StringBuilder builder = new StringBuilder("email");
        builder.append(" IN ( ");
        for (String i : sendersEmails) {
            builder.append("? ,");
        }
        builder.deleteCharAt(builder.length() - 1);
        builder.append(" )");

        Cursor query = callerContext.getContentResolver().query(Contact.CONTENT_URI, new String[]{"_id", "email"}, builder.toString(),
                sendersEmails.toArray(new String[0]), null);
        Set<String> result = new HashSet<>();
        if (query == null) {
            return result;
        }
        try {
            // An empty cursor counts as after the last row at once, so the loop body never runs
            // for it.
            query.moveToFirst();
            while (!query.isAfterLast()) {
                result.add(query.getString(query.getColumnIndex("email")));
                query.moveToNext();
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return result;
    }

    @Override
    public AsyncDbHandler.CommonResponse<MailMessage, Integer> request(Dao<MailMessage, Integer> dao) throws SQLException {
        try {
            Set<String> senders = getSendersByIds(dao, getParams().getIds());
            final Set<String> abEmails = new HashSet<>(filterKnownEmails(senders));
            senders.removeAll(abEmails);
            if (!senders.isEmpty()) {
                abEmails.addAll(findAddressBookEmails(senders));
            }
            return new AsyncDbHandler.CommonResponse<MailMessage, Integer>(abEmails);
        } catch (IllegalStateException e) {
            return new AsyncDbHandler.CommonResponse<>(e);
        }
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }

    /**
     * Implementations return the sender addresses of the items named by ids; request passes ids
     * that are already a copy taken from the params.
     */
    protected abstract Set<String> getSendersByIds(Dao<MailMessage, Integer> dao, String... ids) throws SQLException;


    /**
     * Parses From as an RFC 822 address list and returns the address of the first token; for
     * example, a display name followed by an address in angle brackets gives just the address.
     * When From is null or yields no tokens, the raw From value is returned unchanged.
     */
    protected String getSenderAddress(MailItem mailMessage) {
        if (mailMessage.getFrom() != null) {
            Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(mailMessage.getFrom());
            if (tokens.length > 0) {
                return tokens[0].getAddress();
            }
        }
        return mailMessage.getFrom();
    }

    /**
     * Account name and ids that identify the mail items; equals and hashCode cover both fields, so
     * two requests for the same account and ids compare equal.
     */
    public static class Params {
        private final String accountName;
        private final String[] ids;

        public Params(String accountName, String... ids) {
            this.accountName = accountName;
            this.ids = ids;
        }

        public String getAccountName() {
            return accountName;
        }

        public String[] getIds() {
            // Returns a copy, so callers cannot change the ids held by the params.
            return Arrays.copyOf(ids, ids.length);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (accountName != null ? !accountName.equals(params.accountName) : params.accountName != null) return false;
            // Arrays.equals compares the ids element by element in order, so the same ids given in
            // a different order make the params unequal.
            return Arrays.equals(ids, params.ids);

        }

        @Override
        public int hashCode() {
            int result = accountName != null ? accountName.hashCode() : 0;
            result = 31 * result + (ids != null ? Arrays.hashCode(ids) : 0);
            return result;
        }
    }
}
