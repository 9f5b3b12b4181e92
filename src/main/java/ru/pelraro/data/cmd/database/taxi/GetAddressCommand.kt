/*
 * Looks up the single address stored for an account and message id.
 */
package ru.pelraro.data.cmd.database.taxi

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import java.sql.SQLException

class GetAddressCommand(context: Context, params: Params)
    : DatabaseCommandBase<GetAddressCommand.Params, Address, Int>(context, Address::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<Address, Int>): AsyncDbHandler.CommonResponse<Address, Int> {
        // queryForFirst yields null when no row matches; the response still carries the count 1 in
        // either case.
        val address = dao.queryBuilder()
            .where()
            .eq("account", params.account)
            .and()
            .eq("msg_id", params.msgId)
            .queryForFirst() as Address?
        return AsyncDbHandler.CommonResponse(address, 1)
    }

    /**
     * Both values must match the row exactly.
     */
    data class Params(val account: String, val msgId: String)
}
