/*
 * Loads taxi app state for a message. Each request answers asynchronously on its own DataChannel
 * of Result rather than by a return value.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.util.LinkedHashMap
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.DataChannel

interface TaxiInteractor {
    val resolveEvent: DataChannel<Result>

    fun resolveTaxiAppState(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>)

    fun checkStillInstalledEvent(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>)

    val checkInstalledEvent: DataChannel<Result>
}
