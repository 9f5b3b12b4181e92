/*
 * Removes a mail account from the device entirely. The constructor already starts removal of the
 * matching Android account, and request waits for that result before running the parent's request.
 * It then deletes the profile row and the account's local contacts, unregisters it through
 * SettingsUtil and deletes both attachment directories. The response carries only whether the
 * account manager reported success; a failed removal is logged and the other steps still run.
 */
package ru.pelraro.data.cmd.database;

import android.accounts.Account;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.io.IOException;
import java.sql.SQLException;

import lombok.SneakyThrows;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.ReferenceRepoFactory;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.push.SettingsUtil;

public class ClearProfileCommand extends ClearProfileDataCommand {

    private static final Log log = Log.getLog("ClearProfileCommand");
    private final AccountManagerWrapper am;
    /**
     * Future for the removal started at construction; its result is read in request.
     */
    private final AccountManagerFuture removeAccountFuture;

    public ClearProfileCommand(Context context, MailboxProfile params, AccountManagerWrapper accountManagerWrapper, ReferenceRepoFactory managerRepoFactory) {
        super(context, params, managerRepoFactory);
        am = accountManagerWrapper;
        // Needs am, assigned just above, and the params stored by the super constructor.
        removeAccountFuture = removeAccount();
        log.d("mFuture in clear profile command: " + removeAccountFuture);
    }

    @SneakyThrows
    private void deleteProfile() {
        getDao(MailboxProfile.class).delete(getParams());
    }

    private void deleteLocalContacts() {
        // Contacts are matched by putting the profile login in the account column.
        int contactsRemoved = getContext().getContentResolver().delete(Contact.CONTENT_URI,
                "account= ?", new String[]{getParams().getLogin()});
        log.v("deleteLocalContacts count=" + contactsRemoved);
    }

    private AccountManagerFuture removeAccount() {
        final Account account = new Account(getParams().getLogin(), "com.my.mail");
        return am.removeAccount(account, null, null);
    }

    private boolean removeAccountFromAccountManager() {
        log.v("remove account from AccountFromManager:" + getParams().getLogin());
        try {
            // getResult blocks until the account manager finishes; cancellation, I/O and
            // authenticator failures are logged and reported as false.
            return (boolean) removeAccountFuture.getResult();
        } catch (OperationCanceledException | IOException | AuthenticatorException e) {
            log.e("removeAccountFromAccountManager() failed", e);
            return false;
        }
    }

    @Override
    public AsyncDbHandler.CommonResponse request(Dao dao) throws SQLException {
        // Waited on first, so account removal has finished before the local data is cleared.
        final boolean removeResult = removeAccountFromAccountManager();
        super.request(dao);
        deleteProfile();
        deleteLocalContacts();
        SettingsUtil.unregisterAccount(getContext(), getParams());
        AttachmentHelper.deleteAttachDir(getContext(), getParams().getLogin());
        AttachmentHelper.deleteIncomingAttachDir(getContext(), getParams().getLogin());
        return new AsyncDbHandler.CommonResponse<>(removeResult);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getSingleCommandExecutor("DATABASE");
    }
}
