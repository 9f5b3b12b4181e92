/*
 * Syncs an account's server address book into local contacts when the sync framework runs the
 * adapter. onPerformSync checks that the account supports address book sync. syncAddressBook
 * builds a mailbox context from the account's stored type and skips unauthorized logins. It then
 * fetches the address book through a dependent status command and blocks on the result. When a
 * non-null address book comes back, it is merged into local contacts and contact shortcuts are
 * refreshed from a new contact query. A contacts provider sync is requested as well if both
 * contact permissions are granted.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.ExecutionException;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.analytics.TimerEvaluator;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.GetContactsCmd;
import ru.pelraro.data.cmd.server.AddressBookFetchV2;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MailboxProfileUtils;
import ru.pelraro.domain.Contact;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.util.ShortcutUpdater;
import ru.pelraro.util.config.MigrateToPostUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.Locator;

public class SyncAdapter extends AbstractThreadedSyncAdapter {

    private static final Log log = Log.getLog("SyncAdapter");

    private final AccountManagerWrapper accountManagerWrapper;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        log.d("Created SyncAdapter");
        accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
    }

    private void refreshContacts() {
        // Both read and write permission are needed; if either is missing, the contacts provider
        // authority is not asked to sync.
        if (Permission.READ_CONTACTS.isGranted(getContext()) && Permission.WRITE_CONTACTS.isGranted(getContext())) {
            CommonDataManager.from(getContext()).requestSync("com.android.contacts");
        }
    }

    private void syncAddressBook(Account account) {
        MailboxProfile mailboxProfile = new MailboxProfile(account.name);
        // An empty or missing type falls back to the default type. A name that is not a Type
        // constant makes valueOf throw IllegalArgumentException.
        final String type = accountManagerWrapper.getUserData(account, "type");
        mailboxProfile.setType(TextUtils.isEmpty(type) ? Authenticator.Type.getDefaultType() : Authenticator.Type.valueOf(type));
        MailboxContext mailboxContext = new BaseMailboxContext(mailboxProfile);
        // Returns before any network work when the login is unauthorized.
        if (MailboxProfileUtils.isUnauthorized(mailboxContext.getProfile().getLogin(), accountManagerWrapper)) {
            return;
        }

        RequestArbiter arbiter = Locator.locate(getContext(), RequestArbiter.class);
        try {
            AddressBookFetchV2 cmd = new AddressBookFetchV2(getContext(),

                    new ServerCommandEmailParams(
                            MailboxContextUtil.getAccountInfo(mailboxContext, CommonDataManager.from(getContext())),
                            MailboxContextUtil.getFolderState(mailboxContext)),

                    (MigrateToPostUtils.isMigrateToPost11954Enabled(getContext()))
            );

            // The fetch is added to a DependentStatusCmd keyed by the fetch class, the login and
            // the folder state, and that wrapper is what runs on the arbiter.
            DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(getContext(), AddressBookFetchV2.class, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext));
            dependentStatusCmd.addCommand(cmd);
            // Blocks the sync thread until the wrapped command completes.
            Object result = dependentStatusCmd.execute(arbiter).getOrThrow();

            // A non-OK status, missing data or a null address book each end the sync without
            // touching local contacts.
            if (NetworkCommand.statusOK(result)) {
                CommandStatus commandStatus = (CommandStatus) result;
                if (commandStatus.getData() != null) {
                    AddressBookFetchV2.Result data = (AddressBookFetchV2.Result) commandStatus.getData();
                    if (data.getAddressBook() != null) {
                        saveAddressBook(data.getAddressBook(), account);
                        updateShortcuts(arbiter);
                        refreshContacts();
                    }
                }
            }
        } catch (InterruptedException e) {
            log.d("syncAddressBook interrupted");
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    private void saveAddressBook(List<Contact> contactsList, Account account) {
        // Merges the contacts locally under this login. It then sends analytics built from the
        // contact count, passed through a TimerEvaluator.
        log.d("loadAddressBook mLoadedContactsList.size =" + contactsList.size());
        new MergeContacsLocal(getContext(), account.name, contactsList).saveContacts();
        MailAppDependencies.analytics(getContext()).sendAddressBookLocalStateAnalytics(new TimerEvaluator("50").evaluate((long) contactsList.size()));
    }

    private void updateShortcuts(RequestArbiter arbiter) throws InterruptedException, ExecutionException {
        // Loads contacts with the arguments 3 and true, casts the result to a List of Contact and
        // hands it to the located ShortcutUpdater.
        Command command = new GetContactsCmd(getContext(), new GetContactsCmd.Params(3, true));
        List<Contact> contacts = (List<Contact>) command.execute(arbiter).getOrThrow();
        Locator.from(getContext()).locate(ShortcutUpdater.class).updateContactShortcuts(contacts);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        log.d("onPerformSync: account=" + account.name);
        CommonDataManager dataManager = CommonDataManager.from(getContext());
        // Accounts without the address book sync feature are skipped, and the sync then does
        // nothing.
        if (dataManager.isFeatureSupported(account.name, MailFeature.ADDRESS_BOOK_SYNC)) {
            syncAddressBook(account);
        }
    }
}
