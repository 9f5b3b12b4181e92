/*
 * For one login, loads the NewMailPush rows whose message_id is among the given ids. It sets each
 * row's lastRequestedTime to the new time, increments its requestExecutedCount, and writes each
 * row back, returning the summed update counts.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.util.push.NewMailPush

class UpdateNewMailPushCounterAndTimeCommand(
    context: Context,
    params: Params
) : DatabaseCommandBase<UpdateNewMailPushCounterAndTimeCommand.Params, NewMailPush, Int>(context, NewMailPush::class.java, params) {

    data class Params(
            val login: String,
            val msgIds: Iterable<String>,
            val newTime: Long
    )

    override fun request(dao: Dao<NewMailPush, Int>): AsyncDbHandler.CommonResponse<NewMailPush, Int> {
        return dao.queryBuilder().where()
                .eq("profile_id", params.login)
                .and()
                .`in`("message_id", params.msgIds)
                .query()
                .map {
            // apply changes the loaded object in place and returns it, so dao.update receives the
            // modified row. For example, a count of 2 is stored as 3. Ids with no stored row are
            // skipped.
            it.apply {
                lastRequestedTime = params.newTime
                requestExecutedCount++
            }
        }.map(dao::update)
                .sum()
                .let { AsyncDbHandler.CommonResponse<NewMailPush, Int>(it) }
    }

}
