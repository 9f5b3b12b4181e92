/*
 * Creates the mais_attachlinks table, adds attachlinks_group_id and attachlinks_duedate columns to
 * mail_message_content, and clears the "attach_preview" preferences. The SQL commands are all
 * built first, and the preferences are cleared before any of them runs. As a result, a failing
 * statement still leaves the preferences cleared.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.network.PreferenceHostProvider;
import ru.pelraro.util.log.Log;

public class From47To48 extends MigrationWithContext implements Migration {

    private static final Log log = Log.getLog("From47To48");

    public From47To48(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase db) {
        log.v("start");

        // create table attachlinks
        final StringBuilder createTableCmd = new StringBuilder();
        // Each link row refers to its message content through messageContent_id and gets an
        // auto-incremented _id. Because there is no IF NOT EXISTS, this statement fails when the
        // table already exists.
        createTableCmd.append("create table ").append("mais_attachlinks").append("(");
        createTableCmd.append("content_type").append(" VARCHAR,");
        createTableCmd.append("download_link").append(" VARCHAR,");
        createTableCmd.append("duedate").append(" VARCHAR,");
        createTableCmd.append("file_id").append(" BIGINT,");
        createTableCmd.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        createTableCmd.append("messageContent_id").append(" INTEGER,");
        createTableCmd.append("name").append(" VARCHAR,");
        createTableCmd.append("size").append(" BIGINT,");
        createTableCmd.append("static_file").append(" VARCHAR");
        createTableCmd.append(")");

        // add columns attachlinks_group_id and attachlinks_duedate to messageContent table
        final StringBuilder addMetaGroupIdColumnCmd = new StringBuilder();
        addMetaGroupIdColumnCmd.append("ALTER TABLE ").append("mail_message_content");
        addMetaGroupIdColumnCmd.append(" ADD COLUMN ").append("attachlinks_group_id").append(" VARCHAR;");

        final StringBuilder addDueDateColumnCmd = new StringBuilder();
        addDueDateColumnCmd.append("ALTER TABLE ").append("mail_message_content");
        addDueDateColumnCmd.append(" ADD COLUMN ").append("attachlinks_duedate").append(" VARCHAR;");

        // remove attach preview
        PreferenceHostProvider.clearPreferences(getContext(), "attach_preview");

        // execute
        db.execSQL(createTableCmd.toString());
        // The two ALTERs run only after the table has been created. A failure at any step stops
        // the statements that follow it.
        db.execSQL(addMetaGroupIdColumnCmd.toString());
        db.execSQL(addDueDateColumnCmd.toString());

        log.v("end");
    }

}
