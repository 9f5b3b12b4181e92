/*
 * Builds a contact list merged from the mail app's own contact store and, when permission allows,
 * the device address book. onExecute queries the mail store, loads the system contacts, and merges
 * them through a HashSet to drop duplicates. It then sorts the result with ContactsComparator and
 * trims it to the limit. Params holds the limit, the topPriority flag and the sortByPriority flag.
 * topPriority picks the mail-store query and priority ordering in the merge, while sortByPriority
 * goes only to the system query. Merging also sends analytics built from the system contact count.
 */
package ru.pelraro.data.cmd.account_manager;

import android.content.Context;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.asserter.core.AsserterConfigFactory;
import ru.pelraro.asserter.core.AsserterFactory;
import ru.pelraro.asserter.description.Description;
import ru.pelraro.asserter.description.Descriptions;
import ru.pelraro.data.dao.ContactDao;
import ru.pelraro.data.mapper.ContactMapper;
import ru.pelraro.domain.AddressBookConfig;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.system.addressbook.data.SystemAddressBookRepositoryImpl;
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository;
import ru.pelraro.system.addressbook.domain.SystemContactErrorHandler;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogCollector;
import ru.pelraro.utils.Locator;

public class GetContactsCmd extends Command<GetContactsCmd.Params, List<Contact>> {

    private final Context context;
    private final SystemAddressBookRepository addressBookRepository;
    private static final Log log = Log.getLog("GetContactsCmd");

    public GetContactsCmd(Context context, Params param) {
        super(param);
        this.context = context;
        this.addressBookRepository = new SystemAddressBookRepositoryImpl(context);
    }

    private List<Contact> queryContacts() throws SQLException {
        long limit = getParams().getLimit();
        // A limit of 0 or less means no limit. It widens to Long.MAX_VALUE for the DAO, and
        // limitContacts later keeps the whole list for the same values.
        if (limit <= 0) {
            limit = Long.MAX_VALUE;
        }
        AddressBookConfig addressBookConfig = AddressBookConfig.Companion.getInstance();
        // Without a config, the mail store contributes an empty list, but system contacts still
        // load and merge.
        if (addressBookConfig == null) {
            log.e("Error retrieving contacts, address book config not initialized");
            return new ArrayList<>();
        } else {
            ContactDao dao = ContactDao.Factory.INSTANCE.create(context, addressBookConfig);
            if (getParams().isTopPriority()) {
                return dao.getTopPriorityContacts(limit);
            }
            return dao.getSortedByLastNameAndEmailContacts(limit);
        }
    }

    private List<Contact> mergeContacts(List<Contact> contactsFromMailAddressBook, List<Contact> contactsFromSystemAddressBook) {
        // HashSet.add keeps the first equal element, so a contact found in both sources appears
        // once and the mail-store copy is the one kept.
        Set<Contact> contacts = new HashSet<>();
        contacts.addAll(contactsFromMailAddressBook);
        contacts.addAll(contactsFromSystemAddressBook);
        ArrayList<Contact> res = new ArrayList<>(contacts);
        // The set has no order, so this sort alone fixes the final order. The topPriority flag
        // decides whether priority is compared first.
        Collections.sort(res, new ContactsComparator(getParams().isTopPriority()));
        contacts.clear();
        // The system contact count, which is 0 when permission is missing, goes through a
        // TimerEvaluator before being sent.
        MailAppDependencies.analytics(context)
                .sendAddressBookSystemStateAnalytics(new TimerEvaluator("50")
                        .evaluate(Long.valueOf(contactsFromSystemAddressBook.size())));
        return res;
    }

