/*
 * Assembles a More tab presenter and all of its collaborators for one view. Shared services are
 * built from the application context. Only the navigator receives the Activity itself, because it
 * has to start activities from it. A fresh set of collaborators is created on every
 * createPresenter call, so presenters share no state through this factory.
 */
package ru.pelraro.ui.moretab

import android.app.Activity

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.interactor.FeatureSupportProviderImpl
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsFormatter
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.utils.analytics.SessionTracker

internal class MoreTabPresenterFactoryImpl(private val activity: Activity) :
    MoreTabPresenterFactory {

    override fun createPresenter(view: MoreTabPresenter.View): MoreTabPresenter {
        val context = activity.applicationContext
        val dataManager = CommonDataManager.from(context)
        val analytics = MailAppDependencies.analytics(context)
        val configuration = ConfigurationRepository.from(context).configuration

        val featureSupportProvider = FeatureSupportProviderImpl(dataManager, context)

        val unpaidBillsStorage = UnpaidBillsStorage(context)
        // The unpaid-bills provider combines stored bill data with the configuration loaded above.
        // The payment entry later uses it to decide what to show.
        val unpaidBillsInfoProvider = UnpaidBillsInfoProvider(unpaidBillsStorage, configuration)
        val unpaidBillsFormatter = UnpaidBillsFormatter(context)
        val sessionTracker = SessionTracker.getInstance(context)

        return MoreTabPresenterImpl(
            dataManager = dataManager,
            itemsFactory = MoreTabListItemsFactoryImpl(activity.applicationContext),
            featureSupportProvider = featureSupportProvider,
            analytics = analytics,
            navigator = MoreTabNavigatorImpl(activity),
            unpaidBillsInfoProvider = unpaidBillsInfoProvider,
            unpaidBillsFormatter = unpaidBillsFormatter,
            sessionTracker = sessionTracker,
            view = view
        )
    }
}
