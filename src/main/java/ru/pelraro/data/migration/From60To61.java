/*
 * Rebuilds mail_message_content by copying it into a temporary table with the same schema,
 * dropping the original and renaming the temporary table into its place. migrate delegates to
 * recreateTable, which builds the INSERT … SELECT from getColumnNames so that one list names both
 * the target and the source columns. id is in that list, so each row keeps its primary key value.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Log;

public class From60To61 extends MigrationWithContext implements Migration {
    private static final Log log = Log.getLog("From60To61");

    protected From60To61(Context context) {
        super(context);
    }

    /**
     * CREATE TABLE IF NOT EXISTS reuses a leftover table of the temporary name if one exists; rows
     * already in it can then clash with copied rows on id or on (account, _id) and abort the
     * INSERT. Only the columns returned by getColumnNames are copied, so any other column in the
     * current table, such as one added with ALTER TABLE, is dropped along with the old table.
     */
    private void recreateTable(final SQLiteDatabase db, Class beanClass) {
        final String tempTableName = "mail_message_content" + "_andmail_3670";
        db.execSQL("CREATE TABLE IF NOT EXISTS `" + tempTableName + "` (" +
                "`to_list` VARCHAR , " +
                "`account` VARCHAR , " +
                "`attachlinks_duedate` VARCHAR , " +
                "`attachlinks_group_id` VARCHAR , " +
                "`copy` VARCHAR , " +
                "`from` VARCHAR , " +
                "`from_full` VARCHAR , " +
                "`to` VARCHAR , " +
                "`subject_re` VARCHAR , " +
                "`subject_fwd` VARCHAR , " +
                "`subject` VARCHAR , " +
                "`let_body_html` VARCHAR , " +
                "`let_body_plain` VARCHAR , " +
                "`_id` VARCHAR , " +
                "`reply_to` VARCHAR , " +
                "`next_id` VARCHAR , " +
                "`prev_id` VARCHAR , " +
                "`quote_string` VARCHAR , " +
                "`resent_comment` VARCHAR , " +
                "`resent_date` VARCHAR , " +
                "`resent_from` VARCHAR , " +
                "`resent_to` VARCHAR , " +
                "`reply_all_cc` VARCHAR , " +
                "`reply_all_to` VARCHAR , " +
                "`hasHtml` INTEGER , " +
                "`date_full` BIGINT , " +
                "`is_replied` SMALLINT , " +
                "`is_forwarded` SMALLINT , " +
                "`is_flagged` SMALLINT , " +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`is_unreaded` SMALLINT , " +
                "UNIQUE (`account`,`_id`) ) ");
        String nameListAsString = getColumnNames();
        String sql = new StringBuilder().append("INSERT INTO ").append(tempTableName).append(" (").append(nameListAsString)
                .append(") SELECT ").append(nameListAsString).append(" FROM ").append("mail_message_content").append(";").toString();
        log.v("coping data from current table " + "mail_message_content" + " to temp table " + tempTableName + " with sql statement: " +sql );
        db.execSQL(sql);
        sql = new StringBuilder().append("DROP TABLE ").append("mail_message_content").append(";").toString();
        log.v("droping table " + "mail_message_content");
        db.execSQL(sql);
        log.v("renaming temp table " + tempTableName + " to current table " + "mail_message_content");
		sql = "ALTER TABLE " + tempTableName + " RENAME TO mail_message_content;";
        db.execSQL(sql);
    }

	/**
	 * Backquoted list used on both sides of the INSERT … SELECT. Each name must exist in the
	 * current table or the SELECT fails, and its position decides which temporary column receives
	 * it.
	 */
	private String getColumnNames() {
		return "`to_list`, `account`, `attachlinks_duedate`, `attachlinks_group_id`, `copy`, `from`, `from_full`, "
				+ "`to`, `subject_re`, `subject_fwd`, `subject`, `let_body_html`, `let_body_plain`, `_id`, "
				+ "`reply_to`, `next_id`, `prev_id`, `quote_string`, `resent_comment`, `resent_date`, "
				+ "`resent_from`, `resent_to`, `reply_all_cc`, `reply_all_to`, `hasHtml`, `date_full`, "
				+ "`is_replied`, `is_forwarded`, `is_flagged`, `id`, `is_unreaded`";
	}

    @Override
    public void migrate(final SQLiteDatabase db) {
        log.v("start");
        recreateTable(db, MailMessageContent.class);
        log.v("end");
    }

}
