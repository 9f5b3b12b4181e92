/*
 * Supplies the offline search with the path and a connection to the mail database. Both come from
 * the helper that the content provider returns for the given authority.
 */
package ru.pelraro.portal.kit.search.offline

import android.content.Context
import ru.pelraro.data.dao.OrmContentProvider
import ru.pelraro.data.sqlitehelper.MailOrmLiteSqliteOpenHelper
import ru.pelraro.search.offline.configurator.DatabaseProvider
import ru.pelraro.data.sqlitehelper.CustomSqliteConnectionSource

internal class DatabaseProviderImpl(
    private val context: Context
) : DatabaseProvider {

    /**
     * Looked up again on every access rather than stored, so each property read asks the content
     * provider for the helper.
     */
    private val databaseHelper: MailOrmLiteSqliteOpenHelper
        get() = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")

    /**
     * Turns the helper's bare database name into an absolute file path under the app's database
     * directory.
     */
    override val databaseName: String
        get() = databaseHelper.databaseName.let { databaseName ->
            context.getDatabasePath(databaseName).path
        }

    /** A connection source on the helper's open (writable) database. */
    override val connectionSource: CustomSqliteConnectionSource
        get() = CustomSqliteConnectionSource(databaseHelper.writableDatabase)
}
