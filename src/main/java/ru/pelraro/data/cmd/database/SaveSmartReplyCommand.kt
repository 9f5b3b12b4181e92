/*
 * Inserts each given smart reply through the DAO with one create call per item and reports the
 * total number of rows created. The params list holds copies made by copy() when the command is
 * built.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.data.entities.SmartReply

class SaveSmartReplyCommand(
    context: Context,
    smartReplies: Iterable<SmartReply>
) : DatabaseCommandBase<Iterable<SmartReply>, SmartReply, Int>(
    context,
    SmartReply::class.java,
    smartReplies.map { smartReply ->
        smartReply.copy()
    }
) {

    // Each create returns the rows it inserted, and the sum is their total. An empty iterable
    // gives zero.
    override fun request(dao: Dao<SmartReply, Int>): AsyncDbHandler.CommonResponse<SmartReply, Int> {
        return params
            .map(dao::create)
            .sum()
            .let { AsyncDbHandler.CommonResponse<SmartReply, Int>(it) }
    }
}
