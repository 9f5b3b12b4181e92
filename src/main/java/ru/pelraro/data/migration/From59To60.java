/*
 * Rewrites the priority column of mail_message. The old codes "1" and "5" become the string forms
 * of MailPriority.HIGH and LOW, and every other non-null value becomes NORMAL.
 */
package ru.pelraro.data.migration;

import android.content.ContentValues;
import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.MailPriority;
import ru.pelraro.util.log.Log;

public class From59To60 extends MigrationWithContext implements Migration {
	
	private static final Log log = Log.getLog("From59To60");
	
	protected From59To60(Context context) {
		super(context);
	}

	@Override
	public void migrate(SQLiteDatabase database) {
		try {
			final String HIGH_OLD = String.valueOf(1);
			final String LOW_OLD = String.valueOf(5);			
			// The catch-all update must run first: if it ran later, it would also match the
			// freshly written HIGH and LOW values and turn them into NORMAL. Rows whose priority
			// is NULL are not matched, since != against NULL is never true in SQL.
			String where = "priority" + " != ? AND " + "priority" + " != ?";
			ContentValues cv = new ContentValues();			
			cv.put("priority", String.valueOf(MailPriority.NORMAL));
			int count = database.update("mail_message", cv, where, new String[] { HIGH_OLD, LOW_OLD });
			log.d("update UNKNOWN count = " + count);
			
			ContentValues cvHigh = new ContentValues();			
			cvHigh.put("priority", String.valueOf(MailPriority.HIGH));
			String where2 = "priority" + " = ? ";
			int countHigh = database.update("mail_message", cvHigh, where2, new String[] { HIGH_OLD });
			log.d("update HIGH count = " + countHigh);
						
			ContentValues cvLow = new ContentValues();			
			cvLow.put("priority", String.valueOf(MailPriority.LOW));
			int countLow = database.update("mail_message", cvLow, where2, new String[] { LOW_OLD });
			log.d("update LOW count = " + countLow);
						
		} finally {
			log.d("finish migration");
		}
	}

}
