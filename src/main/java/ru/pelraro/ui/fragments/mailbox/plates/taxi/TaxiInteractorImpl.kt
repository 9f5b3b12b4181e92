/*
 * Runs the taxi address load under the access invoker and posts the data manager's Result to an
 * event channel. Both methods issue the identical load with the same arguments. They differ only
 * in which channel receives the result, so a subscriber can tell an initial resolve from a later
 * check that the app is still installed.
 */
package ru.pelraro.ui.fragments.mailbox.plates.taxi

import java.util.LinkedHashMap
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.logic.content.MetaTaxi
import ru.pelraro.logic.plates.taxi.Result
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.march.interactor.Interactor

class TaxiInteractorImpl(
    private val accessor: InteractorAccessInvoker,
    private val dataManager: DataManager
) : Interactor(), TaxiInteractor {

    override val resolveEvent: DataChannel<Result> = createEventChannel()

    override val checkInstalledEvent: DataChannel<Result> = createEventChannel()

    override fun resolveTaxiAppState(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.runWithAccess {
            dataManager.loadTaxiAddresses(packageNames, msgId, metaTaxi) {
                resolveEvent.postValue(it)
            }
        }
    }

    override fun checkStillInstalledEvent(msgId: String, metaTaxi: MetaTaxi, packageNames: LinkedHashMap<String, Boolean>) {
        accessor.runWithAccess {
            dataManager.loadTaxiAddresses(packageNames, msgId, metaTaxi) {
                checkInstalledEvent.postValue(it)
            }
        }
    }
}
