/*
 * Clears letter_date to NULL on every mail_message row.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From131To132 implements Migration {
	@Override
	public void migrate(SQLiteDatabase db){
		db.execSQL("UPDATE `mail_message` SET `letter_date`=NULL;");
	}
}
