/*
 * Builds the app's interactors from a fixed set of injected managers and repositories, and routes
 * every construction except the birthdays one through the shared InteractorObtainer. Each method
 * passes obtainer the implementation class, and sometimes a string key, plus a lambda that builds
 * the instance from this factory's fields and the call's arguments. Where one class must exist in
 * several variants, the key keeps them apart: filter id, mail id, attachment key, caller key or a
 * constant from the companion object. Interactors that run background work get an IoExecutor built
 * from the same accessor and dataManager. The items-list interactors are built by
 * ItemsListInteractorCreator, and the birthdays interactor by SystemAddressBookInteractorFactory.
 */
package ru.pelraro.interactor

import android.content.ContentResolver

import com.google.android.play.core.splitinstall.SplitInstallManager

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.attachments.AddAttachmentsInteractor
import ru.pelraro.attachments.AddAttachmentsInteractorImpl
import ru.pelraro.attachments.CloudAttachmentsInteractor
import ru.pelraro.attachments.CloudAttachmentsInteractorImpl
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.deeplink.DeeplinkInteractor
import ru.pelraro.dynamicfeature.DynamicFeatureRepository
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractor
import ru.pelraro.dynamicfeature.installer.DynamicFeatureInteractorImpl
import ru.pelraro.error_resolver.CoroutineExecutor
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.EditOperation
import ru.pelraro.logic.folders.interactor.FolderItemsInteractor
import ru.pelraro.logic.folders.interactor.FolderItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.LoadItemsInteractor
import ru.pelraro.logic.folders.interactor.LoadItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractor
import ru.pelraro.logic.folders.interactor.MailItemActionsInteractorImpl
import ru.pelraro.logic.folders.interactor.SearchItemsInteractor
import ru.pelraro.logic.folders.interactor.SearchItemsInteractorImpl
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractor
import ru.pelraro.logic.folders.interactor.ThreadItemsInteractorImpl
import ru.pelraro.logic.kaspersky.AttachStatusManager
import ru.pelraro.logic.mytarget.MyTargetAdsManager
import ru.pelraro.logic.mytarget.MyTargetAdsManagerImpl
import ru.pelraro.logic.paymentcenter.PaymentCenterManager
import ru.pelraro.logic.profile.UserProfileManager
import ru.pelraro.logic.universallink.UniversalLinkManager
import ru.pelraro.logic.unpaidbills.UnpaidBillsInfoProvider
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.marusia.MarusiaInteractor
import ru.pelraro.marusia.MarusiaInteractorImpl
import ru.pelraro.permissions.PermissionManager
import ru.pelraro.portal.Features
import ru.pelraro.portal.PortalManager
import ru.pelraro.portal.features.LoadFileInfoFeature
import ru.pelraro.system.addressbook.dependency.SystemAddressBookInteractorFactory
import ru.pelraro.system.addressbook.domain.interactor.SystemContactsBirthdaysInteractor
import ru.pelraro.ui.addressbook.base.LastSeenManager
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractor
import ru.pelraro.ui.addressbook.interactor.AddressBookInteractorImpl
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractor
import ru.pelraro.ui.addressbook.interactor.ContactInfoInteractorImpl
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractor
import ru.pelraro.ui.addressbook.interactor.PopularContactsInteractorImpl
import ru.pelraro.ui.addressbook.interactor.SelectPhoneInteractorImpl
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.apps.promo.AllAppsPromoInteractor
import ru.pelraro.ui.apps.promo.AllAppsPromoInteractorImpl
import ru.pelraro.ui.attachmentsgallery.AttachInteractor
import ru.pelraro.ui.attachmentsgallery.BaseAttachInteractor
import ru.pelraro.ui.attachmentsgallery.ImageAttachInteractor
import ru.pelraro.ui.attachmentsgallery.ImageAttachInteractorImpl
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractor
import ru.pelraro.ui.attachmentsgallery.PagerAttachmentInteractorImpl
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractor
import ru.pelraro.ui.cloud.interactor.CloudSectionInteractorImpl
import ru.pelraro.ui.cloud.interactor.QuotaSectionInteractorImpl
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractor
import ru.pelraro.ui.folder.settings.interactor.FoldersSettingsInteractorImpl
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.LoadMessageContentInteractorImpl
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractor
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyInteractorImpl
import ru.pelraro.ui.fragments.mailbox.filter.MailboxFolderNameProvider
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.editfilter.EditFilterInteractorImpl
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.filter.newfilter.NewFilterInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractor
import ru.pelraro.ui.fragments.mailbox.plates.PaymentMetaInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractor
import ru.pelraro.ui.fragments.mailbox.plates.taxi.TaxiInteractorImpl
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterInteractor
import ru.pelraro.ui.fragments.mailbox.viewfilter.ViewFilterInteractorImpl
import ru.pelraro.ui.fragments.settings.UserProfileInteractor
import ru.pelraro.ui.fragments.settings.UserProfileInteractorImpl
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingInteractor
import ru.pelraro.ui.fragments.settings.personaldata.processing.PersonalDataProcessingInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractor
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortLocalStorage
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractor
import ru.pelraro.ui.paymentsection.PaymentsSectionInteractorImpl
import ru.pelraro.ui.photos.ImageViewerInteractor
import ru.pelraro.ui.photos.ImageViewerInteractorImpl
import ru.pelraro.ui.portal.interactor.MailPortalInteractor
import ru.pelraro.ui.portal.interactor.MailPortalInteractorImpl
import ru.pelraro.ui.portal.promo.PortalPromoData
import ru.pelraro.ui.portal.promo.PortalSectionInteractor
import ru.pelraro.ui.portal.promo.PortalSectionInteractorImpl
import ru.pelraro.ui.presentation.OperationConfirmInteractor
import ru.pelraro.ui.presentation.OperationConfirmInteractorImpl
import ru.pelraro.ui.vk.interactor.VkSectionInteractor
import ru.pelraro.ui.vk.interactor.VkSectionInteractorImpl
import ru.pelraro.ui.webview.AttachmentsInteractor
import ru.pelraro.ui.webview.AttachmentsInteractorImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.log.Logger

