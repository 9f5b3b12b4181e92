/*
 * Removes the stored content of every message that has attachments and empties the three
 * attachment tables. migrate joins mail_message_content to mail_message on _id and account, and
 * deletes a content row by its id when has_attach equals 1. Only after that loop does it clear
 * mais_attachments, mais_attachlinks and mails_cloud_attachments.
 */
package ru.pelraro.data.migration;

import android.database.Cursor;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From56To57 implements Migration {

	private void clearTable(SQLiteDatabase database, String table) {
		database.delete(table, null, null);
	}

	@Override
	public void migrate(SQLiteDatabase database) {
		Cursor cursor = null;
		try {
			cursor = database.rawQuery("SELECT mail_message_content.id, mail_message_content.account, mail_message.has_attach " +
								" FROM mail_message_content INNER JOIN mail_message ON mail_message_content._id = mail_message._id AND mail_message_content.account = mail_message.account" , null); 
			if (cursor.moveToFirst()) {
				do {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					// Any has_attach value other than 1 keeps the content row.
					boolean hasAttaches = cursor.getInt(cursor.getColumnIndex("has_attach")) == 1;
					if (hasAttaches) {
						database.execSQL("DELETE FROM mail_message_content WHERE id=?",
								new String[] { id });
					} 
				} while (cursor.moveToNext());
			} 
		} finally {
			if (cursor != null) cursor.close();
		}
		clearTable(database, "mais_attachments");
		clearTable(database, "mais_attachlinks");
		clearTable(database, "mails_cloud_attachments");		
	}
}
