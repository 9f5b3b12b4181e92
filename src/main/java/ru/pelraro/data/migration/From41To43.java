/*
 * Runs one upgrade pass over the database and preferences, in a fixed order. First it copies a
 * non-default global "subscript" preference to a per-login key for every account. Next it keeps
 * only the newest 60 messages per account folder and deletes content and attachment rows whose id
 * no longer matches a message. Then it adds the snippet column and rebuilds mail_message_content.
 * Trimming has to come before the orphan cleanup, so that content belonging to trimmed messages is
 * also deleted.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.MailApplication;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.sqlitehelper.SqliteDatabases;
import ru.pelraro.ui.fragments.settings.AccountSubscriptPreference;
import ru.pelraro.util.log.Log;

/**
 * Moves the subscript setting to each account, trims stored messages, adds the snippet column
 * and rebuilds the mail_message_content table
 */
public class From41To43 extends MigrationWithContext implements Migration {

    /**
     * Tag under which the start and end of this migration are logged.
     */
    private static final Log log = Log.getLog("From41To43");

    public From41To43(Context context) {
        super(context);
    }

    /**
     * Copies every row into a new table with the same columns, drops the old table and renames the
     * copy. The SELECT reads hasHtml when the old table has that column, and NULL otherwise. Because id
     * is the primary key of the copy, a duplicate id in the old rows makes the INSERT fail.
     */
    private void rebuildMessageContentTable(SQLiteDatabase db) {
        // The column list is matched against the backtick-quoted name, so hasHtml is copied only
        // when getTableColumnNames reports names in that quoted form.
        final String hasHtml = SqliteDatabases.getTableColumnNames(db, "mail_message_content").contains("`hasHtml`") ? "hasHtml" : "NULL";
        // Because of IF NOT EXISTS, a mail_message_content_new table left behind by an interrupted
        // run is reused as it is rather than failing here.
        db.execSQL("CREATE TABLE IF NOT EXISTS `mail_message_content_new` (`to_list` VARCHAR , `copy` VARCHAR , `to` VARCHAR , `from` VARCHAR , `from_full` VARCHAR , `subject_re` VARCHAR , `subject_fwd` VARCHAR , `subject` VARCHAR , `let_body_html` VARCHAR , `let_body_plain` VARCHAR , `_id` VARCHAR , `reply_to` VARCHAR , `next_id` VARCHAR , `prev_id` VARCHAR , `quote_string` VARCHAR , `resent_comment` VARCHAR , `resent_date` VARCHAR , `resent_from` VARCHAR , `resent_to` VARCHAR , `reply_all_cc` VARCHAR , `reply_all_to` VARCHAR , `date_full` BIGINT , `is_replied` SMALLINT , `is_forwarded` SMALLINT , `is_flagged` SMALLINT , `is_unreaded` SMALLINT , `id` INTEGER , `hasHtml` INTEGER , PRIMARY KEY (`id`) );");

        // Update table scheme
        db.execSQL("INSERT INTO mail_message_content_new (to_list, copy, 'to', 'from', from_full, subject_re, subject_fwd, subject, let_body_html, let_body_plain, _id, reply_to, next_id, prev_id, quote_string, resent_comment, resent_date, resent_from, resent_to, reply_all_cc, reply_all_to, date_full, is_replied, is_forwarded, is_flagged, is_unreaded, id, hasHtml) " +
                "SELECT to_list, copy, `to`, `from`, from_full, subject_re, subject_fwd, subject, let_body_html, let_body_plain, _id, reply_to, next_id, prev_id, quote_string, resent_comment, resent_date, resent_from, resent_to, reply_all_cc, reply_all_to, date_full, is_replied, is_forwarded, is_flagged, is_unreaded, id, " + hasHtml + " " +
                "FROM mail_message_content;");

        // drop table
        db.execSQL("DROP TABLE mail_message_content;");
        // rename to old name
        db.execSQL("ALTER TABLE mail_message_content_new RENAME TO mail_message_content;");
    }

    /**
     * Returns every accounts._id as a String, in ascending _id order, and returns an empty list
     * when the table has no rows. The raw list is later read as List<String> by
     * trimMessagesForAccounts.
     */
    private List getAccountIds(SQLiteDatabase db) {
        final List accounts = new ArrayList();
        Cursor data = null;
        try {
            final String[] columns = null;
            // A null column array selects all columns, although only _id is read from each row.
            data = db.query("accounts", columns, null, null, null, null, "_id");
            if (data.moveToFirst()) {
                do {
                    final String id = data.getString(data.getColumnIndex("_id"));
                    accounts.add(id);
                } while (data.moveToNext());
            }
        } finally {
            if (data != null) data.close();
        }
        return accounts;
    }

    /**
     * Collects the _id values of one account's folders as Long objects, ordered by _id.
     * trimMessagesForAccounts relies on that element type when it casts the raw list to
     * List<Long>.
     */
    private List getFolderIds(String account, SQLiteDatabase db) {
        final List folders = new ArrayList();
        Cursor data = null;
        try {
            final String[] select = {"_id"};
            final String where = "account = ?";
            final String[] whereArgs = {account};
            final String sortOrder = "_id";
            data = db.query("folder", select, where, whereArgs, null, null, sortOrder);
            if (data.moveToFirst()) {
                do {
                    folders.add(data.getLong(data.getColumnIndex("_id")));
                } while(data.moveToNext());
            }
        } finally {
            if (data != null) data.close();
        }
        return folders;
    }

