/*
 * Counts the local notification filters that match an account and the first sender address parsed
 * from an RFC 822 sender string.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.utils.rfc822.Rfc822Tokenizer

class LoadLocalNotificationFiltersDbCmd(
        context: Context,
        params: Params
) : DatabaseCommandBase<LoadLocalNotificationFiltersDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {
    data class Params(
            val account: String,
            val sendersRfc822: String
    )

    override fun request(dao: Dao<LocalNotificationFilter, Int>): AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int> {
        /**
         * Only tokens[0] is used, so any further addresses in the string are ignored. A string
         * that yields no tokens gives 0 without a query, and otherwise the long from countOf is
         * narrowed to Int.
         */
        val tokens = Rfc822Tokenizer.tokenize(params.sendersRfc822)
        return AsyncDbHandler.CommonResponse(
                if (tokens.isNotEmpty()) {
                    dao.queryBuilder()
                            .where()
                            .eq("account", params.account)
                            .and()
                            .eq("sender", tokens[0].address)
                            .countOf().toInt()
                } else {
                    0
                }
        )
    }

}
