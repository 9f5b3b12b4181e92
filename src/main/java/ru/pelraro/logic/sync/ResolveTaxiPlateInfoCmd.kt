/*
 * Resolves a destination address for a message through a chain of commands in one group, where
 * each finished command decides what is queued next. The app-status check runs first. A stored
 * address is looked up only if some app is reachable, and geocoding runs only if that lookup finds
 * nothing. The group's result field holds the shared state and is rewritten at each step.
 */
package ru.pelraro.logic.sync

import android.content.Context

import ru.pelraro.data.cmd.database.AsyncDbHandler
import ru.pelraro.data.cmd.database.taxi.Address
import ru.pelraro.data.cmd.database.taxi.GetAddressCommand
import ru.pelraro.data.cmd.database.taxi.SaveAddressCommand
import ru.pelraro.data.cmd.server.AddressGeocodingRequestCommand
import ru.pelraro.logic.content.impl.BaseMailboxContext
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.plates.taxi.AppAccessibility
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelector
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.config.MigrateToPostUtils

class ResolveTaxiPlateInfoCmd(
        private val mailboxContext: BaseMailboxContext,
        private val msgId: String,
        private val context: Context,
        private val addressTo: String,
        private val city: String,
        packageNames: LinkedHashMap<String, Boolean>) : CommandGroup() {

    init {
        addCommand(CheckAppStatusCommand(context, packageNames))
        // Until the check reports back, every package counts as NO_PLAY_MARKET, so the result
        // already lists all packages in their insertion order; for packages a and b the map is a
        // to NO_PLAY_MARKET, b to NO_PLAY_MARKET.
        val statuses = packageNames.mapValuesTo(LinkedHashMap<String, AppAccessibility>()) {
            AppAccessibility.NO_PLAY_MARKET
        }
        result = Result(null, statuses)
    }

    @Suppress("UNCHECKED_CAST")
    private fun handleAppStatus(command: CheckAppStatusCommand) {
        result = Result(null, (command.result as LinkedHashMap<String, AppAccessibility>))
        // The address lookup is queued only when at least one package has a status other than
        // NO_PLAY_MARKET; if all of them have it, the group ends with a null address.
        if ((command.result as LinkedHashMap<String, AppAccessibility>).values
                        .any { it != AppAccessibility.NO_PLAY_MARKET }) {
            val params =
                    GetAddressCommand.Params(mailboxContext.profile.login, msgId)
            addCommand(GetAddressCommand(context, params))
        }
    }

    private fun handleGeocodingResult(command: AddressGeocodingRequestCommand) {
        val address = (command.result as CommandStatus<*>).data as AddressGeocodingRequestCommand.Address
        val taxiAddress = Address(address.latitude, address.longitude, msgId, mailboxContext.profile.login)
        addCommand(SaveAddressCommand(context, taxiAddress))
        applyAddressResult(taxiAddress)
    }

    private fun applyAddressResult(address: Address) {
        // Keeps the statuses and replaces only the first Result field, the address that init set
        // to null.
        result = (result as Result).copy(address)
    }

    private fun requestGeocoding() {
        val command =
                AddressGeocodingRequestCommand(
                        context,
                        AddressGeocodingRequestCommand.Params(
                                mailboxContext,
                                CommonDataManager.from(context),
                                addressTo,
                                city
                        ),
                        MigrateToPostUtils.isMigrateToPost11954Enabled(context)
                )
        addCommand(command)
    }

    override fun onExecuteCommand(command: Command<*, *>, selector: ExecutorSelector?): Any? {
        // The command itself runs in super; the branches below only inspect its output to pick the
        // next step, and the value is passed back unchanged.
        val returnedValue = super.onExecuteCommand(command, selector)
        when (command) {
            is CheckAppStatusCommand -> handleAppStatus(command)
            is GetAddressCommand ->
                when (val address =
                        ((returnedValue as? AsyncDbHandler.CommonResponse<*, *>)?.item as Address?)) {
                    null -> requestGeocoding()
                    else -> applyAddressResult(address)
                }
            is AddressGeocodingRequestCommand -> {
                // On a non-OK status nothing is queued or saved, and the result keeps its null
                // address.
                if (NetworkCommand.statusOK(returnedValue)) {
                    handleGeocodingResult(command)
                }
            }
        }
        return returnedValue
    }
}
