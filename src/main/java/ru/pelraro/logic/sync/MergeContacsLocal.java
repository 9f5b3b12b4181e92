/*
 * Merges a list of contacts into the local contacts provider for one account. saveContacts queries
 * the stored ids and emails, then mergeWithCursor updates contacts whose email is already stored
 * and clears their phones and socials, inserts the others, inserts every contact's phones and
 * socials, and deletes stored rows whose email is not in the list. Operations go through
 * ContentResolver.applyBatch in batches that share one list, which each flush empties. When the
 * merge is done, a contacts-invalidated notice is posted to the main thread.
 */
package ru.pelraro.logic.sync;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.provider.ContactsProvider;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.domain.Social;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;

public class MergeContacsLocal {
	private static final Log log = Log.getLog("MergeContacsLocal");
	private final String account;
	/**
	 * A HashSet, so contacts that are equal by Contact.equals are merged once; it is emptied at
	 * the end of saveContacts.
	 */
	private final Set contacts;
	private Context context;
	/**
	 * flushIfFull applies a batch once it holds more than this, so a batch has at most 51
	 * operations.
	 */
	private final int batchSize = 50;


	public MergeContacsLocal(Context context, String account, List<Contact> contacts) {
		this.context = context;
		this.account = account;
		this.contacts = new HashSet<>(contacts);
	}

	private ContentProviderOperation buildInsertOperation(Contact contact) {
		ContentProviderOperation insertOp;
		insertOp = ContentProviderOperation.newInsert(Contact.CONTENT_URI)
				.withValue("account", account)
				.withValue("email", contact.getEmail())
				.withValue("display_name", contact.getNick())
				.withValue("name", contact.getName())
				.withValue("lastname", contact.getLastName())
				.withValue("priority", contact.getPriority())
				.withValue("email_words", contact.getEmailWords())
				.withValue("name_words", contact.getNameWords())
				.withValue("gender", contact.getGender())
				.withValue("address", contact.getAddress())
				.withValue("comment", contact.getComment())
				.withValue("birthday", contact.getBirthdayString())
				.withValue("company", contact.getCompany())
				.withValue("job_title", contact.getJobTitle())
				.withValue("boss", contact.getBoss())
				.withValue("labels", contact.getLabelsString())
				.withValue("server_id", contact.getServerId())
				.build();
		return insertOp;
	}

	/**
	 * Matches by email within the account's path and rewrites every column, including email and
	 * account.
	 */
	private ContentProviderOperation buildUpdateOperation(Contact contact) {
		ContentProviderOperation updateOp;
		updateOp = ContentProviderOperation.newUpdate(Contact.CONTENT_URI.buildUpon()
				.appendPath("account")
				.appendPath(account)
				.build())
				.withSelection("email = ?", new String[]{contact.getEmail()})
				.withValue("account", account)
				.withValue("email", contact.getEmail())
				.withValue("display_name", contact.getNick())
				.withValue("name", contact.getName())
				.withValue("lastname", contact.getLastName())
				.withValue("priority", contact.getPriority())
				.withValue("email_words", contact.getEmailWords())
				.withValue("name_words", contact.getNameWords())
				.withValue("gender", contact.getGender())
				.withValue("address", contact.getAddress())
				.withValue("comment", contact.getComment())
				.withValue("birthday", contact.getBirthdayString())
				.withValue("company", contact.getCompany())
				.withValue("job_title", contact.getJobTitle())
				.withValue("boss", contact.getBoss())
				.withValue("labels", contact.getLabelsString())
				.withValue("server_id", contact.getServerId())
				.build();

		return updateOp;
	}

	/**
	 * Deletes under the contact_phones path for this account and email, which clears the contact's
	 * stored phones before new ones are inserted.
	 */
	private ContentProviderOperation buildDeleteContactOperation(Contact contact) {
		ContentProviderOperation deleteOp;
		deleteOp = ContentProviderOperation.newDelete(Contact.CONTENT_URI.buildUpon()
				.appendPath("contact_phones")
				.appendPath(account)
				.appendPath(contact.getEmail())
				.build())
				.build();
		return deleteOp;
	}

	private ContentProviderOperation buildPhoneInsertOperation(Phone phone) {
		ContentProviderOperation insertPhoneOp;
		insertPhoneOp = ContentProviderOperation.newInsert(Contact.CONTENT_URI.buildUpon()
				.appendPath("contact_phones")
				.appendPath(account)
				.appendPath(phone.getContact().getEmail())
				.build())
				.withValue("type", phone.getType())
				.withValue("phone_number", phone.getPhoneNumber())
				.build();

		return insertPhoneOp;
	}

	private ContentProviderOperation buildDeleteSocialsOperation(Contact contact) {
		ContentProviderOperation deleteOp;
		deleteOp = ContentProviderOperation.newDelete(Contact.CONTENT_URI.buildUpon()
				.appendPath("contact_socials")
				.appendPath(account)
				.appendPath(contact.getEmail())
				.build())
				.build();
		return deleteOp;
	}

	private ContentProviderOperation buildSocialInsertOperation(Social social) {
		ContentProviderOperation insertPhoneOp;
		insertPhoneOp = ContentProviderOperation.newInsert(Contact.CONTENT_URI.buildUpon()
				.appendPath("contact_socials")
				.appendPath(account)
				.appendPath(social.getContact().getEmail())
				.build())
				.withValue("social_account", social.getAccount())
				.withValue("social_display_name", social.getDisplayName())
				.withValue("social_type", social.getType())
				.build();

		return insertPhoneOp;
	}

