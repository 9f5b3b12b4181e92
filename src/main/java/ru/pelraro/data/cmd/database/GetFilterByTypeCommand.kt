/*
 * Loads every push filter entity whose item_type column equals the given PushFilter.Type, with the
 * type itself serving as the command's params.
 */
package ru.pelraro.data.cmd.database

import android.content.Context

import com.j256.ormlite.dao.Dao

import ru.pelraro.logic.pushfilters.PushFilter
import ru.pelraro.logic.pushfilters.PushFilterEntity

class GetFilterByTypeCommand(context: Context,
                             type: PushFilter.Type)
    : DatabaseCommandBase<PushFilter.Type, PushFilterEntity, Long>(context, PushFilterEntity::class.java, type) {

    override fun request(dao: Dao<PushFilterEntity, Long>): AsyncDbHandler.CommonResponse<PushFilterEntity, Long> {
        val queryBuilder = dao.queryBuilder()

        queryBuilder.where()
                .eq("item_type", params)

        // No matching row yields an empty list inside the response.
        return AsyncDbHandler.CommonResponse<PushFilterEntity, Long>(queryBuilder.query())
    }
}
