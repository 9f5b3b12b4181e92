/*
 * Builds the PresenterFactory for one activity by gathering its collaborators from the application
 * context, service locators, the portal and the split-install API, then handing them to
 * PresenterFactoryImpl. The steps have one ordering need: some collaborators are built from
 * others, so commonDataManager must exist before splitInstallManager and featureSupportProvider,
 * and dynamicFeatureRepository before scannerNavigator. Apart from supplying its application
 * context, the activity itself goes only to the two navigators and to the factory. A single
 * SplitInstallManager instance is shared by both navigators.
 */
package ru.pelraro.presenter

import androidx.fragment.app.FragmentActivity
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import ru.pelraro.analytics.MailAnalyticInitializer
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.installer.BaseNavigatorImpl
import ru.pelraro.dynamicfeature.scanner.ScannerNavigatorImpl
import ru.pelraro.interactor.FeatureSupportProviderImpl
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.kit.PortalKit
import ru.pelraro.ui.attachmentsgallery.ConnectionStateProvider
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.util.StringResolverImpl
import ru.pelraro.utils.Locator

object PresenterFactoryCreator {
    @JvmStatic
    fun createPresenterFactory(activity: FragmentActivity, interactorFactory: InteractorFactory): PresenterFactory {
        // Everything that is not tied to the activity is resolved from the application context, so
        // those collaborators do not hold a reference to the activity.
        val applicationContext = activity.applicationContext

        val commonDataManager = CommonDataManager.from(applicationContext)
        val mailAppAnalytic = MailAppDependencies.analytics(applicationContext)
        val mailAnalyticsKt = Locator.from(applicationContext).locate(MailAnalyticInitializer::class.java).mailAnalyticKt
        val configurationRepository = ConfigurationRepository.from(applicationContext)
        val licenseAgreementConfigRepository = AppModuleEntryPoint.licenseAgreementConfigFrom(applicationContext)
        val dynamicFeatureRepository = DynamicFeatureRepository.from(applicationContext)
        // The manager is created once, here, and passed to both ScannerNavigatorImpl and
        // BaseNavigatorImpl below, so both navigators work with the same split-install instance.
        val splitInstallManager = SplitInstallManagerFactory.create(commonDataManager.applicationContext)
        val featureSupportProvider = FeatureSupportProviderImpl(commonDataManager, applicationContext)
        // The unchecked as casts throw if the feature provider returns null or an object of
        // another type, so a missing feature fails while the factory is built rather than later.
        val calendarFeature = Portal.getFeatureProvider().getFeature(CalendarFeature::class.java) as CalendarFeature
        val notesFeature = Portal.getFeatureProvider().getFeature(NotesFeature::class.java) as NotesFeature
        val scannerNavigator = ScannerNavigatorImpl(activity, splitInstallManager, dynamicFeatureRepository.scannerProvider)
        val baseNavigator = BaseNavigatorImpl(activity, splitInstallManager)
        val portalManager = Locator.from(applicationContext).locate(PortalManager::class.java)
        val bottomBarManager = PortalKit.bottomBarManager
        val portalRouter = Portal.getRouter()
        val stringResolver = StringResolverImpl(applicationContext)
        val mailboxFolderNameProvider = MailboxFolderNameProviderImpl(applicationContext)
        val connectionStateProvider = ConnectionStateProvider.from(applicationContext)
        // Arguments are positional, so their order must match the PresenterFactoryImpl constructor
        // exactly.
        return PresenterFactoryImpl(
            activity,
            interactorFactory,
            mailAppAnalytic,
            mailAnalyticsKt,
            commonDataManager,
            configurationRepository,
            licenseAgreementConfigRepository,
            dynamicFeatureRepository,
            scannerNavigator,
            portalManager,
            bottomBarManager,
            featureSupportProvider,
            calendarFeature,
            notesFeature,
            portalRouter,
            stringResolver,
            mailboxFolderNameProvider,
            connectionStateProvider,
            baseNavigator
        )
    }
}