	// Applies the pending operations once the batch grows past its limit.
	private void flushIfFull(ArrayList<ContentProviderOperation> cpo) {
		// The test is strictly greater: with updates adding three operations each, the seventeenth
		// updated contact brings the list to 51 and triggers a flush.
		if (cpo.size() > batchSize) {
			applyBatch(cpo);
		}
	}

	private void addDeleteOperations(Cursor cursor, ArrayList<ContentProviderOperation> cpo) {
		if (cursor == null) {
			return;
		}
		// The emails come from the incoming contacts, not from the cursor.
		Set allEMails = collectEmails();

		// readEmails has already moved this cursor past its end, so it is rewound first; on an
		// empty cursor the loop does not run.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			String email = cursor.getString(cursor.getColumnIndex("email"));

			if (!allEMails.contains(email)) {
				// Column 0 is _id because saveContacts queries with _id first.
				Uri deleteUri = ContentUris.withAppendedId(Contact.CONTENT_URI, cursor.getLong(0));
				cpo.add(ContentProviderOperation.newDelete(deleteUri).build());

				flushIfFull(cpo);
			}

			cursor.moveToNext();
		}
		log.d("merge delete ops end");
	}

	private void applyBatch(ArrayList<ContentProviderOperation> cpo) {
		if (cpo.size() == 0) {
			return;
		}
		try {
			// Remote and operation failures are printed and swallowed, and finally clears the list
			// either way, so a failed batch is lost and the merge carries on with the next one;
			// batches are not applied as one transaction.
			context.getContentResolver().applyBatch(ContactsProvider.Companion.getAuthority(), cpo);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} finally {
			cpo.clear();
		}
	}

	private Set collectEmails() {
		Set allEMails = new HashSet();
		for (Contact pc : (Iterable<Contact>) contacts) {
			allEMails.add(pc.getEmail());
		}

		return allEMails;
	}

	private Set readEmails(Cursor cursor) {
		Set<String> emails = new HashSet<>();

		// A null cursor gives an empty set, so every incoming contact is then treated as new.
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				emails.add(cursor.getString(cursor.getColumnIndex("email")));
				cursor.moveToNext();
			}
		}
		return emails;
	}

	private void addPhoneOperations(ArrayList<ContentProviderOperation> cpo) {
		for (Contact pc : (Iterable<Contact>) contacts) {
			for (Phone phone : pc.getPhones()) {
				cpo.add(buildPhoneInsertOperation(phone));

				flushIfFull(cpo);
			}
		}
	}

	private void addSocialOperations(ArrayList<ContentProviderOperation> cpo) {
		for (Contact pc : (Iterable<Contact>) contacts) {
			for (Social social : pc.getSocials()) {
				cpo.add(buildSocialInsertOperation(social));

				flushIfFull(cpo);
			}
		}
	}

	private void mergeWithCursor(Cursor cursor) {
		log.d("merge start");

		final ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

		Set dbEmails = readEmails(cursor);

		// Example: with stored {a, b} and incoming {b, c}, b gets an update, a phone delete and a
		// social delete, and c gets an insert.
		for (Contact pc : (Iterable<Contact>) contacts) {
			if (dbEmails.contains(pc.getEmail())) {
				cpo.add(buildUpdateOperation(pc));
				cpo.add(buildDeleteContactOperation(pc));
				cpo.add(buildDeleteSocialsOperation(pc));
				flushIfFull(cpo);
			} else {
				cpo.add(buildInsertOperation(pc));
			}
			flushIfFull(cpo);
		}
		dbEmails.clear();
		// Applied before any phone or social insert, so contact inserts and updates and the phone
		// and social deletes take effect before the new rows are added.
		applyBatch(cpo);

		addPhoneOperations(cpo);

		addSocialOperations(cpo);

		log.d("merge add/update operations end");

		// Example continued: a is not among the incoming emails, so its row is deleted by _id,
		// while b and c stay.
		addDeleteOperations(cursor, cpo);
		applyBatch(cpo);

		log.d("merge end");

		// Posted to the main thread even when a batch failed, because applyBatch does not report
		// errors.
		new Handler(Looper.getMainLooper()).post(new NotifyDataSetInvalidatedEvent(context));
	}

	public void saveContacts() {
		log.d("saveContacts() start");

		final ContentResolver cr = context.getContentResolver();

		Cursor cursor = null;
		// An exception anywhere in the query or merge is logged, not thrown; batches already
		// applied stay applied, and the cursor is closed either way.
		try {
			Uri uri = Contact.CONTENT_URI.buildUpon()
					.appendPath("account")
					.appendPath(account)
					.build();

			cursor = cr.query(uri, new String[]{"_id", "email"}, null, null, null);

			mergeWithCursor(cursor);

		} catch (Exception ex) {
			log.e("mergeContacts Exception", ex);
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// Cleared even after a failure, so a later call on this instance merges an empty set, and
		// the delete pass then removes every stored row read for the account.
		contacts.clear();

		log.d("saveContacts() end");
	}

	private static class NotifyDataSetInvalidatedEvent implements Runnable {
		private final Context mContext;

		private NotifyDataSetInvalidatedEvent(Context context) {
			// Keeps the application context so that the posted task does not hold the caller's
			// context.
			mContext = context.getApplicationContext();
		}

		@Override
		public void run() {
			CommonDataManager dataManager = CommonDataManager.from(mContext);
			MailboxContext mailboxContext = dataManager.getMailboxContext();
			// Nothing is invalidated when there is no current mailbox context or profile.
			if (mailboxContext != null) {
				MailboxProfile profile = mailboxContext.getProfile();
				if (profile != null) {
					dataManager.getResourceObservable().notifyResourceInvalidated(MailboxProfile.getContentUri(profile.getLogin()).buildUpon().appendPath("contacts").build());
				}
			}
		}
	}
}
