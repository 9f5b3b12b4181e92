/*
 * Deletes stored sync actions by id for one sync-info class.
 */
package ru.pelraro.logic.content.sync

import java.sql.SQLException
import ru.pelraro.data.cmd.database.sync.base.CompositeCleaner

class DeleteActionsFactory(private val syncInfoClass: Class<*>) {

    /**
     * Returns the count that CompositeCleaner.deleteByIds reports; SQL errors propagate to the
     * caller.
     */
    @Throws(SQLException::class)
    fun deleteActions(compositeDeleter: CompositeCleaner, ids: List<Int>): Int =
            compositeDeleter.deleteByIds(ids, syncInfoClass)
}
