/*
 * Builds the presenters for mail, attachment, address book, filter, portal, cloud and settings
 * screens. Each one pairs a view or listener from the caller with collaborators held by a single
 * factory instance. Most methods pass the shared InteractorFactory straight through. Some first
 * derive an interactor bound to the call's arguments (filters, attachments, personal data), or
 * wrap the factory in an address-book-specific one. A few dependencies are looked up at call time
 * from the application context, through Hilt entry points, the Locator or the Portal feature
 * provider. Configuration, portal mode and the active login are read when a presenter is built,
 * and every method returns a new presenter instance.
 */
package ru.pelraro.presenter

import android.content.Context

import androidx.fragment.app.FragmentActivity

import dagger.hilt.android.EntryPointAccessors

import java.lang.ref.WeakReference

import ru.pelraro.analytics.MailAnalyticsKt
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsPresenter
import ru.pelraro.attachments.AddAttachmentsPresenterImpl
import ru.pelraro.calendar.api.navigation.CalendarFeature
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.dependencies.AppModuleEntryPoint
import ru.pelraro.dependencies.GeckoEntryPoint
import ru.pelraro.dependencies.GptProjectModuleEntryPoint
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeaturePresenter
import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeaturePresenterImpl
import ru.pelraro.dynamicfeature.geckoview.GeckoViewFeatureView
import ru.pelraro.dynamicfeature.installer.BaseNavigator
import ru.pelraro.dynamicfeature.installer.DynamicFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenter
import ru.pelraro.dynamicfeature.scanner.ScannerFeaturePresenterImpl
import ru.pelraro.dynamicfeature.scanner.ScannerNavigator
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.interactor.FeatureSupportProvider
import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.kit.routing.Router
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.AppCloudInfoProvider
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.share.impl.IntentProcessorFactory
import ru.pelraro.marusia.MarusiaPresenter
import ru.pelraro.marusia.MarusiaPresenterImpl
import ru.pelraro.notes.api.navigation.NotesFeature
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.app.adapter.TabAppAdapter
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.app.adapter.notifications.tags.AppTagsStorageFactory
import ru.pelraro.portal.kit.bottombar.BottomBarManager
import ru.pelraro.ui.AccountSelectionListener
import ru.pelraro.ui.account.AccountChooserPresenter
import ru.pelraro.ui.account.AccountChooserPresenterImpl
import ru.pelraro.ui.account.label.AccountLabelPresenter
import ru.pelraro.ui.account.label.AccountLabelPresenterImpl
import ru.pelraro.ui.addressbook.base.Dial
import ru.pelraro.ui.addressbook.interactor.factory.AddressBookInteractorFactoryImpl
import ru.pelraro.ui.addressbook.interactor.factory.SelectPhoneInteractorFactoryImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenter
import ru.pelraro.ui.addressbook.presenter.AddressBookPresenterImpl
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenter
import ru.pelraro.ui.addressbook.presenter.ContactCardPresenterImpl
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenter
import ru.pelraro.ui.addressbook.presenter.PopularContactsPresenterImpl
import ru.pelraro.ui.apps.promo.AllAppsPromoPresenter
import ru.pelraro.ui.apps.promo.AllAppsPromoPresenterImpl
import ru.pelraro.ui.attachmentsgallery.AttachHolder
import ru.pelraro.ui.attachmentsgallery.AttachPresenter
import ru.pelraro.ui.attachmentsgallery.BaseAttachPresenter
import ru.pelraro.ui.attachmentsgallery.ConnectionStateProvider
import ru.pelraro.ui.attachmentsgallery.ImageAttachPresenter
import ru.pelraro.ui.attachmentsgallery.ImageAttachPresenterImpl
import ru.pelraro.ui.attachmentsgallery.PagerAttachPresenter
import ru.pelraro.ui.attachmentsgallery.PagerAttachPresenterImpl
import ru.pelraro.ui.attachmentsgallery.UnknownAttachPresenter
import ru.pelraro.ui.attachmentsgallery.UnknownAttachPresenterImpl
import ru.pelraro.ui.cloud.presentation.CloudSectionPresenter
import ru.pelraro.ui.cloud.presentation.quota.presenter.QuotaSectionPresenterImpl
import ru.pelraro.ui.cloud.presentation.storage.presenter.CloudSectionPresenterImpl
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenter
import ru.pelraro.ui.folder.settings.presenter.FoldersSettingsPresenterImpl
import ru.pelraro.ui.fragments.mailbox.MailMessageContentProvider
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenter
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyPresenterImpl
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterPresenterImpl
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenter
import ru.pelraro.ui.fragments.mailbox.newactions.NewActionsPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenterImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlatePresenterImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiAnalyticDelegateImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenter
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiPresenterImpl
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterPresenter
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterPresenterImpl
import ru.pelraro.ui.fragments.settings.UserProfilePresenter
import ru.pelraro.ui.fragments.settings.UserProfilePresenterImpl
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsPresenter
import ru.pelraro.ui.fragments.settings.notifications.portal.PortalAppNotificationsPresenterImpl
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingPresenter
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingPresenterImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenter
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortPresenterImpl
import ru.pelraro.ui.gpt.project.GptProjectPresenter
import ru.pelraro.ui.gpt.project.GptProjectPresenterImpl
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenter
import ru.pelraro.ui.mytarget.presenter.MyTargetAdsPresenterImpl
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenter
import ru.pelraro.ui.paymentsection.PaymentsSectionPresenterImpl
import ru.pelraro.ui.photos.ImageViewerPresenter
import ru.pelraro.ui.photos.ImageViewerPresenterImpl
import ru.pelraro.ui.popup.accs.AccountsPopupPresenter
import ru.pelraro.ui.popup.accs.AccountsPopupPresenterImpl
import ru.pelraro.ui.popup.email.NewEmailPopupPresenter
import ru.pelraro.ui.popup.email.NewEmailPopupPresenterImpl
import ru.pelraro.ui.portal.presenter.MailPortalPresenter
import ru.pelraro.ui.portal.presenter.MailPortalPresenterImpl
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenter
import ru.pelraro.ui.portal.promo.CalendarPortalOptionPresenterImpl
import ru.pelraro.ui.portal.promo.PortalOptionPresenter
import ru.pelraro.ui.portal.promo.PortalOptionPresenterImpl
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.TasksPortalOptionPresenter
import ru.pelraro.ui.portal.promo.TasksPortalOptionPresenterImpl
import ru.pelraro.ui.presentation.OperationConfirmPresenter
import ru.pelraro.ui.presentation.OperationConfirmPresenterImpl
import ru.pelraro.ui.presenter.BottomAppBarPresenter
import ru.pelraro.ui.presenter.BottomAppBarPresenterImpl
import ru.pelraro.ui.vk.presenter.VkSectionPresenter
import ru.pelraro.ui.vk.presenter.VkSectionPresenterImpl
import ru.pelraro.ui.webview.AttachNavigatorImpl
import ru.pelraro.util.relocation.LicenseAgreementConfigRepository
import ru.pelraro.utils.Locator
import ru.pelraro.utils.StringResolver
import ru.pelraro.utils.TimeUtils

