/*
 * Writes an order status from an OrderPush onto one stored mail message, picking the row by
 * account and message id and setting both status columns in a single UPDATE.
 */
package ru.pelraro.data.cmd.database.order

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.util.push.OrderPush

class UpdateOrderStatusCommand(context: Context, orderPush: OrderPush) :
    DatabaseCommandBase<OrderPush, MailMessage, Int>(context, MailMessage::class.java, orderPush) {

    override fun request(dao: Dao<MailMessage, Int>): AsyncDbHandler.CommonResponse<MailMessage, Int> {
        // update() returns the number of changed rows, 0 when no message matches, and the response
        // carries that count.
        val update = dao.updateBuilder().apply {
            where().eq("account", params.profileId).and().eq("_id", params.msgId)
            updateColumnValue("order_status", params.newOrderStatus)
            updateColumnValue("order_extend_status", params.newExtendStatus)
        }.update()

        return AsyncDbHandler.CommonResponse(update)
    }
}
