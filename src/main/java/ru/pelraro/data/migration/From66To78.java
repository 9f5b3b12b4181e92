/*
 * Brings a version 66 database straight to the version 78 layout in one pass, covering what
 * From66To67 through From77To78 do step by step. New tables are created in their final shape: the
 * thread table has mail_thread_last_modified from the start, and the representation table already
 * has is_forward and is_reply. Columns are then added to existing tables, the marker columns are
 * set to 1, and last of all the push_sound preference is upper-cased. Nothing here catches
 * exceptions, so the first failing statement stops everything after it.
 */
package ru.pelraro.data.migration;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.DistributorStore;

public class From66To78 extends MigrationWithContext implements Migration {

    protected From66To78(Context aContext) {
        super(aContext);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {
        // mail_message
        sqLiteDatabase.execSQL("ALTER TABLE mail_message ADD COLUMN mail_thread_id VARCHAR;");

        // thread
        String createMailThreadTable = "CREATE TABLE `mail_thread` (`id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `account` VARCHAR "
                + ", `_id` VARCHAR "
                + ", `mail_thread_last_modified` BIGINT "
                + ", `length` INTEGER "
                + ", `priority` VARCHAR "
                + ", UNIQUE (`account`,`_id`) "
                + ")";
        sqLiteDatabase.execSQL(createMailThreadTable);

        // thread representation
        String createMailThreadRepresentatorTable = "CREATE TABLE `mail_thread_representation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT "
                + ", `blind_copy` VARCHAR "
                + ", `copy` VARCHAR "
                + ", `date` VARCHAR "
                + ", `length_flagged` INTEGER "
                + ", `folder_id` BIGINT "
                + ", `from` VARCHAR "
                + ", `has_attach` SMALLINT "
                + ", `is_forward` SMALLINT "
                + ", `is_reply` SMALLINT "
                + ", `last` VARCHAR "
                + ", `changes` INTEGER "
                + ", `changes_payload` BLOB "
                + ", `mail_thread` INTEGER "
                + ", `messages_count` INTEGER "
                + ", `snippet` VARCHAR "
                + ", `subject` VARCHAR "
                + ", `to` VARCHAR "
                + ", `length_unread` INTEGER "
                + ", UNIQUE (`folder_id`,`mail_thread`) "
                + ")";
        sqLiteDatabase.execSQL(createMailThreadRepresentatorTable);

        // configuration
        String createConfigurationTable = "create table "
                + "configuration" + "("
                + "start_show_threads_question_counter" + " INTEGER"
                + ")";
        // Like the other CREATE TABLE statements here, this has no IF NOT EXISTS and throws if the
        // table exists.
        sqLiteDatabase.execSQL(createConfigurationTable);

        //body len
        sqLiteDatabase.execSQL("ALTER TABLE mais_attachments ADD COLUMN original_body_len BIGINT;");

        // content_type for ads
        sqLiteDatabase.execSQL("ALTER TABLE advertising_content add column content_type VARCHAR default 'THREADS_ADS' ;");
        // The placement id is read once, now, and fixed into the column definition as its default.
        // Existing banner rows, and later inserts that omit placement_id, all read that value.
        sqLiteDatabase.execSQL("ALTER TABLE advertising_banners add column placement_id VARCHAR default '" + DistributorStore.getDistributorFromPrefsDirectly(getContext()).getPlacementId(getContext()) + "';");

        sqLiteDatabase.execSQL("ALTER TABLE 'folder' ADD COLUMN threads_count INTEGER");       //thread_count for folders
        sqLiteDatabase.execSQL("ALTER TABLE 'folder' ADD COLUMN unread_threads_count INTEGER");

        // thread id for notifications
        sqLiteDatabase.execSQL("ALTER TABLE notification ADD COLUMN thread_id VARCHAR;");

        // last modified markers
        sqLiteDatabase.execSQL("ALTER TABLE folder ADD COLUMN messages_last_modified INTEGER;");
        // Existing folders get 1; folders inserted later without a value get NULL, because the
        // column has no default.
        sqLiteDatabase.execSQL("UPDATE folder SET messages_last_modified = 1;");
        sqLiteDatabase.execSQL("ALTER TABLE folder ADD COLUMN threads_last_modified INTEGER;");
        sqLiteDatabase.execSQL("UPDATE folder SET threads_last_modified = 1;");

        // Google banner colors
        sqLiteDatabase.execSQL("ALTER TABLE 'advertising_banners' ADD COLUMN google_content_bg_color  BIGINT default '0' ;");
        // The '0' default is text, but BIGINT gives the column INTEGER affinity, so SQLite stores
        // the integer 0 for rows that omit the value.
        sqLiteDatabase.execSQL("ALTER TABLE 'advertising_banners' ADD COLUMN google_stroke_color  BIGINT default '0' ;");

        // notification threads support
        sqLiteDatabase.execSQL("ALTER TABLE notification ADD COLUMN thread_has_multiple_messages INTEGER;");

        // push_sound upper case
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String pushSoundKey = "push_sound";
        // An absent key falls back to the resource default, so that default gets written back
        // upper-cased; for example, a stored ab becomes AB.
        String value = preferences.getString(pushSoundKey, getContext().getString(R.string.prefs_push_sound_default));
        value = value == null ? null : value.toUpperCase();
        // SharedPreferences treats putString with null as remove. apply updates memory at once and
        // writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putString(pushSoundKey, value).apply();
    }

}