/**
 * The activity is not kept as a property. Only its application context and a weak reference to it
 * survive construction, so presenters that outlive the activity do not keep it reachable through
 * this factory. The nullable calendar and notes features are forwarded exactly as received, null
 * included.
 */
internal class PresenterFactoryImpl(
    activity: FragmentActivity,
    private val interactorFactory: InteractorFactory,
    private val analytics: MailAppAnalytics,
    private val analyticsKt: MailAnalyticsKt,
    private val dataManager: DataManager,
    private val configurationRepository: ConfigurationRepository,
    private val licenseAgreementConfigRepository: LicenseAgreementConfigRepository,
    private val dynamicFeatureRepository: DynamicFeatureRepository,
    private val scannerFeatureNavigator: ScannerNavigator,
    private val portalManager: PortalManager,
    private val bottomBarManager: BottomBarManager,
    private val featureSupportProvider: FeatureSupportProvider,
    private val calendarFeature: CalendarFeature?,
    private val notesFeature: NotesFeature?,
    private val router: Router,
    private val stringResolver: StringResolver,
    private val mailboxFolderNameProvider: MailboxFolderNameProvider,
    private val connectionStateProvider: ConnectionStateProvider,
    private val baseDynamicFeatureNavigator: BaseNavigator
) : PresenterFactory {
    /**
     * Read once at construction. The application context lives as long as the process, so
     * storages, entry points, Dial and the ads presenter built from it are not tied to the
     * activity's lifecycle.
     */
    private val applicationContext = activity.applicationContext
    /**
     * Only createAttachesPreviewListPlatePresenter dereferences this. The weak reference lets the
     * activity be collected, so that method depends on the activity still existing when it is
     * called.
     */
    private val activityReference = WeakReference(activity)
    /**
     * Pairs the caller's view and tab app adapter with a tag storage made for this presenter
     * alone.
     */
    override fun createPortalAppNotificationsPresenter(
        view: PortalAppNotificationsPresenter.View, app: TabAppAdapter
    ): PortalAppNotificationsPresenter {
        // A new storage is created through AppTagsStorageFactory from the application context on
        // every call rather than shared between presenters.
        return PortalAppNotificationsPresenterImpl(
            view, app, AppTagsStorageFactory.createStorage(applicationContext)
        )
    }

    /**
     * Combines the shared interactor factory with an intent processor created for this presenter.
     */
    override fun createAddAttachmentsPresenter(view: AddAttachmentsPresenter.View): AddAttachmentsPresenter {
        // IntentProcessorFactory builds a fresh processor from the application context for each
        // presenter, so presenters never share a processor instance.
        return AddAttachmentsPresenterImpl(
            view, interactorFactory,
            IntentProcessorFactory.createProcessor(applicationContext)
        )
    }

    /**
     * Both the interactor and its config are resolved per call instead of being cached in the
     * factory.
     */
    override fun createGptProjectPresenter(view: GptProjectPresenter.View): GptProjectPresenter {
        // EntryPointAccessors fetches GptProjectModuleEntryPoint from the application's Hilt
        // component, which supplies the interactor. The config is the gptProjectConfig of whatever
        // configuration is current at this moment.
        return GptProjectPresenterImpl(
            EntryPointAccessors.fromApplication(applicationContext, GptProjectModuleEntryPoint::class.java)
                .gptProjectInteractor(),
            configurationRepository.configuration.gptProjectConfig,
            view,
            analyticsKt
        )
    }

    /**
     * The edit operation and the newsletters-only flag reach the presenter unchanged.
     */
    override fun createOperationConfirmPresenter(
        view: OperationConfirmPresenter.View,
        operation: EditOperation,
        isNewslettersOnly: Boolean
    ): OperationConfirmPresenter {
        // Argument order differs from the method's own: the interactor factory comes first and the
        // view second.
        return OperationConfirmPresenterImpl(
            interactorFactory,
            view,
            operation,
            isNewslettersOnly
        )
    }

    /**
     * mailId is forwarded as given, together with the factory-wide string resolver.
     */
    override fun createPagerAttachPresenter(
        view: PagerAttachPresenter.View,
        mailId: String
    ): PagerAttachPresenter {
        return PagerAttachPresenterImpl(
            view, interactorFactory, mailId, stringResolver
        )
    }

    /**
     * Returns the quota-based implementation. createCloudSectionPresenterV2 returns
     * CloudSectionPresenterImpl for the same interface, so callers pick the variant by which
     * method they call.
     */
    override fun createCloudSectionPresenter(
        view: CloudSectionPresenter.View,
        context: Context
    ): CloudSectionPresenter {
        // Receives the data manager and analytics along with the shared interactor factory.
        return QuotaSectionPresenterImpl(interactorFactory, view, dataManager, analytics)
    }

    /**
     * Wires the presenter to an analytics delegate built for it alone.
     */
    override fun createTaxiPresenter(
        view: TaxiPresenter.TaxiView,
        contentProvider: MailMessageContentProvider
    ): TaxiPresenter {
        // A fresh delegate with its own TimeUtils.Time is created per presenter. It receives the
        // same content provider as the presenter, so both read one message source.
        val analytic = TaxiAnalyticDelegateImpl(
            TimeUtils.Time(),
            contentProvider,
            analytics
        )
        // The configuration repository itself is passed rather than a configuration read here,
        // unlike most methods in this factory.
        return TaxiPresenterImpl(
            view, configurationRepository, contentProvider, analytic, interactorFactory
        )
    }

    /**
     * Builds the scanner presenter around the scanner provider and the injected scanner navigator.
     */
    override fun createScannerFeaturePresenter(view: DynamicFeaturePresenter.View): ScannerFeaturePresenter {
        // dynamicFeatureRepository.scannerProvider is read at call time. Navigation goes through
        // the ScannerNavigator injected into this factory, not through
        // baseDynamicFeatureNavigator.
        return ScannerFeaturePresenterImpl(
            interactorFactory,
            view,
            dynamicFeatureRepository.scannerProvider,
            analytics,
            scannerFeatureNavigator
        )
    }

    /**
     * Follows the same shape as createTasksPortalOptionPresenter at the end of this class and
     * differs only in the implementation it builds.
     */
    override fun createCalendarPortalOptionPresenter(
        view: CalendarPortalOptionPresenter.View,
        portalPromoData: PortalPromoData
    ): CalendarPortalOptionPresenter {
        // portalPromoData is passed through untouched, after the interactor factory, view and
        // analytics.
        return CalendarPortalOptionPresenterImpl(
            interactorFactory,
            view,
            analytics,
            portalPromoData
        )
    }

    /**
     * Takes a loaded-listener instead of a view. The presenter gets only that listener and the
     * shared interactor factory.
     */
    override fun createFastReplyPresenter(listener: FastReplyPresenter.SmartReplyLoadedListener): FastReplyPresenter {
        return FastReplyPresenterImpl(listener, interactorFactory)
    }

    /**
     * Pass-through: the view and the shared interactor factory only.
     */
    override fun createPopularContactsPresenter(view: PopularContactsPresenter.View): PopularContactsPresenter {
        return PopularContactsPresenterImpl(view, interactorFactory)
    }

    /**
     * Pass-through: the view and the shared interactor factory only.
     */
    override fun createPaymentsSectionPresenter(view: PaymentsSectionPresenter.View): PaymentsSectionPresenter {
        return PaymentsSectionPresenterImpl(view, interactorFactory)
    }

    /**
     * The sending strategy is chosen by the caller and forwarded unchanged.
     */
    override fun createNewMailPresenter(
        view: NewMailPresenter.View,
        sendingMessageStrategy: SendingMessageStrategy
    ): NewMailPresenter {
        // Analytics is the last argument here, after the strategy.
        return NewMailPresenterImpl(
            interactorFactory, view, sendingMessageStrategy, analytics
        )
    }

    /**
     * Takes the largest set of collaborators in this factory, several of them read on the spot.
     */
    override fun createNewActionsPresenter(view: NewActionsPresenter.View): NewActionsPresenter {
        // Arguments are positional and must match the constructor's order. isPortalModeActive(),
        // configuration and dataManager.networkManager are each evaluated once, here. A later
        // change of portal mode is therefore not reflected in this presenter's flag.
        return NewActionsPresenterImpl(
            interactorFactory,
            featureSupportProvider,
            portalManager.isPortalModeActive(),
            view,
            analytics,
            dataManager,
            calendarFeature,
            notesFeature,
            configurationRepository.configuration,
            stringResolver,
            dataManager.networkManager,
            applicationContext
        )
    }

    /**
     * Pass-through: the shared interactor factory and the view.
     */
    override fun createAccountLabelPresenter(view: AccountLabelPresenter.View): AccountLabelPresenter {
        return AccountLabelPresenterImpl(interactorFactory, view)
    }

    /**
     * Unlike the quota variant above, this returns CloudSectionPresenterImpl and uses the caller's
     * context.
     */
    override fun createCloudSectionPresenterV2(
        view: CloudSectionPresenter.View,
        context: Context
    ): CloudSectionPresenter {
        // AppCloudInfoProvider is built from the context the caller passes, not from the
        // application context, so its lifetime follows that context.
        return CloudSectionPresenterImpl(
            interactorFactory,
            view,
            analytics,
            AppCloudInfoProvider(context),
            dataManager
        )
    }

    /**
     * contactInfo is forwarded unchanged after the view and the interactor factory.
     */
    override fun createContactCardPresenter(
        view: ContactCardPresenter.View,
        contactInfo: ContactInfo
    ): ContactCardPresenter {
        return ContactCardPresenterImpl(view, interactorFactory, contactInfo)
    }

    /**
     * Assembles the web feature presenter from two Hilt entry points resolved on each call.
     */
    override fun createGeckoViewFeaturePresenter(
        view: GeckoViewFeatureView
    ): GeckoViewFeaturePresenter {
        // The Hilt entry point is looked up again per call. Only its geckoManager() result reaches
        // the presenter.
        val geckoEntryPoint = EntryPointAccessors.fromApplication(applicationContext, GeckoEntryPoint::class.java)
        // Navigation uses baseDynamicFeatureNavigator, unlike the scanner presenter. Web view
        // error analytics come from AppModuleEntryPoint through the application context.
        return GeckoViewFeaturePresenterImpl(
            interactorFactory,
            view,
            dynamicFeatureRepository.geckoViewProvider,
            baseDynamicFeatureNavigator,
            geckoEntryPoint.geckoManager(),
            AppModuleEntryPoint.webViewErrorAnalyticsFrom(applicationContext)
        )
    }

    /**
     * Shares its parameter list with createImageAttachPresenter and createAttachPresenter.
     */
    override fun createUnknownAttachPresenter(
        view: UnknownAttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder,
        folderId: Long
    ): UnknownAttachPresenter {
        // The interactor is built for this single attachment from attachHolder.attach, the sender,
        // mailId and folderId. For example, folderId 7 creates an interactor for the attachment in
        // folder 7. It uses the generic createAttachInteractor, just as createAttachPresenter
        // does.
        return UnknownAttachPresenterImpl(
            view,
            interactorFactory.createAttachInteractor(attachHolder.attach, from, mailId, folderId),
            analytics,
            mailId,
            from,
            attachHolder,
            connectionStateProvider,
            configurationRepository,
            stringResolver
        )
    }

    /**
     * Precondition: the activity must still exist. Once it has been collected, get() returns null
     * and the !! throws NullPointerException.
     */
    override fun createAttachesPreviewListPlatePresenter(): AttachesPreviewListPlatePresenter {
        // This is the only presenter built here that gets the activity itself, wrapped in
        // AttachNavigatorImpl. The configuration and data manager arrive alongside it.
        return AttachesPreviewListPlatePresenterImpl(
            interactorFactory,
            AttachNavigatorImpl(activityReference.get()!!),
            analytics,
            configurationRepository.configuration,
            dataManager
        )
    }

    /**
     * The selection listener is forwarded unchanged.
     */
    override fun createAccountChooserPresenter(
        view: AccountChooserPresenter.View,
        accountsSelectionListener: AccountSelectionListener
    ): AccountChooserPresenter {
        // Argument order: view, listener, then interactor factory.
        return AccountChooserPresenterImpl(view, accountsSelectionListener, interactorFactory)
    }

    /**
     * Builds a presenter fixed to a single filter of a single account.
     */
    override fun createEditFilterPresenter(
        view: EditFilterPresenter.View,
        account: String,
        filterId: String
    ): EditFilterPresenter {
        // The interactor is bound to this account and filterId at creation, so editing another
        // filter needs a new presenter. The folder-name provider comes before the string resolver
        // here, the reverse of NewFilterPresenterImpl.
        return EditFilterPresenterImpl(
            view,
            interactorFactory.createEditFilterInteractor(account, filterId),
            mailboxFolderNameProvider,
            stringResolver
        )
    }

    /**
     * The new-filter interactor depends only on the account, because no filter exists yet.
     */
    override fun createNewFilterPresenter(
        view: NewFilterPresenter.View,
        account: String
    ): NewFilterPresenter {
        // The string resolver precedes the folder-name provider in this constructor.
        return NewFilterPresenterImpl(
            view,
            interactorFactory.createNewFilterInteractor(account),
            stringResolver,
            mailboxFolderNameProvider
        )
    }

    /**
     * Combines a url, a URI provider and an image loader picked for the current account.
     */
    override fun createImageViewerPresenter(
        view: ImageViewerPresenter.View,
        uriProvider: ImageViewerPresenter.UriProvider,
        url: String
    ): ImageViewerPresenter {
        // The ImageLoaderRepository is found through Locator with the application context. Its
        // loader is chosen for dataManager.activeLogin as it stands now, and the presenter keeps
        // that loader even if the active account changes later.
        return ImageViewerPresenterImpl(
            url,
            Locator.locate(applicationContext, ImageLoaderRepository::class.java)
                .getImageLoader(dataManager.activeLogin),
            view,
            uriProvider,
            interactorFactory
        )
    }

    /**
     * Pass-through: the view, analytics and the shared interactor factory.
     */
    override fun createMarusiaPresenter(view: MarusiaPresenter.View): MarusiaPresenter {
        return MarusiaPresenterImpl(view, analytics, interactorFactory)
    }

    /**
     * Pass-through: the view and the shared interactor factory.
     */
    override fun createUserProfilePresenter(view: UserProfilePresenter.View): UserProfilePresenter {
        return UserProfilePresenterImpl(view, interactorFactory)
    }

    /**
     * Builds the address book presenter over an address-book-specific wrapper of the shared
     * factory.
     */
    override fun createAddressBookPresenter(
        view: AddressBookPresenter.View,
        delegate: AddressBookPresenter.PermissionsDelegate
    ): AddressBookPresenter {
        // This local val shadows the property of the same name. this.interactorFactory is the
        // shared factory being wrapped, and the presenter receives only the wrapper.
        val interactorFactory = AddressBookInteractorFactoryImpl(this.interactorFactory)
        // The Portal feature provider must return a CalendarFeature. A null or any other type
        // makes the as cast throw instead of producing a presenter.
        return AddressBookPresenterImpl(
            interactorFactory,
            view,
            delegate,
            Dial(applicationContext),
            analytics,
            configurationRepository.configuration,
            Portal.getFeatureProvider().getFeature(CalendarFeature::class.java) as CalendarFeature
        )
    }

    /**
     * Identical to createAddressBookPresenter except for the interactor factory wrapper.
     */
    override fun createAddressBookPresenterV2(
        view: AddressBookPresenter.View,
        delegate: AddressBookPresenter.PermissionsDelegate
    ): AddressBookPresenter {
        // Wraps the shared factory in SelectPhoneInteractorFactoryImpl instead of
        // AddressBookInteractorFactoryImpl. This is the only difference between the two variants.
        val interactorFactory = SelectPhoneInteractorFactoryImpl(this.interactorFactory);
        // Same arguments and the same CalendarFeature cast as the first variant, so the same
        // throwing case applies.
        return AddressBookPresenterImpl(
            interactorFactory,
            view,
            delegate,
            Dial(applicationContext),
            analytics,
            configurationRepository.configuration,
            Portal.getFeatureProvider().getFeature(CalendarFeature::class.java) as CalendarFeature
        )
    }

    /**
     * Pass-through: the view and the shared interactor factory.
     */
    override fun createSmartSortPresenter(view: SmartSortPresenter.View): SmartSortPresenter {
        return SmartSortPresenterImpl(view, interactorFactory)
    }

    /**
     * Builds the bottom bar presenter from the portal and bottom bar managers.
     */
    override fun createBottomAppBarPresenter(view: BottomAppBarPresenter.View): BottomAppBarPresenter {
        // Receives portalManager itself rather than a portal-mode flag read here. The
        // configuration, however, is read once at this point.
        return BottomAppBarPresenterImpl(
            interactorFactory,
            portalManager,
            bottomBarManager,
            view,
            configurationRepository.configuration
        )
    }

    /**
     * Pass-through: the interactor factory, the view and analytics.
     */
    override fun createPortalOptionPresenter(view: PortalOptionPresenter.View): PortalOptionPresenter {
        return PortalOptionPresenterImpl(interactorFactory, view, analytics)
    }

    /**
     * Builds the ads presenter with the application context rather than an activity context.
     */
    override fun createMyTargetAdsPresenter(view: MyTargetAdsPresenter.View): MyTargetAdsPresenter {
        return MyTargetAdsPresenterImpl(interactorFactory, view, applicationContext)
    }

    /**
     * Builds the accounts popup from the data manager, the listener and popup settings.
     */
    override fun createAccountsPopupPresenter(
        view: AccountsPopupPresenter.View,
        accountsSelectionListener: AccountSelectionListener
    ): AccountsPopupPresenter {
        // Only the accountsPopupConfig part of the current configuration is handed over.
        return AccountsPopupPresenterImpl(
            interactorFactory,
            view,
            dataManager,
            accountsSelectionListener,
            configurationRepository.configuration.accountsPopupConfig,
            analytics
        )
    }

    /**
     * slot reaches the presenter unchanged, so slot 2 from the caller arrives as 2.
     */
    override fun createAllAppsPromoPresenter(view: AllAppsPromoPresenter.View, slot: Int): AllAppsPromoPresenter {
        return AllAppsPromoPresenterImpl(view, slot, interactorFactory)
    }

    /**
     * Passes the configuration repository whole rather than a configuration value.
     */
    override fun createFoldersSettingsPresenter(view: FoldersSettingsPresenter.View): FoldersSettingsPresenter {
        return FoldersSettingsPresenterImpl(interactorFactory, view, analytics, configurationRepository)
    }

    /**
     * Builds the presenter from the personal data interactor and the license agreement settings.
     */
    override fun createPersonalDataProcessingPresenter(view: PersonalDataProcessingPresenter.View): PersonalDataProcessingPresenter {
        // The interactor comes from getPersonalDataProcessingInteractor on the shared factory. The
        // license agreement repository and string resolver follow it.
        return PersonalDataProcessingPresenterImpl(
            view,
            interactorFactory.getPersonalDataProcessingInteractor(),
            licenseAgreementConfigRepository,
            stringResolver
        )
    }

    /**
     * errorDelegate is the first parameter here but the third constructor argument. The router is
     * the one injected into this factory.
     */
    override fun createMailPortalPresenter(
        errorDelegate: AccessibilityErrorDelegate,
        view: MailPortalPresenter.View
    ): MailPortalPresenter =
        MailPortalPresenterImpl(interactorFactory, view, errorDelegate, router)

    /**
     * Builds a presenter that views one filter of one account.
     */
    override fun createViewFilterPresenter(
        view: ViewFilterPresenter.View,
        account: String,
        filterId: String
    ): ViewFilterPresenter {
        // The interactor is fixed to this account and filterId when the presenter is created.
        return ViewFilterPresenterImpl(
            view,
            interactorFactory.createViewFilterInteractor(account, filterId),
            stringResolver
        )
    }

    /**
     * Builds the new-email popup from much the same set of collaborators as
     * createNewActionsPresenter.
     */
    override fun createNewEmailPopupPresenter(view: NewEmailPopupPresenter.View): NewEmailPopupPresenter {
        // The portal mode flag and configuration are captured at creation, as in
        // createNewActionsPresenter. The argument set differs from it: there is no notes feature,
        // string resolver or context, and the order is different.
        return NewEmailPopupPresenterImpl(
            interactorFactory,
            view,
            analytics,
            dataManager,
            configurationRepository.configuration,
            featureSupportProvider,
            portalManager.isPortalModeActive(),
            calendarFeature,
            dataManager.networkManager
        )
    }

    /**
     * Builds the section presenter from the view and the shared interactor factory.
     */
    override fun createVkSectionPresenter(
        view: VkSectionPresenter.View,
        context: Context
    ): VkSectionPresenter {
        // Argument order: interactor factory first, then the view.
        return VkSectionPresenterImpl(interactorFactory, view)
    }

    /**
     * Shares its parameter list with the other two attachment methods.
     */
    override fun createImageAttachPresenter(
        view: ImageAttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder,
        folderId: Long
    ): ImageAttachPresenter {
        // This is the only attachment presenter that uses createImageAttachInteractor. All other
        // arguments match the unknown and base attachment presenters in the same order.
        return ImageAttachPresenterImpl(
            view,
            interactorFactory.createImageAttachInteractor(attachHolder.attach, from, mailId, folderId),
            analytics,
            mailId,
            from,
            attachHolder,
            connectionStateProvider,
            configurationRepository,
            stringResolver
        )
    }

    /**
     * Builds the plain attachment presenter with the same arguments as the unknown-attachment
     * variant.
     */
    override fun createAttachPresenter(
        view: AttachPresenter.View,
        mailId: String,
        mailAccount: String,
        from: String,
        mailContainsEmptyAttach: Boolean,
        attachHolder: AttachHolder,
        folderId: Long
    ): AttachPresenter {
        // Returns a BaseAttachPresenter typed as AttachPresenter, with the same generic attachment
        // interactor as createUnknownAttachPresenter.
        return BaseAttachPresenter(
            view,
            interactorFactory.createAttachInteractor(attachHolder.attach, from, mailId, folderId),
            analytics,
            mailId,
            from,
            attachHolder,
            connectionStateProvider,
            configurationRepository,
            stringResolver
        )
    }

    /**
     * Mirrors createCalendarPortalOptionPresenter with the same parameters.
     */
    override fun createTasksPortalOptionPresenter(
        view: TasksPortalOptionPresenter.View,
        portalPromoData: PortalPromoData
    ): TasksPortalOptionPresenter {
        // portalPromoData is forwarded unchanged, after the interactor factory, view and
        // analytics.
        return TasksPortalOptionPresenterImpl(interactorFactory, view, analytics, portalPromoData)
    }
}
