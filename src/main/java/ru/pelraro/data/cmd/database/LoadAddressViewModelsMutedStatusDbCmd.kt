/*
 * Marks each given address view model as muted or not muted by checking the account's local
 * notification filters for a row with that sender. The response holds copies of the view models in
 * their original order, not filter rows.
 */
package ru.pelraro.data.cmd.database

import android.content.Context
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.stmt.SelectArg
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.entities.LocalNotificationFilter
import ru.pelraro.ui.fragments.view.AddressViewModel

class LoadAddressViewModelsMutedStatusDbCmd(context: Context,
                                            params: Params) : DatabaseCommandBase<LoadAddressViewModelsMutedStatusDbCmd.Params, LocalNotificationFilter, Int>(context, LocalNotificationFilter::class.java, params) {
    data class Params(
            val account : String,
            val addressesViewModel: List<AddressViewModel>
    )

    /**
     * Counts the filter rows for this account whose sender equals the email, and any count above
     * zero means muted. SelectArg binds the email as a query argument instead of writing it into
     * the SQL text.
     */
    private fun hasMutedSender(dao: Dao<*, *>, email: String): Boolean {
        return dao.queryBuilder().where().eq("account", params.account)
                .and()
                .eq("sender", SelectArg(email))
                .countOf() > 0
    }

    override fun request(dao: Dao<LocalNotificationFilter, Int>): AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int> {
        val isFilterEnabled = ConfigurationRepository.from(context).configuration.isNotificationFilterEnabled
        // There is one count query per address. When filtering is disabled, && skips the query and
        // every copy gets isMuted = false.
        val updatedAddresses = params.addressesViewModel.map {
            it.copy(
                    isMuted = isFilterEnabled && hasMutedSender(dao, it.email)
            )
        }
        // The updated view models are returned in place of LocalNotificationFilter entities, and
        // the input list itself is left unchanged.
        return AsyncDbHandler.CommonResponse<LocalNotificationFilter, Int>(updatedAddresses, 0, null, null, null, null)
    }
}
