/*
 * Rebuilds send_message_persist_parameters so that its unique_message_id column becomes
 * generated_param_id. It creates a temp table with the new layout, copies every row across, drops
 * the original and renames the temp table into its place.
 */
package ru.pelraro.data.migration;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From127To128 implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        // There is no IF NOT EXISTS here, so a temp table already left in the database makes this
        // statement throw.
        db.execSQL("CREATE TABLE `send_message_persist_parameters_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `generated_param_id` VARCHAR , `bcc` VARCHAR , `bundle_message_id` VARCHAR , `cc` VARCHAR , `state` VARCHAR , `from` VARCHAR , `has_inline_attaches` SMALLINT , `account` VARCHAR , `message_body_html` VARCHAR , `message_body_plain` VARCHAR , `send_message_reason` VARCHAR , `send_message_type` VARCHAR , `sending_mode_message_id` VARCHAR , `subject` VARCHAR , `to` VARCHAR)");
        // The two column lists pair up by position, so generated_param_id comes last to line up
        // with unique_message_id. Copying id keeps each row's key.
        db.execSQL("INSERT INTO `send_message_persist_parameters_temp` (`id`, `bcc`, `bundle_message_id`, `cc`, `state`, `from`, `has_inline_attaches`, `account`, `message_body_html`, `message_body_plain`, `send_message_reason`, `send_message_type`, `sending_mode_message_id`, `subject`, `to`, `generated_param_id`) SELECT `id`, `bcc`, `bundle_message_id`, `cc`, `state`, `from`, `has_inline_attaches`, `account`, `message_body_html`, `message_body_plain`, `send_message_reason`, `send_message_type`, `sending_mode_message_id`, `subject`, `to`, `unique_message_id` FROM send_message_persist_parameters;");
        db.execSQL("DROP TABLE send_message_persist_parameters;");
        db.execSQL("ALTER TABLE send_message_persist_parameters_temp RENAME TO send_message_persist_parameters;");
    }
}
