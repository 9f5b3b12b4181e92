/*
 * Adds the nullable VARCHAR columns webview_width_port and webview_width_land to
 * mail_message_content; existing rows get NULL in both.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From57To58 implements Migration {

	@Override
	public void migrate(SQLiteDatabase database) {
		database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN 'webview_width_port' VARCHAR;");
		database.execSQL("ALTER TABLE 'mail_message_content' ADD COLUMN 'webview_width_land' VARCHAR;");
	}

}
