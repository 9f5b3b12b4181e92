/*
 * Adds a last_message_id column to the folder table and fills it for every folder of every
 * account. migrate first stores false under the archive preference, then adds the column. It then
 * asks the application's DataManager for the accounts and passes each login to
 * UpdateLastMessageID. That helper lists the account's folder ids, takes MAX(_id) of mail_message
 * for each folder and account, and writes the result into the new column. The finally block only
 * logs the end, so any exception still reaches the caller.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.util.log.Log;

public class From58To59 extends MigrationWithContext implements Migration {

	private static final Log log = Log.getLog("From58To59");

	protected From58To59(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase database) {
		try {
			log.d("start migration");
			PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("archive", false).apply();
			database.execSQL("ALTER TABLE 'folder' add column 'last_message_id' VARCHAR;");
			log.d("column added");
			DataManager dataManger = ((MailApplication) getContext().getApplicationContext()).getDataManager();
			UpdateLastMessageID updater = new UpdateLastMessageID(database);
			// Each profile's login is the value matched against the account column of both folder
			// and mail_message.
			for (MailboxProfile profile : dataManger.getAccountsFromDB()) {
				updater.updateAccount(profile.getLogin());
			}
			log.d("update lastid ok");
		} finally {
			log.d("finish migration");
		}
	}

	private static class UpdateLastMessageID {


		/**
		 * Returns the _id of every folder row for the account, in cursor order; an unknown account
		 * gives an empty list.
		 */
		private ArrayList getFolderIds(String accountName) {
			ArrayList<Long> folders = new ArrayList<Long>();
			final String[] projection = new String[]{
					"_id"
					};
            final String selection = "account=?";
            final String[] selectionArgs = new String[] {
            		accountName
			};
            Cursor cursor = null;
			try {
				cursor =  database.query("folder", projection, selection, selectionArgs, null, null, null);
				if (cursor.moveToFirst())
	            {
	                do
	                {
	                	folders.add(cursor.getLong(cursor.getColumnIndex("_id")));
	                }  while(cursor.moveToNext());
	            }
			} finally {
				if (cursor != null){
					cursor.close();
				}
			}
			return folders;

		}

		/**
		 * An aggregate query always returns one row, so moveToFirst succeeds even for a folder
		 * with no messages. In that case MAX is NULL and lastId stays null.
		 */
		private String getLastMessageId(Long folderId, String accountName) {
			String lastId = null;
			String selection = "mFolder = ? AND account = ?";
			String []  selectionArgs = new String[]{
					String.valueOf(folderId), accountName
			};
			final String MAX_ID_STRING = "MAX(_id)";
			String[] columns = new String[]{
					MAX_ID_STRING
			};
			Cursor cursor = null;
			try {
				cursor =  database.query("mail_message", columns, selection, selectionArgs, null, null, null);
				if(cursor.moveToFirst())
				{
					lastId = cursor.getString(0);
				}

			} finally {
				if(cursor != null)
				{
		         	cursor.close();
				}
			}
			log.d("max id=" + lastId + "  folder=" + folderId);
			return lastId;
		}

		private void updateFolderLastMessageId(Long folderId, String accountName, String lastMessage) {
			// A null maximum, as for a folder with no messages, leaves last_message_id NULL for
			// that folder.
			if(lastMessage != null ) {
				String sql = "UPDATE folder SET last_message_id = ?"
						+ " WHERE _id = ?"
						+ " AND account = ? ;";
				database.execSQL(sql, new Object[]{lastMessage, folderId, accountName});
				
				log.d("update max id=" + lastMessage + "  folder=" + folderId);
			}

		}

		private final SQLiteDatabase database;

		public void updateAccount(String accountName) {
			ArrayList<Long> folders = getFolderIds(accountName);
			for(Long folderId : folders) {
				updateFolderLastMessageId(folderId, accountName, getLastMessageId(folderId,accountName));
			}
		}

		private UpdateLastMessageID(SQLiteDatabase database) {
			this.database = database;
		}
	}
}
