/*
 * Runs three DropColumnMigration steps through MigrationComposite, one each for filters_table,
 * notification and mail_message, added in that order. Each step passes its table name to the
 * superclass and returns the CREATE TABLE statement for the columns that table keeps.
 */
package ru.pelraro.data.migration;

public class From135To136 extends MigrationComposite {

    private static class DropCountersField extends DropColumnMigration {

        public DropCountersField() {
            super("notification");
        }

        @Override
        public String getCreateTableSql() {
            // Declares the notification columns to keep, with one row per message_id and
            // profile_id pair under UNIQUE.
            return "CREATE TABLE IF NOT EXISTS `notification` (`folder_id` BIGINT , `has_attachments` SMALLINT , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `important` SMALLINT , `message_id` VARCHAR , `sender` VARCHAR , `snippet` VARCHAR , `subject` VARCHAR , `thread_has_multiple_messages` SMALLINT , `thread_id` VARCHAR , `time` BIGINT , `profile_id` VARCHAR , UNIQUE (`message_id`,`profile_id`) ) ";
        }

    }

    private static class DropLetterDateField extends DropColumnMigration {

        public DropLetterDateField() {
            super("mail_message");
        }

        @Override
        public String getCreateTableSql() {
            // This layout includes transaction_category from From133To134 but has no letter_date,
            // which From131To132 had set to NULL on every row. It also has no send_date, which
            // From138To139 adds later.
            return "CREATE TABLE IF NOT EXISTS `mail_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `from_full` VARCHAR , `author` VARCHAR , `date` BIGINT , `mFolder` BIGINT , `from_full_index` VARCHAR , `has_attach` SMALLINT , `has_content` SMALLINT , `_id` VARCHAR , `is_flagged` SMALLINT , `is_forwarded` SMALLINT , `is_new` SMALLINT , `is_replied` SMALLINT , `changes` INTEGER , `mail_thread_id` VARCHAR , `priority` VARCHAR , `snippet` VARCHAR , `snippet_index` VARCHAR , `theme` VARCHAR , `theme_index` VARCHAR , `transaction_category` VARCHAR , `to_full_index` VARCHAR , `to_full` VARCHAR , UNIQUE (`account`,`_id`) ) ";
        }

    }

    private static class DropFromField extends DropColumnMigration {

        public DropFromField() {
            super("filters_table");
        }

        @Override
        public String getCreateTableSql() {
            // Declares the filters_table columns to keep, with UNIQUE(account, _id).
            return "CREATE TABLE IF NOT EXISTS `filters_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `dest_folder` BIGINT , `dest_folder_name` VARCHAR , `is_enabled` SMALLINT , `_id` VARCHAR , `mark_read` SMALLINT , `order_index` INTEGER , UNIQUE (`account`,`_id`) ) ";
        }

    }

    public From135To136() {
        super();
        add(new DropFromField());
        add(new DropCountersField());
        add(new DropLetterDateField());
    }
}
