package ru.pelraro.interactor

import android.content.Context

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

internal class FeatureSupportProviderImpl(
    private val dataManager: DataManager,
    private val context: Context
) : FeatureSupportProvider {

    /**
     * Every check ends here, directly or through an alias, with the same Context each time.
     */
    private fun isFeatureSupported(feature: MailFeature<*>): Boolean {
        return dataManager.isFeatureSupported(feature, context)
    }

    override fun isAliasesSupported(): Boolean = isFeatureSupported(MailFeature.ALIASES)

    override fun isCollectorsSupported(): Boolean = isFeatureSupported(MailFeature.COLLECTORS)

    override fun isMiniAppsCatalogSupported(): Boolean = isFeatureSupported(MailFeature.MINI_APPS_CATALOG)

    override fun isCleanMasterSupported(): Boolean = isFeatureSupported(MailFeature.CLEAN_MASTER)

    override fun isCallsSupported(): Boolean = isFeatureSupported(MailFeature.CALLS)

    override fun callsSupported(): Boolean = isCallsSupported()

    override fun isCallSupported(): Boolean = isCallsSupported()

    /**
     * Outgoing P2P calls use their own feature, so they can differ from isCallsSupported.
     */
    override fun isP2PCallsEnabled(): Boolean = isFeatureSupported(MailFeature.CALLS_P2P_OUTGOING)

    override fun isPaymentsSupported(): Boolean = isFeatureSupported(MailFeature.PAYMENT_CENTER_ACCOUNT_MENU)

    /**
     * Dictation is keyed to the MARUSIA feature.
     */
    override fun isDictateEmailSupported(): Boolean = isFeatureSupported(MailFeature.MARUSIA)

    override fun isCreateTaskSupported(): Boolean = isFeatureSupported(MailFeature.TODO)

    override fun isCreateEventSupported(): Boolean = isFeatureSupported(MailFeature.CALENDAR)

    /**
     * Uses CALLS_ACCOUNT_MENU, not CALLS, so this property can disagree with isCallsSupported.
     */
    override val isServiceToAccountSupported: Boolean
        get() = isFeatureSupported(MailFeature.CALLS_ACCOUNT_MENU)

    override val isTodoToAccountSupported: Boolean
        get() = isCreateTaskSupported()

    override val isCalendarToAccountSupported: Boolean
        get() = isCreateEventSupported()
}
