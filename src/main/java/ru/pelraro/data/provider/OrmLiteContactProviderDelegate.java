/*
 * Serves content-provider query, insert, update and delete requests on the SQLite tables
 * "contact", "contact_phone" and "socials_table_name", picking the table and row filter from the
 * match code that ContactsProvider's URI matcher returns. Phone and social rows point to their
 * contact through a column holding the contact's _id. That id is found from the URI's second
 * segment (account) and third segment (email), either by queryContactId before an insert or by the
 * contactIdSubquery SQL inside deletes and queries. Writes that return normally call notifyChange.
 * Query cursors register the request URI, so observers of that URI are told to reload.
 */
package ru.pelraro.data.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.sqlite.database.SQLException;
import org.sqlite.database.sqlite.SQLiteDatabase;
import org.sqlite.database.sqlite.SQLiteQueryBuilder;

import ru.pelraro.data.db.ContactsHelper;
import ru.pelraro.domain.Contact;
import ru.pelraro.domain.Phone;
import ru.pelraro.domain.Social;
import ru.pelraro.utils.ArrayUtils;

public class OrmLiteContactProviderDelegate implements ContactProviderDelegate {

	/**
	 * Used only to reach the ContentResolver for change notifications and cursor notification
	 * URIs.
	 */
	private final Context context;
	private final ContactsHelper contactsHelper;

	public OrmLiteContactProviderDelegate(Context context, ContactsHelper contactsHelper) {
		this.context = context;
		this.contactsHelper = contactsHelper;
	}

