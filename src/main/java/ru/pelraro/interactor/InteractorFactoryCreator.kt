/*
 * Assembles an InteractorFactoryImpl for an activity by resolving application-scoped services and
 * building the managers and providers the factory needs. createBaseMailInteractorFactory takes
 * only the AuthOperationExecutor from a BaseMailActivity and delegates to createInteractorFactory,
 * which accepts any FragmentActivity. Dependencies come from three sources: static from(context)
 * accessors, lookups through Locator, and objects constructed here. The mailbox context is read
 * when the factory is created, so the avatar and profile APIs receive the context current at that
 * moment.
 */
package ru.pelraro.interactor

import android.app.Application

import androidx.fragment.app.FragmentActivity

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory

import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.dependencies.BaseModuleEntryPoint
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.logic.kaspersky.SafeAttachmentsDelegate
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.profile.AuthOperationExecutor
import ru.pelraro.logic.profile.AvatarApiImpl
import ru.pelraro.logic.profile.AvatarStorageImpl
import ru.pelraro.logic.profile.UserProfileApiImpl
import ru.pelraro.logic.profile.UserProfileManagerImpl
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.permissions.PermissionInteractor
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.portal.PortalManager
import ru.pelraro.system.addressbook.dependency.SystemAddressBookInteractorFactory
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProviderImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorageImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManagerImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.FolderMatcherImpl
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.push.NotificationHandler
import ru.pelraro.utils.Locator

internal object InteractorFactoryCreator {

    @JvmStatic
    fun createBaseMailInteractorFactory(
        activity: BaseMailActivity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor
    ): InteractorFactory {
        // Only the executor comes from the activity; everything else is resolved in
        // createInteractorFactory.
        val authOperationExecutor = activity.authOperationExecutor
        return createInteractorFactory(activity, interactorObtainer, interactorAccessor, authOperationExecutor)
    }

    @JvmStatic
    fun createInteractorFactory(
        activity: FragmentActivity,
        interactorObtainer: InteractorObtainer,
        interactorAccessor: InteractorAccessor,
        authOperationExecutor: AuthOperationExecutor
    ): InteractorFactory {
        // The lookups below use the application context rather than the activity.
        val applicationContext = activity.applicationContext
        val locator = Locator.from(applicationContext)
        val dataManager = CommonDataManager.from(applicationContext)
        val analytics = MailAppDependencies.analytics(applicationContext)
        // The configuration is read once here. The same object then goes to smart sort, the items
        // list creator, the Kaspersky extensions, unpaid bills and the factory.
        val configuration = ConfigurationRepository.from(applicationContext).getConfiguration()
        val paymentCenterManager = PaymentCenterManager.from(applicationContext)
        val dynamicFeatureRepository = DynamicFeatureRepository.from(applicationContext)
        // Built from DataManager's application context rather than from the local
        // applicationContext.
        val splitInstallManager = SplitInstallManagerFactory.create(dataManager.applicationContext)
        // The cast requires the application to be a MailApplication; any other Application class
        // throws ClassCastException here.
        val accountManagerWrapper = (applicationContext as MailApplication).accountManagerWrapper
        val featureSupportProvider = FeatureSupportProviderImpl(dataManager, applicationContext)
        // Also casts the context to Application. The same interactorObtainer is later handed to
        // the factory as well.
        val permissionManager: PermissionInteractor = PermissionInteractorFactory(
            applicationContext as Application,
            interactorObtainer
        ).createPermissionInteractor()
        val portalManager = locator.locate(PortalManager::class.java)
        val lastSeenManager = locator.locate(LastSeenManager::class.java)
        // One storage instance is given to both SmartSortManagerImpl and the factory, so the two
        // share it.
        val smartSortLocalStorage = SmartSortLocalStorageImpl(applicationContext)
        val smartSortManager = SmartSortManagerImpl(
            applicationContext,
            FolderMatcherImpl(applicationContext),
            configuration,
            smartSortLocalStorage)
        val deeplinkInteractor = locator.locate(DeeplinkInteractor::class.java)
        val requestArbiter = locator.locate(RequestArbiter::class.java)
        // Receives the mailbox context returned at this point and the caller's
        // AuthOperationExecutor.
        val avatarApi = AvatarApiImpl(
            applicationContext,
            dataManager.getMailboxContext(),
            authOperationExecutor)
        // ImageLoaderRepository is located here for avatar storage and located again below for the
        // factory.
        val avatarStorage = AvatarStorageImpl(
            requestArbiter,
            locator.locate(ImageLoaderRepository::class.java)
        )
        // The profile API is built from the same mailbox context and executor as the avatar API.
        val userProfileManager = UserProfileManagerImpl(
            avatarApi,
            avatarStorage,
            UserProfileApiImpl(
                applicationContext,
                dataManager.getMailboxContext(),
                authOperationExecutor))
        val licenseAgreementManager = locator.locate(LicenseAgreementManager::class.java)
        val mailboxFolderNameProvider = MailboxFolderNameProviderImpl(applicationContext)
        val logger = BaseModuleEntryPoint.getLogger(applicationContext)
        val imageLoaderRepository = locator.locate(ImageLoaderRepository::class.java)
        // The creator gets the same interactorAccessor as the factory, along with the notification
        // handler.
        val itemsListInteractorCreator = ItemsListInteractorCreator(
            applicationContext,
            dataManager,
            configuration,
            interactorAccessor,
            NotificationHandler.from(applicationContext))
        val universalLinkManager = locator.locate(UniversalLinkManager::class.java)
        // Only the safe-extension list from the Kaspersky config is passed on.
        val attachStatusManager = SafeAttachmentsDelegate(
            configuration.kasperskyConfig.safeExtensions
        )
        val unpaidBillsInfoProvider = UnpaidBillsInfoProvider(
            UnpaidBillsStorage(applicationContext),
            configuration
        )
        // Resolves through the activity's application context, the same context as
        // applicationContext above.
        val contentResolver = activity.getApplicationContext().getContentResolver()
        val myTargetAdsManager = MyTargetAdsManagerImpl.from(applicationContext)
        val directoryRepository = DirectoryRepository.from(applicationContext)
        val systemAddressBookInteractorFactory = SystemAddressBookInteractorFactory(applicationContext)
        // Arguments are positional, so their order must follow the InteractorFactoryImpl
        // constructor exactly.
        return InteractorFactoryImpl(
            interactorObtainer,
            interactorAccessor,
            dataManager,
            configuration,
            featureSupportProvider,
            analytics,
            unpaidBillsInfoProvider,
            dynamicFeatureRepository,
            splitInstallManager,
            paymentCenterManager,
            contentResolver,
            accountManagerWrapper,
            myTargetAdsManager,
            directoryRepository,
            permissionManager,
            portalManager,
            lastSeenManager,
            smartSortLocalStorage,
            smartSortManager,
            deeplinkInteractor,
            userProfileManager,
            licenseAgreementManager,
            mailboxFolderNameProvider,
            logger,
            imageLoaderRepository,
            itemsListInteractorCreator,
            universalLinkManager,
            attachStatusManager,
            systemAddressBookInteractorFactory
        )
    }
}
