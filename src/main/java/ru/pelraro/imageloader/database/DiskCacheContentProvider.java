/*
 * Exposes the image_parameters table of the image cache database through a content provider.
 * Query, insert, update and delete first match the URI against two shapes: the whole table, or one
 * row addressed by its last path segment. For a single row they put an _id filter in front of the
 * caller's selection. The database is opened only when an operation runs, through the helper built
 * in onCreate, so onCreate has to run before any other call. Writes that change rows notify
 * observers of the URI, and query registers its cursor on that URI so those observers refresh.
 */
package ru.pelraro.imageloader.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.FileNotFoundException;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.util.log.Log;
import ru.pelraro.utils.ArrayUtils;

public class DiskCacheContentProvider extends ContentProvider {

	private static final Log log = Log.getLog("DiskCacheContentProvider");

	public static final Uri  CONTENT_URI  = Uri.parse("content://com.my.mailapp.images.cache/image_parameters");
	private DiskCacheContentProviderSqliteHelper dbHelper;
	/**
	 * Code 1 means the whole table and code 2 one row. A URI matching neither falls to the default
	 * branches below and throws.
	 */
	private static UriMatcher uriMatcher  = new UriMatcher(0);

	static{
		// Each pattern is registered with and without a leading slash, so both path spellings
		// match. The * takes one path segment, which becomes the row id.
		uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters/*", 2);
		uriMatcher.addURI("com.my.mailapp.images.cache", "/image_parameters", 1);
		uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters/*", 2);
		uriMatcher.addURI("com.my.mailapp.images.cache", "image_parameters", 1);
	}

	/**
	 * Returns the row id for code 2 URIs; query, update and delete all read the id through it.
	 */
	String getLastSegment(Uri uri) {
		return uri.getLastPathSegment();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int rowsDeleted= 0;
		String id;
		String where;
		switch (uriMatcher.match(uri)) {
			case 1:
				id = null;
				break;
			case 2:
				id = getLastSegment(uri);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}

		where = selection;
		// For example, a row URI ending in "abc" with selection "size > ?" gives "_id= ? AND (size
		// > ?)". A row URI with no selection gives just "_id= ?".
		if (id != null) {
			// restrict the selection to the row addressed by the URI
			where = "_id= ?" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
			selectionArgs = ArrayUtils.concatStrings(selectionArgs, id);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With a table URI and no selection, where is null and every row is deleted.
		rowsDeleted = db.delete("image_parameters", where, selectionArgs);
		if (rowsDeleted > 0) {
			// Observers are told only when at least one row was actually removed.
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsDeleted;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
			case 1:
				return "vnd.android.cursor.dir/vnd.com.my.mailapp.images.cache.image_parameters";

			case 2:
				return "vnd.android.cursor.item/vnd.com.my.mailapp.images.cache.image_parameters";
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri result = null;

		// Rows can only be inserted through the table URI; a row URI throws here.
		if (uriMatcher.match(uri) != 1) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		long id = db.insert("image_parameters", null, values);
		log.d("insert row id =" + id);
		// A failed insert does not pass this check, so the method returns null and sends no
		// notification.
		if (id > 0) {
			String rowKey = values != null ? values.getAsString("_id") : null;
			// Because _id is a text key, the returned URI uses the caller's _id when one was
			// given. For example, _id "abc" gives .../image_parameters/abc, which matches code 2
			// and can be passed back to query, update or delete. Without an _id, the numeric row
			// id is appended instead.
			result = rowKey != null ? Uri.withAppendedPath(CONTENT_URI, rowKey) : ContentUris.withAppendedId(CONTENT_URI, id);
			getContext().getContentResolver().notifyChange(result, null);
		}
		return result;
	}

	@Override
	public boolean onCreate() {
		String dbName = "images_cache.db";
		// Only builds the helper; no database file is opened until the first operation.
		dbHelper = new DiskCacheContentProviderSqliteHelper(getContext(), dbName);
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri,
	                                     String mode) throws FileNotFoundException {
		// Delegates to the base-class helper, which looks the row up through this provider's query
		// and opens the file named in its _data column.
		return openFileHelper(uri, mode);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
	                    String sortOrder) {
		String id;
		switch (uriMatcher.match(uri)) {
			case 1:
				id = null;
				break;
			case 2:
				id = getLastSegment(uri);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		if (id != null) {
			// Builds the same single-row filter as delete and update, but writes it back into
			// selection directly.
			selection = "_id= ?" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
			selectionArgs = ArrayUtils.concatStrings(selectionArgs, id);
		}
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.query("image_parameters", projection, selection, selectionArgs, null, null, sortOrder);
		// Lets the cursor observe the requested URI, so notifyChange calls from insert, update and
		// delete reach it.
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int rowsUpdated = 0;
		String id;
		String where;
		switch (uriMatcher.match(uri)) {
			case 1:
				id = null;
				break;

			case 2:
				id = getLastSegment(uri);
				break;
			default:
				throw new IllegalArgumentException("Unsupported URI: " + uri);
		}
		where = selection;
		if (id != null) {
			where = "_id= ?" + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
			selectionArgs = ArrayUtils.concatStrings(selectionArgs, id);
		}

		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// With a table URI and no selection, every row receives the new values.
		rowsUpdated = db.update("image_parameters", values, where, selectionArgs);
		if (rowsUpdated > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return rowsUpdated;
	}
}
