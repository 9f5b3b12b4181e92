/*
 * Declares turning stored pending sync actions into grouped pending actions through a factory; the
 * result pair carries how many stored actions were deleted and the ordered actions to run.
 */
package ru.pelraro.data.cmd.database.sync.base

import ru.pelraro.data.entities.sync.PendingSyncAction
import ru.pelraro.logic.cmd.sync.base.PendingAction
import ru.pelraro.logic.content.sync.SyncActionsFactory
import java.io.IOException
import java.sql.SQLException
import java.util.LinkedList

interface CompositeCreator {

    //handle pending action list.
    // .first = deleted actions count.
    // .second = pending actions
    @Throws(IOException::class, SQLException::class)
    fun createPendingActions(pendingActions: List<PendingSyncAction>, factory: SyncActionsFactory<*>): Pair<Int?, LinkedList<PendingAction>>?
}