	/**
	 * Returns the _id of the first contact row whose account and email both match, or 0 when none
	 * does. In that case the insert helpers store 0 as the owning contact id. The cursor is closed
	 * in finally on every path.
	 */
	private long queryContactId(String account, String email) {
		SQLiteDatabase db = contactsHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("contact", new String[] {"_id"}, "account = ? AND email = ?",
					new String[] {account, email}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getLong(0);
			}
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Placeholders bind by position in SQL order, so the account argument must come before the
	 * email argument, followed by the placeholders of any selection appended after this subquery.
	 */
	private String contactIdSubquery() {
		return "(SELECT _id FROM contact WHERE account = ? AND email = ?)";
	}

	/**
	 * SQLiteDatabase.insert returns -1 on failure, so only a positive row id counts as success.
	 * For example, row id 7 yields Contact.CONTENT_URI with "/7" appended, and that row URI is the
	 * one notified.
	 */
	private Uri insertContact(Uri uri, ContentValues values) {
		long rowId = contactsHelper.getWritableDatabase().insert("contact", "", values);
		if (rowId > 0) {
			Uri masterUri = ContentUris.withAppendedId(Contact.CONTENT_URI, rowId);
			context.getContentResolver().notifyChange(masterUri, null);
			return masterUri;
		}
		throw new SQLException("Error while inserting " + uri + " with content values " + values);
	}

	/**
	 * Receives the copy made in insert, so adding the "contact" foreign key leaves the caller's
	 * ContentValues unchanged. Unlike insertContact, the request URI is notified rather than the
	 * new row's URI.
	 */
	private Uri insertContactPhone(Uri uri, ContentValues values) {
		String email = ContactsProvider.Companion.getThirdPathSegment(uri);
		String account = ContactsProvider.Companion.getSecondPathSegment(uri);
		long contactId = queryContactId(account, email);
		values.put("contact", contactId);
		long rowId = contactsHelper.getWritableDatabase().insert("contact_phone", "", values);
		if (rowId > 0) {
			Uri masterUri = ContentUris.withAppendedId(uri, rowId);
			context.getContentResolver().notifyChange(uri, null);
			return masterUri;
		}
		throw new SQLException("Error while inserting " + uri + " with content values " + values);
	}

	/**
	 * Same flow as insertContactPhone, but the owning contact id goes into "social_contact" of the
	 * socials table.
	 */
	private Uri insertContactSocial(Uri uri, ContentValues values) {
		String email = ContactsProvider.Companion.getThirdPathSegment(uri);
		String account = ContactsProvider.Companion.getSecondPathSegment(uri);
		long contactId = queryContactId(account, email);
		values.put("social_contact", contactId);
		long rowId = contactsHelper.getWritableDatabase().insert("socials_table_name", "", values);
		if (rowId > 0) {
			Uri masterUri = ContentUris.withAppendedId(uri, rowId);
			context.getContentResolver().notifyChange(uri, null);
			return masterUri;
		}
		throw new SQLException("Error while inserting " + uri + " with content values " + values);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		if (values == null) {
			throw new IllegalArgumentException("Content Values can't be null");
		}
		String table;
		String where;
		String args[];
		switch (ContactsProvider.Companion.getUriMatcher().match(uri)) {
			// all contacts
			case ContactsProvider.ALL_CONTACTS:
				table = "contact";
				where = selection;
				args = selectionArgs;
				break;
			// contacts of one account
			case ContactsProvider.GET_CONTACTS_BY_GROUP:
				table = "contact";
				where = (selection == null ? "" : " AND " + selection);
				where = "account = ?" + where;
				args = ArrayUtils.concatStrings(selectionArgs, ContactsProvider.Companion.getSecondPathSegment(uri));
				break;
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
		int count = contactsHelper.getWritableDatabase().update(table, values, where, args);
		context.getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (values == null) {
			throw new IllegalArgumentException("Content Values can't be null");
		}
		// Checking and extending a private copy keeps the caller's values intact when _id is
		// rejected or a foreign key is added.
		ContentValues insertValues = new ContentValues(values);
		// An explicit _id would override the row id the database assigns, so it is rejected for
		// every insert URI.
		if (insertValues.containsKey("_id")) {
			throw new IllegalArgumentException("Content Values for contact shouldn't contain _idkey");
		}
		switch (ContactsProvider.Companion.getUriMatcher().match(uri)) {
			case ContactsProvider.ALL_CONTACTS:
				return insertContact(uri, insertValues);
			case ContactsProvider.GET_CONTACT_PHONES:
				return insertContactPhone(uri, insertValues);
			case ContactsProvider.GET_CONTACT_SOCIALS:
				return insertContactSocial(uri, insertValues);
			default:
				throw new IllegalArgumentException("Cant insert to the uri " + uri);
		}
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = contactsHelper.getWritableDatabase();
		String tableName, where;
		String[] args;
		String innerTableName;
		String deletedContact;
		String innerTableWhere;
		String[] innerTableArgs;

		int deletedRows;
		switch (ContactsProvider.Companion.getUriMatcher().match(uri)) {
			case ContactsProvider.ALL_CONTACTS:
				tableName = "contact";
				// Phone rows of the contacts matched by the selection are cleared first; all of
				// them when there is no selection.
				db.delete("contact_phone", TextUtils.isEmpty(selection) ? null
						: "contact IN (SELECT _id FROM contact WHERE " + selection + ")",
						TextUtils.isEmpty(selection) ? null : selectionArgs);
				// Runs after the phone cleanup because that cleanup's subquery finds its contacts
				// by the same selection, which would match nothing once these rows are gone.
				deletedRows = db.delete(tableName, selection, selectionArgs);
				break;
			case ContactsProvider.GET_CONTACTS_BY_GROUP:
				tableName = "contact";
				where = (selection == null ? "" : " AND " + selection);
				where = "account = ?" + where;
				args = ArrayUtils.concatStrings(selectionArgs, ContactsProvider.Companion.getSecondPathSegment(uri));
				deletedRows = db.delete(tableName, where, args);
				break;
			// Deletes the contact whose _id is the last path segment, then its phone rows, which
			// are keyed by that same id string.
			case ContactsProvider.GROUP_ID:
				tableName = "contact";
				deletedContact = ContactsProvider.Companion.getLastPathSegment(uri);
				deletedRows = db.delete(tableName, "_id = ?", new String[] {deletedContact});
				innerTableName = "contact_phone";
				innerTableWhere = "contact = ?";
				innerTableArgs = new String[] {deletedContact};
				db.delete(innerTableName, innerTableWhere, innerTableArgs);
				break;
			case ContactsProvider.GET_CONTACT_PHONES:
				innerTableName = "contact_phone";
				// The third segment, held in phone, fills the subquery's email placeholder, and
				// the second segment fills its account placeholder.
				String phone = ContactsProvider.Companion.getThirdPathSegment(uri);
				deletedContact = ContactsProvider.Companion.getSecondPathSegment(uri);
				innerTableWhere = "contact = " + contactIdSubquery() + (selection == null ? "" : " AND " + selection);
				innerTableArgs = ArrayUtils.concatStrings(selectionArgs, deletedContact, phone);
				deletedRows = db.delete(innerTableName, innerTableWhere, innerTableArgs);
				break;
			case ContactsProvider.GET_CONTACT_SOCIALS:
				innerTableName = "socials_table_name";
				String social = ContactsProvider.Companion.getThirdPathSegment(uri);
				deletedContact = ContactsProvider.Companion.getSecondPathSegment(uri);
				innerTableWhere = "social_contact = " + contactIdSubquery() + (selection == null ? "" : " AND " + selection);
				innerTableArgs = ArrayUtils.concatStrings(selectionArgs, deletedContact, social);
				deletedRows = db.delete(innerTableName, innerTableWhere, innerTableArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Reached for every recognized URI, even when nothing was deleted.
		context.getContentResolver().notifyChange(uri, null);

		return deletedRows;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String tableName, where;
		Map<String, String> projectionMap;
		switch (ContactsProvider.Companion.getUriMatcher().match(uri)) {
			case ContactsProvider.ALL_CONTACTS:
				projectionMap = Contact.PROJECTION_MAP;
				tableName = "contact";
				where = "";
				break;
			case ContactsProvider.GET_CONTACTS_BY_GROUP:
				projectionMap = Contact.PROJECTION_MAP;
				tableName = "contact";
				where = "account = ?";
				selectionArgs = ArrayUtils.concatStrings(selectionArgs, ContactsProvider.Companion.getSecondPathSegment(uri));
				break;
			case ContactsProvider.GROUP_ID:
				projectionMap = Contact.PROJECTION_MAP;
				tableName = "contact";
				where = "_id = ?";
				selectionArgs = ArrayUtils.concatStrings(selectionArgs, ContactsProvider.Companion.getLastPathSegment(uri));
				break;
			case ContactsProvider.GET_CONTACT_PHONES:
				projectionMap = Phone.PROJECTION_MAP;
				tableName = "contact_phone";
				where = "contact = " + contactIdSubquery();
				selectionArgs = ArrayUtils.concatStrings(selectionArgs, ContactsProvider.Companion.getSecondPathSegment(uri),
						ContactsProvider.Companion.getThirdPathSegment(uri));
				break;
			case ContactsProvider.GET_CONTACT_SOCIALS:
				projectionMap = Social.PROJECTION_MAP;
				tableName = "socials_table_name";
				where = "social_contact = " + contactIdSubquery();
				selectionArgs = ArrayUtils.concatStrings(selectionArgs, ContactsProvider.Companion.getSecondPathSegment(uri),
						ContactsProvider.Companion.getThirdPathSegment(uri));
				break;
			default:
				throw new IllegalArgumentException("Unknown uri " + uri);
		}
		SQLiteDatabase db = contactsHelper.getWritableDatabase();
		// For ALL_CONTACTS the base filter is empty, so the selection alone becomes the filter,
		// and a null selection leaves the query unfiltered.
		if (!TextUtils.isEmpty(selection)) {
			if (!TextUtils.isEmpty(where)) {
				where += " AND " + selection;
			} else {
				where = selection;
			}
		}
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		// In strict mode SQLiteQueryBuilder refuses projection columns that are absent from the
		// map, so callers can only read the columns each entity exposes.
		builder.setProjectionMap(projectionMap);
		builder.setTables(tableName);
		builder.setStrict(true);
		Cursor cursor = builder.query(db, projection, where, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the request URI, so the notifyChange calls made by the write methods
		// signal cursor observers to reload.
		cursor.setNotificationUri(context.getContentResolver(), uri);
		return cursor;
	}
}
