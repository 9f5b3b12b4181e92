package ru.pelraro.interactor

import android.content.Context

import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailFeature

/**
 * Every check delegates to DataManager.isFeatureSupported with the context held here. In the
 * creator that context is the application context, so keeping it for this object's lifetime does
 * not hold an activity.
 */
internal class FeatureSupportProviderImpl(
    private val dataManager: DataManager,
    private val context: Context
) : FeatureSupportProvider {

    /**
     * Each named method below fixes one MailFeature value. It gives the same answer as
     * isFeatureSupported with that value.
     */
    override fun isPrimaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.PRIMARY, context)
    }

    /**
     * Use this for features that have no dedicated method. The result comes straight from
     * DataManager.
     */
    override fun isFeatureSupported(feature: MailFeature): Boolean {
        return dataManager.isFeatureSupported(feature, context)
    }

    override fun isSecondaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.SECONDARY, context)
    }

    override fun isTertiaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.TERTIARY, context)
    }

    override fun isQuaternaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.QUATERNARY, context)
    }

    override fun isQuinaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.QUINARY, context)
    }

    override fun isSenaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.SENARY, context)
    }

    override fun isSeptenaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.SEPTENARY, context)
    }

    override fun isOctonaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.OCTONARY, context)
    }

    override fun isNonaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.NONARY, context)
    }

    override fun isDenaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.DENARY, context)
    }

    override fun isUndenaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.UNDENARY, context)
    }

    override fun isDuodenaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.DUODENARY, context)
    }

    override fun isTredenaryFeatureSupported(): Boolean {
        return dataManager.isFeatureSupported(MailFeature.TREDENARY, context)
    }

}