    private List<Contact> loadSystemContacts() {
        List<Contact> contactsFromSystemAddressBook = new ArrayList<>();
        // Without READ_CONTACTS permission, the repository is never queried and an empty list is
        // returned.
        if (Permission.READ_CONTACTS.isGranted(context)) {
            // On an error, the handler reports the selection, both filter flags and the collected
            // logs to the asserter configured as "get_contacts_cmd".
            SystemContactErrorHandler errorHandler = new SystemContactErrorHandler() {
                @Override
                public void handleError(String selection, boolean excludeMailRuContacts, boolean emptyEmailsAllowed) {
                    final LogCollector logCollector = Locator.from(context).locate(LogCollector.class);
                    AsserterFactory.create(Locator.locate(context, AsserterConfigFactory.class)
                            .createByName("get_contacts_cmd"))
                            .report("Error ", new RuntimeException("Error"), Descriptions.composite(
                                    Arrays.asList(new Description[]{
                                            Descriptions.constant("selection: " + selection),
                                            Descriptions.constant("excludeMailRuContacts: " + excludeMailRuContacts),
                                            Descriptions.constant("emptyEmailsAllowed: " + emptyEmailsAllowed),
                                            Descriptions.log(logCollector)})));
                }
            };
            // sortByPriority is used only here, separate from topPriority. The raw list is then
            // mapped to Contact objects.
            List systemContacts = addressBookRepository.getContacts(true, getParams().isSortByPriority(), errorHandler);
            contactsFromSystemAddressBook.addAll(ContactMapper.INSTANCE.systemContactsToContacts(systemContacts));
        }
        return contactsFromSystemAddressBook;
    }

    private List<Contact> limitContacts(List<Contact> contacts) {
        int limit = getParams().getLimit();
        // Example: limit 3 with 5 contacts gives subList(0, 3), and limit 10 with 4 contacts gives
        // all 4. The result is a view over the merged list.
        if (limit > 0 && contacts.size() > 0) {
            return contacts.subList(0, Math.min(limit, contacts.size()));
        }
        return contacts;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected List<Contact> onExecute(ExecutorSelector executorSelector) throws SQLException {
        // The mail store is queried first, and any SQLException it throws leaves before system
        // contacts are loaded.
        return limitContacts(mergeContacts(queryContacts(), loadSystemContacts()));
    }

    private static class ContactsComparator implements Comparator<Contact>, Serializable {

        private static final long serialVersionUID = 1752426154794947812L;
        private final boolean mSortByPriority;

        public ContactsComparator(boolean sortByPriority) {
            mSortByPriority = sortByPriority;
        }

        @Override
        public int compare(Contact lhs, Contact rhs) {
            // Subtracting lhs from rhs puts higher priority first. Example: lhs 5 and rhs 2 give
            // -3, so lhs sorts first.
            if (mSortByPriority && lhs.getPriority() != rhs.getPriority()) {
                return rhs.getPriority() - lhs.getPriority();
            }

            // When a last name is null, the display name is used in its place for comparison.
            final String lhsLastName = lhs.getLastName() != null ? lhs.getLastName() : lhs.getDisplayName();
            final String rhsLastName = rhs.getLastName() != null ? rhs.getLastName() : rhs.getDisplayName();
            final int res = lhsLastName.compareToIgnoreCase(rhsLastName);
            if (res != 0) {
                return res;
            } else if (lhs.getEmail() != null && rhs.getEmail() != null) {
                return lhs.getEmail().compareToIgnoreCase(rhs.getEmail());
            } else {
                return 0;
            }
        }
    }

    public static class Params {
        private final int limit;
        private final boolean topPriority;
        private final boolean sortByPriority;

        /**
         * Gives limit 0, meaning no limit, with both flags false.
         */
        public Params() {
            this(0, false);
        }

        public Params(int limit, boolean topPriority) {
            this(limit, topPriority, false);
        }

        public Params(int limit, boolean topPriority, boolean sortByPriority) {
            this.limit = limit;
            this.topPriority = topPriority;
            this.sortByPriority = sortByPriority;
        }

        public int getLimit() {
            return limit;
        }

        public boolean isSortByPriority() {
            return sortByPriority;
        }

        public boolean isTopPriority() {
            return topPriority;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            if (limit != params.limit) return false;
            if (topPriority != params.topPriority) return false;
            return sortByPriority == params.sortByPriority;

        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, so equal Params hash alike.
            int result = limit;
            result = 31 * result + (topPriority ? 1 : 0);
            result = 31 * result + (sortByPriority ? 1 : 0);
            return result;
        }
    }
}
