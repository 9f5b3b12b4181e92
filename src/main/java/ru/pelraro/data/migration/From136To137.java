/*
 * Adds a sending_error_message text column to send_message_persist_parameters; the two string
 * pieces join into one table name.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From136To137 implements Migration {
  @Override
  public void migrate(SQLiteDatabase db) {
    db.execSQL("ALTER TABLE `send_message_persist_parameters" +
        "` ADD COLUMN `sending_error_message` VARCHAR default ``;");
  }
}
