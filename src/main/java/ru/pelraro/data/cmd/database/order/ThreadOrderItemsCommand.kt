/*
 * Loads the order items stored for one mail thread of one account through ORMLite and wraps the
 * list in the response type used by the database command base class.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.OrderItemImpl

class ThreadOrderItemsCommand(
    context: Context,
    params: Params
) : DatabaseCommandBase<ThreadOrderItemsCommand.Params, OrderItemImpl, Int>(context, OrderItemImpl::class.java, params) {

    override fun request(dao: Dao<OrderItemImpl, Int>): AsyncDbHandler.CommonResponse<OrderItemImpl, Int> {
        val queryBuilder = dao.queryBuilder()

        // Rows match only when both mail_thread and account equal the params, and a null query
        // result becomes an empty list.
        val list = queryBuilder.where()
            .eq("mail_thread", params.threadId)
            .and()
            .eq("account", params.account)
            .query() ?: emptyList()

        return AsyncDbHandler.CommonResponse<OrderItemImpl, Int>(list, 0, null, null, null, null)
    }

    data class Params(
        val account: String,
        val threadId: Int
    )
}
