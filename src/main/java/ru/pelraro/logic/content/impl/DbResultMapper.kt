/*
 * Turns a database response into its row list, yielding an empty list when the status is not OK or
 * the list is null.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.mailbox.cmd.ObservableFuture

class DbResultMapper<R, ID> :
    ObservableFuture.Mapper<AsyncDbHandler.CommonResponse<R, ID>, List<R>> {
    override fun map(result: AsyncDbHandler.CommonResponse<R, ID>): List<R> {
        return if (DatabaseCommandBase.statusOK(result)) {
            result.list.orEmpty()
        } else mutableListOf()
    }
}