    /**
     * Reads the id of every mail_message row, across all accounts, as a String. Because it runs
     * after trimming, the list holds only the surviving messages.
     */
    private List getMessageIds(SQLiteDatabase db) {
        final List offLine = new ArrayList();
        Cursor offLineMails = null;
        try {
            final String[] columns2 = null;
            final String orderOff = "id";
            offLineMails = db.query("mail_message", columns2, null, null, null, null, orderOff);
            if (offLineMails.moveToFirst()) {
                do {
                    final String indexOffLineMail = offLineMails.getString(offLineMails.getColumnIndex("id"));
                    offLine.add(indexOffLineMail);
                } while (offLineMails.moveToNext());
            }
        } finally {
            if (offLineMails != null) offLineMails.close();
        }
        return offLine;
    }

    /**
     * Writes the same subscript under each account's login-based key in the default preferences.
     * apply() commits asynchronously, and the global "subscript" key is left in place.
     */
    private void setSubscriptForAccounts(String subscript, Context context) {
        final List<MailboxProfile> profiles = ((MailApplication)context.getApplicationContext()).getDataManager().getAccountsFromDB();
        for (MailboxProfile profile : profiles) {
            final Context ctx = context.getApplicationContext();
            final String key = AccountSubscriptPreference.getAccountKey(profile.getLogin());
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString(key, subscript).apply();
        }
    }

    /**
     * Deletes old messages
     * persist only last 60 messages
     */
    private void deleteOldMessages(String account, long mailBoxId, SQLiteDatabase db) {
        // The subquery picks the 60 highest _id values in the same account and folder, and every
        // other row there is deleted. For example, a folder holding _id 1 to 100 keeps rows 41 to
        // 100. A folder with 60 rows or fewer is left untouched.
        db.execSQL("DELETE FROM mail_message" +
                " WHERE " +
                "account = ?" +
                " AND mFolder = ?" +
                " AND _id" +
                " NOT IN ( " +
                "SELECT _id" +
                " FROM mail_message" +
                " WHERE " +
                "account = ?" +
                " AND mFolder = ?" +
                " ORDER BY _id DESC LIMIT 60" +
                " );", new Object[]{account, mailBoxId, account, mailBoxId});
    }

    /**
     * Deletes message contents and attachments that are no longer connected with messages
     */
    private void deleteOrphanedContent(SQLiteDatabase db) {
        // Joins the surviving message ids into a literal SQL list. For example, ids "5" and "9"
        // become "5,9", which gives NOT IN (5,9) in both DELETE statements.
        final StringBuilder offMailSb = new StringBuilder();
        List offLine = getMessageIds(db);
        // When mail_message is empty, neither DELETE runs, so content and attachment rows are kept
        // rather than cleared.
        if (offLine.size() > 0) {
            offMailSb.append((String) offLine.get(0));
            // The first id is appended before the loop, so a comma goes only between ids and the
            // list never ends with a stray separator.
            for (int i = 1; i < offLine.size(); i++) {
                offMailSb.append(",");
                offMailSb.append((String) offLine.get(i));
            }

            // delete not mine parts.
            db.execSQL("DELETE FROM mail_message_content" +
                    " WHERE" +
                    " id NOT IN ( " + offMailSb.toString() + ");");

            // delete not mine attaches.
            db.execSQL("DELETE FROM mais_attachments" +
                    " WHERE mMessageContent_id NOT IN ( " + offMailSb.toString() + ");");
        }
    }

    /**
     * Keeps only last 60 messages in each folder of each account
     */
    private void trimMessagesForAccounts(List<String> accounts, SQLiteDatabase db) {
        // For each account, every folder of that account is trimmed in turn, with one DELETE per
        // folder.
        for (String account : accounts) {
            List folderIds = getFolderIds(account, db);
            // The unchecked cast holds because getFolderIds adds Long values obtained from
            // getLong.
            for (Long folderId : (List<Long>)folderIds) {
                deleteOldMessages(account, folderId, db);
            }
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");

        // set subscription for each account
        final String defaultSubscript = getContext().getString(R.string.default_subscript, getContext().getString(R.string.default_subscript_app_name));
        final Context context = getContext();
        // Reads the legacy global subscript, falling back to the formatted default string when the
        // key is absent.
        String subscript = PreferenceManager.getDefaultSharedPreferences(context).getString("subscript", defaultSubscript);
        // Per-account keys are written only when the stored value differs from the default. When
        // it equals the default, those keys stay unset.
        if (!subscript.equals(defaultSubscript)) {
            setSubscriptForAccounts(subscript, context);
        }

        // trim messages of every account
        trimMessagesForAccounts(getAccountIds(db), db);

        // delete orphaned message contents and attachments
        deleteOrphanedContent(db);

        // add snippet column to mail_message table
        db.execSQL("ALTER TABLE 'mail_message'" + " ADD COLUMN " + "snippet" + " VARCHAR;");

        // Rebuilding runs last, after the ALTER on mail_message. If that ALTER fails, for example
        // because snippet already exists, the rebuild is skipped.
        rebuildMessageContentTable(db);
        log.v("end");
    }
}
