/*
 * Command that reports whether the e-mail passed as its parameter equals the e-mail of a system
 * contact, or that the contacts permission is missing. It runs on the executor the selector
 * returns for the key "IPC". onExecute checks the permission first, then loads the contact list
 * through the repository and compares addresses one by one.
 */
package ru.pelraro.logic.addressbook;

import android.content.Context;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.system.addressbook.data.SystemAddressBookRepositoryImpl;
import ru.pelraro.system.addressbook.domain.EmptyErrorHandler;
import ru.pelraro.system.addressbook.domain.SystemAddressBookRepository;
import ru.pelraro.system.addressbook.domain.model.SystemContact;

public class CheckEmailInAddressBook extends Command<String, CheckEmailInAddressBook.Result> {

    /**
     * Outcome pair: denied is true only when the permission check failed, and in that case
     * hasContact is false.
     */
    public static class Result {
        private final boolean denied;
        private final boolean hasContact;

        public Result(boolean denied, boolean hasContact) {
            this.denied = denied;
            this.hasContact = hasContact;
        }

        public boolean hasContact() {
            return hasContact;
        }

        public boolean isDenied() {
            return denied;
        }
    }

    private Context context;

    private final SystemAddressBookRepository addressBookRepository;


    public CheckEmailInAddressBook(Context context, @NotNull String params) {
        super(params);
        this.context = context;
        addressBookRepository = new SystemAddressBookRepositoryImpl(context);
    }

    protected boolean isPermissionGranted() {
        return Permission.READ_CONTACTS.isGranted(context);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector executorSelector) {
        return executorSelector.getSingleCommandExecutor("IPC");
    }

    @Override
    protected Result onExecute(ExecutorSelector executorSelector) {
        // Without the permission no contacts are read, and the result is (denied, no contact).
        if (!isPermissionGranted()) {
            return new Result(true, false);
        }

        // The two false flags and the empty error handler are passed as they stand; a failed load
        // is left to the repository.
        List<SystemContact> allContacts = addressBookRepository.getContacts(false, false, new EmptyErrorHandler());

        // The match is an exact, case-sensitive String.equals. The first matching contact ends the
        // search; an empty list gives (not denied, no contact).
        for (SystemContact queryContact: allContacts) {
            if (getParams() != null && getParams().equals(queryContact.getEmail())) {
                return new Result(false, true);
            }
        }

        return new Result(false, false);
    }
}
