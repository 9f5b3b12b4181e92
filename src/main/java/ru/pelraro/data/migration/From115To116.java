/*
 * Creates four tables if they are absent: imap_provider_info, imap_domains_match_info,
 * imap_server_info and imap_folders_names. The last three each carry a service_info_id column, and
 * imap_folders_names pairs a folder_id with folder_name_in_service. Each table has an
 * autoincrement id, and a table that already exists is left as it is.
 */
package ru.pelraro.data.migration;

import android.content.Context;

import org.sqlite.database.sqlite.SQLiteDatabase;

public class From115To116 extends MigrationWithContext implements Migration {

    protected From115To116(Context context) {
        super(context);
    }

    @Override
    public void migrate(SQLiteDatabase sqLiteDatabase) {


        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `imap_folders_names` (`folder_id` BIGINT , `folder_name_in_service` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `service_info_id` BIGINT)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `imap_server_info` (`auth_mechanism` VARCHAR , `host_name` VARCHAR , `id` INTEGER PRIMARY KEY AUTOINCREMENT , `service_info_id` BIGINT , `port` INTEGER , `protocol` VARCHAR , `using_ssl` SMALLINT , `using_starttls` SMALLINT)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `imap_domains_match_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `service_info_id` BIGINT , `pattern` VARCHAR)");

        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `imap_provider_info` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `provider_name` VARCHAR)");

    }
}
