/*
 * Declares the promo-sheet contract: a state flow for observers, a call that starts or continues
 * the search for a sheet to show, and a call that marks the sheet as displayed. The nested factory
 * holds the injected dependencies and builds an implementation for a given coroutine scope.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.SharedPreferences
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.data.cmd.server.RequestListenerManager
import ru.pelraro.logic.content.DataManager
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory

interface PromoSheetInteractor {
    val state: StateFlow<PromoState>

    fun startPromoIfNeeded()
    fun markPromoDisplayed()

    class Factory @Inject constructor(private val promoSheetFactory: PromoSheetProviderFactory,
                                      private val dataManager: DataManager,
                                      private val preferences: SharedPreferences,
                                      private val requestListenerManager: RequestListenerManager,
                                      private val config: ConfigurationRepository) {
        // The scope passed here runs the implementation's background work, so its lifetime bounds
        // that work.
        fun createInteractor(scope: CoroutineScope): PromoSheetInteractor {
            return PromoSheetInteractorImpl(promoSheetFactory, scope, dataManager, preferences, requestListenerManager, config)
        }
    }
}
