/*
 * Stores a new address row built from the given address.
 */
package ru.pelraro.data.cmd.database.taxi

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.DatabaseCommandBase
import java.sql.SQLException

class SaveAddressCommand(context: Context, params: Address) : DatabaseCommandBase<Address, Address, Int>(context, Address::class.java, params) {

    @Throws(SQLException::class)
    override fun request(dao: Dao<Address, Int>): AsyncDbHandler.CommonResponse<Address, Int> {
        // copy() copies only constructor fields, so the copy's id restarts at 0 and the generated
        // id goes to it; only the count is returned.
        val response = dao.create(params.copy())
        return AsyncDbHandler.CommonResponse(response)
    }

}
