/*
 * Reconciles stored mailbox profiles with the database and the system account manager, as one
 * database command run on the "DATABASE" single executor. request first reloads every stored
 * profile from the database, then inserts or reloads each profile passed to the constructor, then
 * adds to the account manager every stored profile whose login has no matching account. The
 * outcome of that last step is kept in mAllAccountsInAccountManager for
 * getAllAccountsInAccountManager. SQL errors are printed and skipped, so later steps still run and
 * the response code is 0 either way.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.logic.auth.AccountManagerFallback;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Log;

public class RefreshAccounts extends DatabaseCommandBase<Collection<MailboxProfile>, MailboxProfile, String> implements
		CommonDataManager.DataManagerInitializationCommand {
	private static final Log LOG = Log.getLog("RefreshAccounts");

	/**
	 * Stays true until request has run; afterwards it is true only if every missing profile was
	 * added.
	 */
	private boolean mAllAccountsInAccountManager = true;

	public RefreshAccounts(Context context, Collection<MailboxProfile> profiles) {
		super(context, MailboxProfile.class, profiles);
	}

	private boolean addProfilesToAccountManager(final List<MailboxProfile> profiles) {
		boolean allAccountsAdded = true;
		// Tries every profile even after a failure, so one rejected account does not stop the
		// rest; an empty list yields true.
		for (MailboxProfile profile : profiles) {
			boolean accountAdded = addProfileToAccountManager(profile);
			if (!accountAdded) {
				allAccountsAdded = false;
			}
		}
		return allAccountsAdded;
	}

	private boolean syncMissingProfiles(Dao<MailboxProfile, String> dao) {
		List<MailboxProfile> profilesNotInAccountManager = new ArrayList<>();

		final List<String> accountNamesInAccountManager = collectAccountNames();
		try {
			// If the query fails the list stays empty, so nothing is added and the method returns
			// true.
			for (MailboxProfile profileInDB : dao.queryForAll()) {
				if (!accountNamesInAccountManager.contains(profileInDB.getLogin())) {
					profilesNotInAccountManager.add(profileInDB);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return addProfilesToAccountManager(profilesNotInAccountManager);
	}

	private AccountManagerWrapper getAccountManager() {
		return Authenticator.getAccountManagerWrapper(getContext().getApplicationContext());
	}

	private List<String> collectAccountNames() {
		final List<String> vacantLogins = new ArrayList<>();
		final AccountManagerWrapper accountManager = getAccountManager();
		accountManager.prefetchUserData(false);
		for (Account account : accountManager.getAppAccounts()) {
			vacantLogins.add(account.name);
			// Besides gathering names, this stamps the default type and an unauthorized marker on
			// any account that has no "type" user data.
			if (!hasAccountType(account)) {
				setUnauthorizedAccountData(account);
			}
		}
		return vacantLogins;
	}
	private boolean hasAccountType(Account account) {
		return getAccountManager().getUserData(account, "type") != null;
	}

	private void refreshPassedProfiles(Dao<MailboxProfile, String> dao) {

		LOG.d("Refreshing accounts passed as parameters: " + getParams());

		for (MailboxProfile profile : getParams()) {
			try {
				// The login is matched against the _id column: an unknown login is inserted as
				// given, and for a known one the passed object is overwritten with the stored
				// values.
				final List<MailboxProfile> mailboxProfiles = dao.queryForEq("_id", profile.getLogin());
				if (mailboxProfiles.size() == 0) {
					LOG.d("Adding profile " + profile + " to DB");
					dao.create(profile);
				} else {
					refreshProfileFromDb(dao, profile);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	private void refreshProfileFromDb(Dao<MailboxProfile, String> dao, MailboxProfile profile) {
		try {
			LOG.d("Refreshing profile " + profile + " from DB");
			dao.refresh(profile);
			LOG.d(profile + " refreshed from DB");
			// Only reached when the reload succeeded.
			profile.setRefreshed();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void refreshAllFromDb(Dao<MailboxProfile, String> dao, Collection<MailboxProfile> profiles) {
		LOG.d("Refreshing accounts from DB...");
		for (MailboxProfile profile : profiles) {
			refreshProfileFromDb(dao, profile);
		}
	}

	private void setUnauthorizedAccountData(Account account) {
		AccountManagerWrapper accountManager = getAccountManager();
		accountManager.setUserData(account, "type", Authenticator.Type.getDefaultType().name());
		accountManager.setUserData(account, "key_unauthorized", "value_unauthorized");
		LOG.d("setUnauthorizedData  account = " + account);
	}

	private boolean addProfileToAccountManager(MailboxProfile profile) {
		LOG.d(profile + " was not found in account manager and will be added explicitly");
		AccountManagerWrapper accountManagerWrapper = getAccountManager();
		// The account is named by the profile login, so it matches the names compared in
		// syncMissingProfiles.
		final Account account = new Account(profile.getLogin(), "com.my.mail");
		AddAccountToAccountManager addAccountCommand = new AddAccountToAccountManager(accountManagerWrapper, account, profile.getPassword());
		addAccountCommand.addUserData("order_number", String.valueOf(profile.getOrderNumber()))
				.addUserData("type", profile.getType().toString())
				.addUserData("transport_type", profile.getTransportType().toString());
		// On failure the fallback is invoked, the profile's in-memory password is cleared and
		// false makes the overall result false; on success contact and mailbox-content sync are
		// switched on for the new account.
		if (!addAccountCommand.addAccount()) {
			AccountManagerFallback.addAccountFallback(getContext(), account, "RefreshAccounts");
			LOG.w(String.format("Add account: %s explicitly was failed", account.name));
			profile.clearPassword();
			return false;
		} else {
			ContactsProvider.Companion contactsProvider = ContactsProvider.Companion;
			ContentResolver.setIsSyncable(account, contactsProvider.getAuthority(), 1);
			ContentResolver.setSyncAutomatically(account, contactsProvider.getAuthority(), true);
			ContentResolver.setIsSyncable(account, "com.my.mailbox.content", 1);
			ContentResolver.setSyncAutomatically(account, "com.my.mailbox.content", true);
			LOG.d(String.format("Add account: %s explicitly was success", account.name));
			return true;
		}
	}

	@Override
	public boolean getAllAccountsInAccountManager() {
		return mAllAccountsInAccountManager;
	}

	@Override
	public AsyncDbHandler.CommonResponse<MailboxProfile, String> request(Dao<MailboxProfile, String> dao) {
		LOG.d("Profiles refresh started");
		try {
			refreshAllFromDb(dao, dao.queryForAll());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		refreshPassedProfiles(dao);
		// The account-manager sync runs last, so profiles inserted just above are also checked for
		// a missing account.
		mAllAccountsInAccountManager = syncMissingProfiles(dao);
		return new AsyncDbHandler.CommonResponse<>(0);
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getSingleCommandExecutor("DATABASE");
	}
}