/**
 * Every constructor parameter is stored as a private field and read only inside the construction
 * lambdas, or by the executor getter. The methods therefore depend on these collaborators being
 * usable whenever obtainer invokes a lambda, not only when the factory is created.
 */
class InteractorFactoryImpl(
    private val obtainer: InteractorObtainer,
    private val accessor: InteractorAccessor,
    private val dataManager: DataManager,
    private val configuration: Configuration,
    private val featureSupportProvider: FeatureSupportProvider,
    private val analytics: MailAppAnalytics,
    private val unpaidBillsInfoProvider: UnpaidBillsInfoProvider,
    private val dynamicFeatureRepository: DynamicFeatureRepository,
    private val splitInstallManager: SplitInstallManager,
    private val paymentCenterManager: PaymentCenterManager,
    private val contentResolver: ContentResolver,
    private val accountManager: AccountManagerWrapper,
    private val myTargetAdsManager: MyTargetAdsManager,
    private val directoryRepository: DirectoryRepository,
    private val permissionManager: PermissionManager,
    private val portalManager: PortalManager,
    private val lastSeenManager: LastSeenManager,
    private val smartSortLocalStorage: SmartSortLocalStorage,
    private val smartSortManager: SmartSortManager,
    private val deeplinkInteractor: DeeplinkInteractor,
    private val userProfileManager: UserProfileManager,
    private val licenseAgreementManager: LicenseAgreementManager,
    private val mailboxFolderNameProvider: MailboxFolderNameProvider,
    private val logger: Logger,
    private val imageLoaderRepository: ImageLoaderRepository,
    private val itemsListInteractorCreator: ItemsListInteractorCreator,
    private val universalLinkManager: UniversalLinkManager,
    private val attachStatusManager: AttachStatusManager,
    private val systemAddressBookInteractorFactory: SystemAddressBookInteractorFactory,
) : InteractorFactory {

    // Computed property with no backing field: every read calls createExecutor, so two interactors
    // built in separate lambdas never receive the same executor object. Within a single lambda,
    // each mention of executor also yields a new instance.
    private val executor: CoroutineExecutor
        get() = createExecutor()

    // Pairs the factory's accessor with its dataManager. Both are fixed for the factory's
    // lifetime, so every executor it builds is wired the same way.
    private fun createExecutor(): CoroutineExecutor = IoExecutor(accessor, dataManager)

    // Identifies an attachment interactor by mail and attachment properties
    private fun buildAttachKey(mailId: String, attachInfo: AttachInformation): String =
        mailId + "_" + attachInfo.fullName + "_" + attachInfo.contentLength + "_" + attachInfo.contentType

    // Keyed by CloudSectionInteractorImpl. createCloudSectionInteractor returns the same interface
    // but looks up QuotaSectionInteractorImpl, so the two methods go to separate obtainer entries.
    override fun getCloudSectionInteractor(): CloudSectionInteractor {
        return obtainer.get(CloudSectionInteractorImpl::class.java) {
            CloudSectionInteractorImpl(dataManager, accessor)
        }
    }

    // The lookup has no key, so this entry differs from the one getPopularContactsInteractor asks
    // for with POPULAR_CONTACTS_PROVIDER_KEY. dataManager.activeLogin is read when the lambda runs
    // and passed in as it stands at that moment.
    override fun getMostPriorityContactsInteractor(): MostPriorityContactsInteractor {
        return obtainer.get(MostPriorityContactsInteractorImpl::class.java) {
            MostPriorityContactsInteractorImpl(
                dataManager,
                dataManager.contactDataManager,
                executor,
                dataManager.activeLogin
            )
        }
    }

    // Needs only dataManager and accessor, with no executor, analytics or configuration.
    override fun createLoadMessageContentInteractor(): LoadMessageContentInteractor {
        return obtainer.get(LoadMessageContentInteractorImpl::class.java) {
            LoadMessageContentInteractorImpl(dataManager, accessor)
        }
    }

    // Receives its own IoExecutor from the executor getter, along with analytics, feature support
    // and configuration.
    override fun getVkSectionInteractor(): VkSectionInteractor {
        return obtainer.get(VkSectionInteractorImpl::class.java) {
            VkSectionInteractorImpl(dataManager, executor, analytics, featureSupportProvider, configuration)
        }
    }

    // portalManager is passed whole; no resolver or sub-object is extracted here.
    override fun getMarusiaInteractor(): MarusiaInteractor {
        return obtainer.get(MarusiaInteractorImpl::class.java) {
            MarusiaInteractorImpl(dataManager, portalManager)
        }
    }

    // Construction is left to itemsListInteractorCreator, so this factory supplies none of this
    // interactor's dependencies and only names the class for the lookup.
    override fun getThreadItemsInteractor(): ThreadItemsInteractor {
        return obtainer.get(ThreadItemsInteractorImpl::class.java) {
            itemsListInteractorCreator.createThreadItemsInteractor()
        }
    }

    // Returns the AddressBookInteractor interface but looks up and builds
    // SelectPhoneInteractorImpl. It shares no obtainer entry with createAddressBookInteractor,
    // which uses AddressBookInteractorImpl. Its contact data comes from
    // dataManager.contactDataManager.
    override fun getAddressBookInteractor(): AddressBookInteractor {
        return obtainer.get(SelectPhoneInteractorImpl::class.java) {
            SelectPhoneInteractorImpl(
                dataManager.contactDataManager,
                dataManager,
                featureSupportProvider,
                lastSeenManager,
                executor,
                configuration
            )
        }
    }

    // Same delegation pattern as getThreadItemsInteractor, using the creator's search variant.
    override fun getSearchItemsInteractor(): SearchItemsInteractor {
        return obtainer.get(SearchItemsInteractorImpl::class.java) {
            itemsListInteractorCreator.createSearchItemsInteractor()
        }
    }

    // Takes only dataManager.
    override fun getUnreadMessagesStateInteractor(): UnreadMessagesStateInteractor {
        return obtainer.get(UnreadMessagesStateInteractorImpl::class.java) {
            UnreadMessagesStateInteractorImpl(dataManager)
        }
    }

    // The nested obtainer.get runs only inside the outer lambda, when the popular-contacts
    // interactor itself is being built. It asks for MostPriorityContactsInteractorImpl under the
    // POPULAR key, so it does not hand back the keyless instance from
    // getMostPriorityContactsInteractor.
    override fun getPopularContactsInteractor(): PopularContactsInteractor {
        return obtainer.get(PopularContactsInteractorImpl::class.java) {
            PopularContactsInteractorImpl(
                obtainer.get(
                    MostPriorityContactsInteractorImpl::class.java,
                    POPULAR_CONTACTS_PROVIDER_KEY
                ) {
                    // Identical arguments to getMostPriorityContactsInteractor. The key alone
                    // decides which entry is used, and this lambda reads activeLogin and builds
                    // its own executor when it runs.
                    MostPriorityContactsInteractorImpl(
                        dataManager,
                        dataManager.contactDataManager,
                        executor,
                        dataManager.activeLogin
                    )
                },
                configuration.popularContactSectionConfig,
                analytics
            )
        }
    }

    // The same implementation class serves two features. DYNAMIC_SCANNER_FEATURE_UNIQUE_KEY keeps
    // this entry apart from the GeckoView one in createDynamicFeatureInteractor.
    override fun getDynamicFeatureInteractor(): DynamicFeatureInteractor {
        return obtainer.get(
            DynamicFeatureInteractorImpl::class.java,
            DYNAMIC_SCANNER_FEATURE_UNIQUE_KEY
        ) {
            // The scanner provider from dynamicFeatureRepository is what makes this instance
            // handle the scanner feature; splitInstallManager is shared with the GeckoView
            // variant.
            DynamicFeatureInteractorImpl(splitInstallManager, dynamicFeatureRepository.scannerProvider)
        }
    }

    // filterId acts both as the obtainer key and as a constructor argument. Different filters
    // therefore get different instances, while a repeated filterId maps back to the same entry.
    override fun createEditFilterInteractor(
        account: String,
        filterId: String
    ): EditFilterInteractor {
        // account is a constructor argument but is not part of the key passed to obtainer.
        return obtainer.get(EditFilterInteractorImpl::class.java, filterId) {
            EditFilterInteractorImpl(
                account,
                analytics,
                filterId,
                dataManager,
                executor,
                mailboxFolderNameProvider,
                logger
            )
        }
    }

    // Gets the injected myTargetAdsManager. createAllAppsPromoInteractor obtains its manager
    // another way.
    override fun getCrossPromoInteractor(): CrossPromoInteractor {
        return obtainer.get(CrossPromoInteractorImpl::class.java) {
            CrossPromoInteractorImpl(analytics, myTargetAdsManager, accessor)
        }
    }

    // Mirrors createEditFilterInteractor: the same constructor argument list and the same filterId
    // keying, but under ViewFilterInteractorImpl, so view and edit instances for one filter never
    // share an entry.
    override fun createViewFilterInteractor(account: String, filterId: String): ViewFilterInteractor {
        return obtainer.get(ViewFilterInteractorImpl::class.java, filterId) {
            ViewFilterInteractorImpl(
                account,
                analytics,
                filterId,
                dataManager,
                executor,
                mailboxFolderNameProvider,
                logger
            )
        }
    }

    // portalManager.serviceModeResolver() is called when the lambda runs, and its result is passed
    // in rather than portalManager itself.
    override fun getPaymentsSectionInteractor(): PaymentsSectionInteractor {
        return obtainer.get(PaymentsSectionInteractorImpl::class.java) {
            PaymentsSectionInteractorImpl(
                dataManager, featureSupportProvider, configuration,
                unpaidBillsInfoProvider,
                analytics, paymentCenterManager, portalManager.serviceModeResolver()
            )
        }
    }

    // imageUrl and imageLoader reach the interactor only as constructor arguments inside the
    // lambda. The lookup is by class alone, with no key.
    override fun createImageViewerInteractor(
        imageUrl: String,
        imageLoader: ImageLoader
    ): ImageViewerInteractor {
        return obtainer.get(ImageViewerInteractorImpl::class.java) {
            ImageViewerInteractorImpl(
                accessor, imageUrl, dataManager,
                directoryRepository, imageLoader, permissionManager
            )
        }
    }

    // Takes only dataManager and accessor.
    override fun getAttachmentsInteractor(): AttachmentsInteractor {
        return obtainer.get(AttachmentsInteractorImpl::class.java) {
            AttachmentsInteractorImpl(dataManager, accessor)
        }
    }

    // Returns the same interface as getAddressBookInteractor but builds AddressBookInteractorImpl
    // under its own class key. Its argument order differs from the SelectPhoneInteractorImpl call.
    override fun createAddressBookInteractor(): AddressBookInteractor {
        return obtainer.get(AddressBookInteractorImpl::class.java) {
            AddressBookInteractorImpl(
                dataManager, lastSeenManager, executor, dataManager.contactDataManager, configuration,
                featureSupportProvider
            )
        }
    }

    // The only method that skips obtainer. Each call goes straight to
    // systemAddressBookInteractorFactory.createBirthdaysInteractor, so any reuse across calls is
    // decided by that factory.
    override fun getSystemContactsBirthdaysInteractor(): SystemContactsBirthdaysInteractor {
        return systemAddressBookInteractorFactory.createBirthdaysInteractor()
    }

    // editOperation and isNewslettersOnly are handed to the constructor inside the lambda; the
    // lookup itself is by class only.
    override fun createOperationConfirmInteractor(
        editOperation: EditOperation,
        isNewslettersOnly: Boolean
    ): OperationConfirmInteractor {
        return obtainer.get(OperationConfirmInteractorImpl::class.java) {
            OperationConfirmInteractorImpl(
                dataManager,
                accessor,
                editOperation,
                isNewslettersOnly
            )
        }
    }

    // Takes accessor first, then dataManager, the reverse of the order most interactors here use.
    override fun createPaymentMetaInteractor(): PaymentMetaInteractor {
        return obtainer.get(PaymentMetaInteractorImpl::class.java) {
            PaymentMetaInteractorImpl(accessor, dataManager)
        }
    }

    // Same two dependencies and order as createPaymentMetaInteractor.
    override fun createTaxiInteractor(): TaxiInteractor {
        return obtainer.get(TaxiInteractorImpl::class.java) {
            TaxiInteractorImpl(accessor, dataManager)
        }
    }

    // Counterpart of getDynamicFeatureInteractor. DYNAMIC_GECKO_VIEW_FEATURE_UNIQUE_KEY gives a
    // second DynamicFeatureInteractorImpl entry, bound to the GeckoView provider.
    override fun createDynamicFeatureInteractor(): DynamicFeatureInteractor {
        return obtainer.get(
            DynamicFeatureInteractorImpl::class.java,
            DYNAMIC_GECKO_VIEW_FEATURE_UNIQUE_KEY
        ) {
            DynamicFeatureInteractorImpl(splitInstallManager, dynamicFeatureRepository.geckoViewProvider)
        }
    }

    // processContextChange is forwarded to itemsListInteractorCreator when the lambda runs; the
    // lookup key is the class alone.
    override fun createFolderItemsInteractor(processContextChange: Boolean): FolderItemsInteractor {
        return obtainer.get(FolderItemsInteractorImpl::class.java) {
            itemsListInteractorCreator.createFolderItemsInteractor(processContextChange)
        }
    }

    // contactInfo goes in last, after accountManager, an executor and configuration.
    override fun createContactInfoInteractor(contactInfo: ContactInfo): ContactInfoInteractor {
        return obtainer.get(ContactInfoInteractorImpl::class.java) {
            ContactInfoInteractorImpl(
                dataManager,
                dataManager.contactDataManager,
                featureSupportProvider,
                lastSeenManager,
                accountManager,
                executor,
                configuration,
                contactInfo
            )
        }
    }

    // Builds an IoExecutor directly in a local val that shadows the executor property. It is
    // constructed the same way the property getter builds one.
    override fun getNewMailInteractor(): NewMailInteractor {
        return obtainer.get(NewMailInteractorImpl::class.java) {
            val executor = IoExecutor(accessor, dataManager)
            NewMailInteractorImpl(
                dataManager,
                executor,
                featureSupportProvider,
                accessor,
                analytics
            )
        }
    }

    // The only interactor here that is given the ContentResolver.
    override fun getAddAttachmentsInteractor(): AddAttachmentsInteractor {
        return obtainer.get(AddAttachmentsInteractorImpl::class.java) {
            AddAttachmentsInteractorImpl(dataManager, contentResolver)
        }
    }

    // Keyed by mail and attachment properties, so each distinct attachment gets its own
    // BaseAttachInteractor. Reopening the same attachment produces the same key.
    override fun createAttachInteractor(
        attachInfo: AttachInformation,
        from: String,
        mailId: String,
        folderId: Long
    ): AttachInteractor {
        // For example, mailId 42 with fullName report.pdf, contentLength 1024 and contentType
        // application/pdf gives 42_report.pdf_1024_application/pdf. Two attachments of one mail
        // with equal name, length and type produce the same key.
        val key = buildAttachKey(mailId, attachInfo)
        return obtainer.get(BaseAttachInteractor::class.java, key) {
            // The Kaspersky config is read inside the lambda, so the flag reflects configuration
            // at construction time. It is not re-read on later lookups that return the stored
            // instance.
            val kasperskyConfig = configuration.kasperskyConfig
            // Any plate mode other than NONE counts as enabled. For example, attachSafetyPlate
            // NONE makes the passed flag false even when ATTACH is listed in safePlateScreens.
            val isPlateEnabled = kasperskyConfig.attachSafetyPlate != Configuration.AttachSafetyPlate.NONE
            // The ATTACH screen must appear in safePlateScreens. The plate is shown on this
            // interactor only when both this and isPlateEnabled are true.
            val isAttachScreen = kasperskyConfig.safePlateScreens.contains(Configuration.AttachSafetyScreen.ATTACH)
            BaseAttachInteractor(
                dataManager,
                permissionManager,
                attachInfo,
                from,
                mailId,
                directoryRepository,
                imageLoaderRepository,
                logger,
                accessor,
                folderId,
                attachStatusManager,
                isPlateEnabled && isAttachScreen,
                kasperskyConfig.safePlateExcludeFolders
            )
        }
    }

    // Same delegation to itemsListInteractorCreator as the thread and search lookups.
    override fun getLoadItemsInteractor(): LoadItemsInteractor {
        return obtainer.get(LoadItemsInteractorImpl::class.java) {
            itemsListInteractorCreator.createLoadItemsInteractor()
        }
    }

    // Mirrors createAttachInteractor, taking the same four arguments, but builds the image variant
    // without the Kaspersky plate flag or exclude-folder list.
    override fun createImageAttachInteractor(
        attachInfo: AttachInformation,
        from: String,
        mailId: String,
        folderId: Long
    ): ImageAttachInteractor {
        // Produces the same string createAttachInteractor would for this mail and attachment. It
        // is paired with a different class here, so base and image interactors occupy separate
        // entries.
        val key = buildAttachKey(mailId, attachInfo)
        // Unlike BaseAttachInteractor, this class receives an executor and places logger before
        // directoryRepository in its arguments.
        return obtainer.get(ImageAttachInteractorImpl::class.java, key) {
            ImageAttachInteractorImpl(
                dataManager,
                permissionManager,
                attachInfo,
                from,
                mailId,
                logger,
                executor,
                directoryRepository,
                imageLoaderRepository,
                accessor,
                folderId,
                attachStatusManager
            )
        }
    }

    // Built with licenseAgreementManager and its own executor alongside analytics.
    override fun getPersonalDataProcessingInteractor(): PersonalDataProcessingInteractor {
        return obtainer.get(PersonalDataProcessingInteractorImpl::class.java) {
            PersonalDataProcessingInteractorImpl(
                dataManager,
                licenseAgreementManager,
                executor,
                analytics
            )
        }
    }

    // Needs no executor; permissionManager and accountManager are passed through directly.
    override fun getUserProfileInteractor(): UserProfileInteractor {
        return obtainer.get(UserProfileInteractorImpl::class.java) {
            UserProfileInteractorImpl(
                userProfileManager,
                dataManager,
                permissionManager,
                accountManager
            )
        }
    }

    // The caller supplies interactorKey, so several portal sections can each hold a
    // PortalSectionInteractorImpl built from their own portalPromoData.
    override fun createPortalSectionInteractor(
        portalPromoData: PortalPromoData,
        interactorKey: String
    ): PortalSectionInteractor {
        // The key comes from interactorKey, not from any field of portalPromoData; callers decide
        // how sections are told apart.
        return obtainer.get(PortalSectionInteractorImpl::class.java, interactorKey) {
            PortalSectionInteractorImpl(
                dataManager,
                portalManager,
                featureSupportProvider,
                portalPromoData
            )
        }
    }

    // Combines dataManager with deeplinkInteractor and universalLinkManager.
    override fun getMailPortalInteractor(): MailPortalInteractor {
        return obtainer.get(MailPortalInteractorImpl::class.java) {
            MailPortalInteractorImpl(dataManager, deeplinkInteractor, universalLinkManager)
        }
    }

    // Returns the CloudSectionInteractor interface but builds QuotaSectionInteractorImpl, a
    // different class from the one getCloudSectionInteractor builds.
    override fun createCloudSectionInteractor(): CloudSectionInteractor {
        return obtainer.get(QuotaSectionInteractorImpl::class.java) {
            QuotaSectionInteractorImpl(dataManager, accessor)
        }
    }

    // Takes only dataManager and accessor.
    override fun getFoldersSettingsInteractor(): FoldersSettingsInteractor {
        return obtainer.get(FoldersSettingsInteractorImpl::class.java) {
            FoldersSettingsInteractorImpl(
                dataManager,
                accessor
            )
        }
    }

    // dataManager.mailboxContext.profile is read when the lambda runs and passed in as a
    // constructor argument.
    override fun getSmartSortInteractor(): SmartSortInteractor {
        return obtainer.get(SmartSortInteractorImpl::class.java) {
            SmartSortInteractorImpl(
                dataManager,
                smartSortManager,
                smartSortLocalStorage,
                executor,
                dataManager.mailboxContext.profile,
                analytics
            )
        }
    }

    // The only interactor built from a looked-up portal feature rather than from this factory's
    // fields.
    override fun getCloudAttachmentsInteractor(): CloudAttachmentsInteractor {
        return obtainer.get(CloudAttachmentsInteractorImpl::class.java) {
            // The cast targets a nullable type, so a null result from Features.findFeature reaches
            // the constructor as null.
            val feature = Features.findFeature(LoadFileInfoFeature::class.java) as LoadFileInfoFeature?
            CloudAttachmentsInteractorImpl(feature)
        }
    }

    // account is forwarded into the constructor. The lookup uses the class only, unlike the
    // filter-id-keyed edit and view filter interactors.
    override fun createNewFilterInteractor(account: String): NewFilterInteractor {
        return obtainer.get(NewFilterInteractorImpl::class.java) {
            NewFilterInteractorImpl(analytics, account, dataManager, executor, logger)
        }
    }

    // Takes only dataManager and accessor.
    override fun getLoadAccountsInteractor(): LoadAccountsInteractor {
        return obtainer.get(LoadAccountsInteractorImpl::class.java) {
            LoadAccountsInteractorImpl(dataManager, accessor)
        }
    }

    // slot reaches the interactor only through the lambda, and the lookup is by class alone.
    override fun createAllAppsPromoInteractor(slot: Int): AllAppsPromoInteractor {
        return obtainer.get(AllAppsPromoInteractorImpl::class.java) {
            // The ads manager comes from MyTargetAdsManagerImpl.from with the application context
            // held by dataManager, not from the constructor's myTargetAdsManager.
            val manager =
                MyTargetAdsManagerImpl.from(dataManager.applicationContext)
            AllAppsPromoInteractorImpl(manager, executor, slot)
        }
    }

    // Same dependency pair as the other accessor-backed interactors.
    override fun getFastReplyInteractor(): FastReplyInteractor {
        return obtainer.get(FastReplyInteractorImpl::class.java) {
            FastReplyInteractorImpl(dataManager, accessor)
        }
    }

    // mailId serves as both the obtainer key and a constructor argument, so each mail's attachment
    // pager gets its own entry.
    override fun createPagerAttachmentInteractor(mailId: String): PagerAttachmentInteractor {
        return obtainer.get(PagerAttachmentInteractorImpl::class.java, mailId) {
            PagerAttachmentInteractorImpl(
                dataManager,
                executor,
                mailId,
                permissionManager,
                logger,
                accessor
            )
        }
    }

    // Combines dataManager with accountManager.
    override fun getCurrentAccountStateInteractor(): CurrentAccountStateInteractor {
        return obtainer.get(CurrentAccountStateInteractorImpl::class.java) {
            CurrentAccountStateInteractorImpl(dataManager, accountManager)
        }
    }

    // The only dependency is analytics.
    override fun getMailItemActionsInteractor(): MailItemActionsInteractor {
        return obtainer.get(MailItemActionsInteractorImpl::class.java) {
            MailItemActionsInteractorImpl(analytics)
        }
    }

    // Key strings that let one implementation class hold more than one obtainer entry. Each is
    // used by a single method, and POPULAR is separate from the keyless lookup in
    // getMostPriorityContactsInteractor.
    private companion object {
        private const val POPULAR_CONTACTS_PROVIDER_KEY = "POPULAR"
        private const val DYNAMIC_SCANNER_FEATURE_UNIQUE_KEY = "Scanner"
        private const val DYNAMIC_GECKO_VIEW_FEATURE_UNIQUE_KEY = "GeckoView"
    }
}
