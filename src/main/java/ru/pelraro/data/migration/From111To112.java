/*
 * Creates three tables if they are absent: attach_persist_info, send_message_persist_parameters
 * and removed_attached_file_indexes. The first and the last both carry a send_params_id column. It
 * then deletes the attachments folder under the external cache directory.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import java.io.File;

import org.sqlite.database.sqlite.SQLiteDatabase;

import ru.pelraro.logic.content.ExternalStorageUnavailableException;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;

public class From111To112 extends MigrationWithContext implements Migration {
    protected From111To112(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {

        // CREATE IF NOT EXISTS leaves an existing table as it is, even if its columns differ from
        // this definition.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `attach_persist_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `category` VARCHAR , `cid` VARCHAR , `file_id` VARCHAR , `file_path` VARCHAR , `full_name` VARCHAR , `has_thumbnail` SMALLINT , `is_local` SMALLINT , `scale_factor` SMALLINT , `part_id` VARCHAR , `send_params_id` BIGINT , `size` BIGINT , `scaled_size` BIGINT , `source_type` VARCHAR , `type` VARCHAR , `uri` VARCHAR)");

        // Column names such as from and to are SQL keywords, which is why every name here is
        // backquoted; the same goes for index in the next table.
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `send_message_persist_parameters` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `bcc` VARCHAR , `bundle_message_id` VARCHAR , `captcha` VARCHAR , `cc` VARCHAR , `state` VARCHAR , `from` VARCHAR , `func_filed_value` VARCHAR , `has_inline_attaches` SMALLINT , `is_html` VARCHAR , `account` VARCHAR , `message_body_html` VARCHAR , `message_body_plain` VARCHAR , `send_message_reason` VARCHAR , `send_message_type` VARCHAR , `sending_mode_message_id` VARCHAR , `subject` VARCHAR , `to` VARCHAR , `unique_message_id` VARCHAR)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `removed_attached_file_indexes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `index` INTEGER , `send_params_id` BIGINT)");

        // getExternalCacheDir returns null when shared storage is unavailable. In that case
        // nothing is deleted, an error is logged with a new exception, and the migration still
        // completes.
        File cacheDir = getContext().getExternalCacheDir();
        if (cacheDir != null) {
            // Only the attachments subfolder is targeted; the rest of the cache directory stays as
            // it is.
            FileUtils.deleteSafe(new File(cacheDir, "attachments"));
        } else {
            Log.getLog("From111To112").e("error", new ExternalStorageUnavailableException());
        }
    }
}
