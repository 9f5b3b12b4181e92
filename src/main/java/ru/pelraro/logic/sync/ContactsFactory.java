/*
 * Collects a context, contact list, email and account through its Builder, then offers two actions
 * on them: mergeContacts saves the contacts through a MergeContacsLocal made in the constructor,
 * and addContactAndExecute calls ContactManager.createContacts with the account name and email.
 * mergeContacts returns this so the calls can be chained.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.domain.Contact;
import ru.pelraro.system.addressbook.data.sync.ContactManager;

public class ContactsFactory {
	private final MergeContacsLocal merger;

    private final Context context;
	private final Params params;

    private ContactsFactory(Params params) {
		this.params = params;
		// The merger is built here from the builder's values, so it exists before mergeContacts is
		// first called.
		this.merger = new MergeContacsLocal(params.getContext(), params.getEmail(), params.getContacts());
		this.context = params.getContext();
    }

	public List<Uri> addContactAndExecute() {
		// Reads the account's name, so the builder must have been given an account through
		// withAccount, or this throws NullPointerException.
		return ContactManager.createContacts(this.context, Params.accountOf(params).name, Params.emailOf(params));
	}

	public ContactsFactory mergeContacts() {
		if (merger != null) {
			merger.saveContacts();
		} else {
			throw new UnsupportedOperationException("Please, create merger before merge");
		}
		return this;
	}

	public static class Builder {
		private Context context;
		private List<Contact> contacts = new ArrayList<>();
		private String email;
		private Account account;

		public Builder withContext(Context context) {
			this.context = context;
			return this;
		}

		/**
		 * Clears before copying, so a second call replaces the earlier list instead of adding to
		 * it; the caller's list is copied, not kept.
		 */
		public Builder withContacts(List<Contact> contacts) {
			this.contacts.clear();
			this.contacts.addAll(contacts);
			return this;
		}

		public Builder withEmail(String email) {
			this.email = email;
			return this;
		}

		public Builder withAccount(Account account) {
			this.account = account;
			return this;
		}

		public ContactsFactory build() {
			return new ContactsFactory(new Params(
					this.context,
					this.contacts,
					this.account,
					this.email
			));
		}
	}

	private static class Params {
		private final Context context;
		private final List<Contact> contacts;
		private final String email;
		private final Account account;

		private Params(Context context, List<Contact> contacts, Account account, String email) {
			this.context = context;
			this.contacts = contacts;
			this.account = account;
			this.email = email;
		}

		public Context getContext() {
			return context;
		}

		public List<Contact> getContacts() {
			return contacts;
		}

		public String getEmail() {
			return email;
		}

		static Account accountOf(Params params) {
			return params.account;
		}

		static String emailOf(Params params) {
			return params.email;
		}
	}
}
