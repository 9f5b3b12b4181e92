/*
 * Copies the app's contacts into the device address book for each app account, or removes them
 * when contact sync is off. onExecute checks the account extra, contact permissions and provider
 * availability. syncAccountContacts then checks the feature for the bundle account and runs
 * syncAllAccounts inside a BaseRequestImpl whose onErrorReturn gives false. For each account,
 * contacts are read from the app's provider, turned into RawContacts keyed by a hash of account
 * plus email, and written through ContactManager. A per-account sync marker in account user data
 * records whether a first merge has happened.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.system.addressbook.data.sync.ContactManager;
import ru.pelraro.system.addressbook.data.sync.RawContact;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.bitmapfun.upgrade.AvatarUrlCreator;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.safeutils.BaseRequestImpl;

public class SyncSystemContactsCommand extends Command<Bundle, CommandStatus<?>> {

	private static final Log log = Log.getLog("SyncSystemContactsCommand");

	private final Context appContext;

	public SyncSystemContactsCommand(Context context, Bundle params) {
		super(params);
		appContext = context.getApplicationContext();
	}

	/**
	 * Columns are looked up by name; getColumnIndex returns -1 for an absent column, so the cursor
	 * needs a projection that holds all six names, as loadContactsForAccount's does.
	 */
	private static Contact contactFromCursor(Cursor cursor) {
		String email = cursor.getString(cursor.getColumnIndex("email"));
		String firstName = cursor.getString(cursor.getColumnIndex("name"));
		String lastName = cursor.getString(cursor.getColumnIndex("lastname"));
		String nick = cursor.getString(cursor.getColumnIndex("display_name"));
		int priority = cursor.getInt(cursor.getColumnIndex("priority"));
		String account = cursor.getString(cursor.getColumnIndex("account"));

		return new Contact.Builder(email)
				.setName(firstName)
				.setLastName(lastName)
				.setNick(nick)
				.setPriority(priority)
				.setAccount(account)
				.build();
	}

	private List<Contact> loadContactsForAccount(String accountName) {
		String[] projection = {
				"_id",
				"email",
				"name",
				"lastname",
				"display_name",
				"priority",
				"account"
		};
		Cursor cursor = appContext.getContentResolver().query(Contact.CONTENT_URI, projection, "account = ?",
				new String[]{accountName}, null);
		List<Contact> contacts = new ArrayList<>();
		if (cursor != null) {
			// On an empty cursor moveToFirst leaves it after the last row, so isAfterLast is true
			// at once and an empty list is returned; a null cursor also gives an empty list.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				contacts.add(contactFromCursor(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		}
		return contacts;
	}

	private List<RawContact> toRawContacts(String account, List<Contact> contacts) {
		List<RawContact> rawContacts = new ArrayList<>();
		for (Contact contact : contacts) {
			// The id is the int hash of the account name joined to the email, widened to long;
			// with no separator, account "a" with "b@x" and account "ab" with "@x" form the same
			// string and so the same id.
			long hashCode = (account + contact.getEmail()).hashCode();
			String avaUrl = AvatarUrlCreator.buildAvatarUrl(appContext, contact.getEmail(), contact.getName(), AvatarUrlCreator.AvatarSize.IMAGE_SIZE_90x90.getSize());
			List<RawContact.RawContactPhone> phones = new ArrayList<>();
			for (Phone contactPhone : contact.getPhones()) {
				phones.add(new RawContact.RawContactPhone(contactPhone.getPhoneNumber(), contactPhone.getType()));
			}
			rawContacts.add(RawContact.create(
					null,
					contact.getName(),
					contact.getLastName(),
					contact.getNick(),
					contact.getEmail(),
					avaUrl,
					hashCode,
					phones));
		}
		return rawContacts;
	}

	private long getSyncMarker(Account account) {
		String markerValue = Authenticator.getAccountManagerWrapper(appContext).getUserData(account, "ru.pelraro.android.sync.marker");
		// An absent or empty value reads as 0; a non-numeric value throws NumberFormatException
		// from parseLong.
		if (!TextUtils.isEmpty(markerValue)) {
			return Long.parseLong(markerValue);
		}
		return 0;
	}

	private void mergeContacts(Account account, List<Contact> contacts) {
		log.d("mergeContacts()");
		final long syncMarker = getSyncMarker(account);
		// Marker 0 means no merge has finished for the account, so ungrouped contacts are made
		// visible only on that first merge.
		if (syncMarker == 0) {
			ContactManager.setUngroupedVisible(appContext, account, true);
		}
		ContactManager.updateContacts(appContext, account.name, toRawContacts(account.name, contacts), 0);

		// Only 0 and 1 are written: 1 after a merge and 0 after deletion, so turning sync off and
		// on again repeats the first-merge step.
		setSyncMarker(account, 1);
	}

	private void syncAllAccounts(boolean contactsSyncEnabled) {
		// Goes over every app account, not only the bundle account, which gates just the feature
		// check.
		for (Account account : Authenticator.getAccountManagerWrapper(appContext.getApplicationContext()).getAppAccounts()) {
			if (contactsSyncEnabled) {
				mergeContacts(account, loadContactsForAccount(account.name));
			} else {
				ContactManager.deleteAccountContacts(appContext, account);
				ContactManager.deleteSettings(appContext, account);
				setSyncMarker(account, 0);
			}
		}
	}

	private void setSyncMarker(Account account, long marker) {
		Authenticator.getAccountManagerWrapper(appContext).setUserData(account, "ru.pelraro.android.sync.marker", Long.toString(marker));
	}

	private boolean syncAccountContacts(Account account) {
		if (CommonDataManager.from(appContext).isFeatureSupported(account.name, MailFeature.CONTACTS_SYNC)) {
			// With onErrorReturn(false), a failed request yields false, which onExecute turns into
			// an ERROR status.
			return new BaseRequestImpl<Boolean, Context>(appContext) {
				@Override
				protected Boolean execute(Context data) {
					syncAllAccounts(BaseSettingsActivity.isContactsSyncEnabled(data));
					log.i("Exiting contacts sync with RESULT_SUCCESS");
					return true;
				}
			}.onErrorReturn(false).perform();
		}
		// An account without the CONTACTS_SYNC feature skips syncing and still counts as success.
		return true;
	}

	@Override
	protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
		return selector.getCommandGroupExecutor();
	}

	@Override
	protected CommandStatus onExecute(ExecutorSelector selector) {
		log.d("Syncing contacts task with ID " + getParams().getInt("bundle_id"));

		Account account = getParams().getParcelable("bundle_account");
		// A missing account extra throws instead of returning a status.
		if (account == null) {
			log.e("Exiting with exception");
			throw new IllegalArgumentException("task cannot be executed without account");
		}

		// Missing permissions and an unavailable provider are only logged and fall through to OK
		// below; only a false result from syncAccountContacts yields ERROR.
		if (!Permission.READ_CONTACTS.isGranted(appContext) || !Permission.WRITE_CONTACTS.isGranted(appContext)) {
			log.e("Exiting contacts sync with RESULT_RESCHEDULE");
		} else if (!ContactManager.isContactsProviderAvailable(appContext)) {
			log.e("Contact provider is not accessible. Exiting with RESULT_FAILURE");
		} else {
			if (!syncAccountContacts(account)) {
				return new CommandStatus.ERROR();
			}
		}
		return new CommandStatus.OK();
	}

}
