/*
 * Creates two label tables, each holding an autoincrement _id, an INTEGER owner key and a label
 * string, and indexes the owner column. migrate calls the helper once per table.
 */
package ru.pelraro.data.migration

import org.sqlite.database.sqlite.SQLiteDatabase

class From228To229 : Migration {
    /**
     * Both statements use IF NOT EXISTS, so a rerun leaves existing tables and indexes as they
     * are. Example: ("message_label", "message", "mail_message_index") makes message_label(_id,
     * message, label) with index mail_message_index on message.
     */
    private fun createLabelTable(database: SQLiteDatabase, tableName: String, foreignFieldName: String, indexName: String) {
        val messageLabelRelTableCreate = "CREATE TABLE IF NOT EXISTS `$tableName` " +
                "(`_id` INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", `$foreignFieldName` INTEGER " +
                ", `label` VARCHAR )"
        database.execSQL(messageLabelRelTableCreate)

        val messageLabelRelTableCreateIndex = "CREATE INDEX IF NOT EXISTS `$indexName`" +
                " ON `$tableName` ( `$foreignFieldName` )"
        database.execSQL(messageLabelRelTableCreateIndex)
    }

    override fun migrate(database: SQLiteDatabase) {
        createLabelTable(database, "message_label", "message", "mail_message_index")
        createLabelTable(database, "thread_label", "thread", "mail_thread_representation_index")
    }
}
