/*
 * Hilt module, installed in the view model component, that builds the interactor implementations
 * view models depend on. Most providers construct a fresh implementation from DataManager,
 * ConfigurationRepository, analytics and other injected services, often passing parts taken from
 * DataManager (its folders manager, mailbox context, repositories) next to or instead of
 * DataManager itself. Configuration is read through configurationRepository.configuration at the
 * moment a provider runs, so each instance gets the values current at its creation. Only
 * translateLetterInteractor is scoped; every other binding here is unscoped and yields a new
 * object per injection. Some providers consume bindings made in this same module, namely
 * PromoFactory and SecurityCheckupInteractor.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.SharedPreferences

import androidx.preference.PreferenceManager

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.scopes.ViewModelScoped

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.MailboxContextUtil
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.impl.FoldersRepository
import ru.pelraro.logic.helpers.HelpersRepository
import ru.pelraro.logic.helpers.LocalHelpersStorage
import ru.pelraro.logic.kaspersky.SafeAttachmentsDelegate
import ru.pelraro.logic.security.checkup.SecurityCheckupInteractor
import ru.pelraro.logic.security.checkup.SecurityCheckupInteractorImpl
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractor
import ru.pelraro.ui.auth.universal.logscollector.LoginLogsInteractorImpl
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractor
import ru.pelraro.ui.dialogs.spam.ConfirmMarkSpamInteractorImpl
import ru.pelraro.ui.folder.chooser.FolderChooserInteractor
import ru.pelraro.ui.folder.chooser.FolderChooserInteractorImpl
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractor
import ru.pelraro.ui.fragments.mailbox.DeleteAccountInteractorImpl
import ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.NoPlateInteractor
import ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeAttachInteractor
import ru.pelraro.ui.fragments.mailbox.attach.plate.gallery.SafeAttachInteractorImpl
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsInteractor
import ru.pelraro.ui.fragments.mailbox.coloredtags.ColoredTagsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.grouping.GroupingInteractor
import ru.pelraro.ui.fragments.mailbox.grouping.GroupingInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.HeaderInfoInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MarkOperationsInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MarkOperationsInteractorImpl
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageBodyInteractor
import ru.pelraro.ui.fragments.mailbox.mailview.interactor.MessageContentInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.bundlestorage.BundleStorageInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.edit.EditNewMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.DeveloperInfoCreator
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintInteractor
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintInteractorImpl
import ru.pelraro.ui.fragments.mailbox.newmail.sendershint.SendersHintStorageImpl
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractor
import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackInteractorImpl
import ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateInteractor
import ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateInteractorImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactory
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoFactoryImpl
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractor
import ru.pelraro.ui.fragments.mailbox.promoplate.PromoPlateInteractorImpl
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractorImpl
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.promosheet.PromoSheetProviderFactory
import ru.pelraro.ui.promosheet.PromoSheetProviderFactoryImpl
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractor
import ru.pelraro.ui.quickactions.folders.FoldersWatcherInteractorImpl
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractor
import ru.pelraro.ui.xmail.interactor.XmailSectionInteractorImpl
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.utils.TimeProvider

@Module
@InstallIn(ViewModelComponent::class)
internal object ViewModelModule {
    /**
     * Hands the implementation DataManager's deleteAccountRepository rather than DataManager
     * itself, together with the network manager and analytics; a new instance is built for every
     * injection.
     */
    @Provides
    fun deleteAccountInteractor(
        dataManager: DataManager,
        netmanager: NetworkManager,
        analyticsManager: MailAppAnalytics
    ): DeleteAccountInteractor {
        return DeleteAccountInteractorImpl(
            dataManager.deleteAccountRepository,
            netmanager,
            analyticsManager
        )
    }

    @Provides
    fun foldersWatcherInteractor(
        dataManager: DataManager
    ): FoldersWatcherInteractor {
        // The folders manager is passed alongside the DataManager it came from, so the
        // implementation gets both the whole data layer and its folders part directly.
        return FoldersWatcherInteractorImpl(dataManager, dataManager.foldersManager)
    }

    @Provides
    fun folderChooserInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics
    ): FolderChooserInteractor {
        return FolderChooserInteractorImpl(
            dataManager,
            dataManager.foldersManager,
            analytics
        )
    }

    /**
     * Uses the SharedPreferences binding from the graph, unlike mailCategoryFeedbackInteractor,
     * which fetches default preferences itself.
     */
    @Provides
    fun groupingInteractor(
        sharedPreferences: SharedPreferences,
        configurationRepository: ConfigurationRepository,
        dispatcher: CoroutineDispatcher
    ): GroupingInteractor {
        return GroupingInteractorImpl(sharedPreferences, configurationRepository, dispatcher)
    }

    /**
     * Passes the whole configuration object as read at this moment and builds a new
     * SendersHintStorageImpl on the application context for each injected interactor, so storage
     * instances are not shared between interactors.
     */
    @Provides
    fun sendersHintInteractor(
        @ApplicationContext context: Context,
        configurationRepository: ConfigurationRepository,
    ): SendersHintInteractor =
        SendersHintInteractorImpl(
            configurationRepository.configuration,
            SendersHintStorageImpl(context)
        )

    @Provides
    fun mailCategoryFeedbackInteractor(
        dataManager: DataManager,
        analytics: MailAppAnalytics,
        @ApplicationContext context: Context
    ): MailCategoryFeedbackInteractor {
        // The mailbox context is read once so account info and folder state are both derived from
        // the same context value, even if DataManager's value changes between the two calls.
        val mailboxContext = dataManager.mailboxContext
        // Preferences come from PreferenceManager's default preferences on the application
        // context, fetched here rather than taken from the injected SharedPreferences binding.
        return MailCategoryFeedbackInteractorImpl(
            dataManager, analytics,
            MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
            MailboxContextUtil.getFolderState(mailboxContext),
            PreferenceManager.getDefaultSharedPreferences(context.applicationContext)
        )
    }

    @Provides
    fun coloredTagsInteractor(
        @ApplicationContext context: Context,
        arbiter: RequestArbiter,
        dataManager : DataManager,
        dispatcher: CoroutineDispatcher
    ): ColoredTagsInteractor {
        // Receives the mailbox context read from DataManager at injection time as its own
        // argument, next to DataManager, the request arbiter and the dispatcher.
        return ColoredTagsInteractorImpl(
            context,
            dataManager.mailboxContext,
            arbiter,
            dataManager,
            dispatcher
        )
    }

    @Provides
    fun filledMailInteractor(
        dataManager: DataManager
    ): FilledMailInteractor {
        return FilledMailInteractorImpl(dataManager)
    }

    @Provides
    fun editNewMailInteractor(
        dataManager: DataManager
    ): EditNewMailInteractor {
        return EditNewMailInteractorImpl(dataManager)
    }

    @Provides
    fun bundleStorageInteractor(
        @ApplicationContext context: Context
    ): BundleStorageInteractor {
        // DirectoryRepository.from is called on every provision, and its result is the only
        // dependency of the storage interactor.
        return BundleStorageInteractorImpl(DirectoryRepository.from(context))
    }

    @Provides
    fun confirmMarkSpamInteractor(dataManager: DataManager): ConfirmMarkSpamInteractor {
        return ConfirmMarkSpamInteractorImpl(dataManager)
    }

    @Provides
    fun markOperationsInteractor(dataManager: DataManager): MarkOperationsInteractor {
        return MarkOperationsInteractorImpl(dataManager)
    }

    @Provides
    fun feedbackInteractor(
        dataManager: DataManager,
        developerInfoCreator: DeveloperInfoCreator
    ): FeedbackInteractor {
        return FeedbackInteractorImpl(dataManager, developerInfoCreator)
    }

    /**
     * The PromoFactory argument is resolved through promoFactory below; since that binding is
     * unscoped, each promo plate interactor gets its own factory.
     */
    @Provides
    fun promoPlateInteractor(promoFactory: PromoFactory): PromoPlateInteractor {
        return PromoPlateInteractorImpl(promoFactory)
    }

    @Provides
    fun promoFactory(
        kasperskyInteractor: KasperskyInteractor,
        configurationRepository: ConfigurationRepository
    ): PromoFactory {
        // The promo type is read from the Kaspersky part of the configuration when the factory is
        // built and handed over as a value, alongside the Kaspersky interactor.
        return PromoFactoryImpl(
            kasperskyInteractor,
            configurationRepository.configuration.kasperskyConfig.promoType
        )
    }

    @Provides
    fun relevantPlateInteractor(
        smartSortManager: SmartSortManager,
        dataManager: DataManager
    ): RelevantPlateInteractor {
        return RelevantPlateInteractorImpl(smartSortManager, dataManager)
    }

    @Provides
    fun loginLogsInteractor(@ApplicationContext context: Context, dataManager: DataManager): LoginLogsInteractor {
        return LoginLogsInteractorImpl(dataManager, context)
    }

    @Provides
    fun xmailSectionInteractor(
        dataManager: DataManager,
        accountManager: AccountManagerWrapper,
        analyticsManager: MailAppAnalytics
    ): XmailSectionInteractor {
        return XmailSectionInteractorImpl(dataManager, accountManager, analyticsManager)
    }

    @Provides
    fun safeAttachInteractor(
        configurationRepository: ConfigurationRepository,
        analyticsManager: MailAppAnalytics
    ): SafeAttachInteractor {
        val config = configurationRepository.configuration.kasperskyConfig
        // Picks the implementation from configuration: when READ is listed in safePlateScreens the
        // full interactor is built, otherwise NoPlateInteractor, which takes no configuration or
        // analytics. For example, a list holding only other screens, or an empty list, yields
        // NoPlateInteractor.
        return if (config.safePlateScreens.contains(Configuration.AttachSafetyScreen.READ)) {
            // The safe extensions are wrapped in a new SafeAttachmentsDelegate per interactor; the
            // plate setting, excluded folders and popup flag are passed as read from the config at
            // this moment.
            SafeAttachInteractorImpl(
                config.attachSafetyPlate,
                config.safePlateExcludeFolders,
                SafeAttachmentsDelegate(config.safeExtensions),
                config.popupEnabled,
                analyticsManager
            )
        } else {
            NoPlateInteractor()
        }
    }

    /**
     * Only the security checkup part of the configuration is passed. The constructor takes its
     * arguments in a different order than this function lists them, with dataManager last, so
     * edits must follow the constructor's positions; the injected CoroutineScope, named appScope
     * here, goes straight to the implementation.
     */
    @Provides
    fun securityCheckupInteractor(
        configurationRepository: ConfigurationRepository,
        dataManager: DataManager,
        appScope: CoroutineScope,
        helpersRepository: HelpersRepository,
        accountManager: AccountManagerWrapper,
        localHelpersStorage: LocalHelpersStorage
    ): SecurityCheckupInteractor = SecurityCheckupInteractorImpl(
        configurationRepository.configuration.securityCheckupConfig,
        appScope,
        helpersRepository,
        accountManager,
        localHelpersStorage,
        dataManager
    )

    @Provides
    fun foldersRepository(
        dataManager: DataManager
    ): FoldersRepository {
        // Returns the repository instance DataManager already holds instead of building one, so
        // every consumer of this binding shares DataManager's object.
        return dataManager.foldersRepository
    }

    // One per letter view: the menu's view model opens the section the translate view model shows.
    @Provides
    @ViewModelScoped
    fun translateLetterInteractor(
        viewModelScope: SharedViewModelScope,
        sharedAccessor: SharedAccessor,
        @ApplicationContext appContext: Context,
        dataManager: DataManager,
        analyticsManager: MailAppAnalytics,
        sharedPreferences: SharedPreferences,
        configurationRepository: ConfigurationRepository,
        dispatcher: CoroutineDispatcher,
        headerInfoInteractor: HeaderInfoInteractor,
        messageContentInteractor: MessageContentInteractor,
        messageBodyInteractor: MessageBodyInteractor,
    ): TranslateLetterInteractor {
        // Read once for the same reason as in mailCategoryFeedbackInteractor: account info and
        // folder state come from one context value.
        val mailboxContext = dataManager.mailboxContext
        // Arguments are positional and ordered for the constructor, not for this function: message
        // content comes before header info here. Because the binding is view model scoped, this
        // provider runs once per view model component, so account info and folder state are
        // computed once for it.
        return TranslateLetterInteractorImpl(
            viewModelScope,
            sharedAccessor,
            appContext,
            dataManager,
            analyticsManager,
            MailboxContextUtil.getAccountInfo(mailboxContext, dataManager),
            MailboxContextUtil.getFolderState(mailboxContext),
            sharedPreferences,
            configurationRepository,
            messageContentInteractor,
            headerInfoInteractor,
            messageBodyInteractor,
        )
    }

    /**
     * Takes the SecurityCheckupInteractor built by securityCheckupInteractor in this module, and
     * since that binding is unscoped, each factory gets a fresh checkup interactor. The whole
     * configuration is passed as read now; the constructor expects smartSortManager before
     * context, the reverse of the parameter list.
     */
    @Provides
    fun promoSheetProviderFactory(
        dataManager: DataManager,
        configurationRepository: ConfigurationRepository,
        accountManagerWrapper: AccountManagerWrapper,
        @ApplicationContext context: Context,
        smartSortManager: SmartSortManager,
        kasperskyInteractor: KasperskyInteractor,
        vkAccountProvider: VkAccountProvider,
        mailFeatureProvider: MailFeatureProvider,
        sharedPreferencesProvider: SharedPreferencesProvider,
        interactorAnalyticsProvider: InteractorAnalyticsProvider,
        mailAppAnalytics: MailAppAnalytics,
        csatInteractor: CsatInteractor,
        checkupInteractor: SecurityCheckupInteractor,
        socialBindInfoProvider: SocialBindInfoProvider,
        timeProvider: TimeProvider
    ): PromoSheetProviderFactory
    = PromoSheetProviderFactoryImpl(
        configurationRepository.configuration,
        dataManager,
        accountManagerWrapper,
        smartSortManager,
        context,
        kasperskyInteractor,
        vkAccountProvider,
        mailFeatureProvider,
        sharedPreferencesProvider,
        interactorAnalyticsProvider,
        mailAppAnalytics,
        csatInteractor,
        checkupInteractor,
        socialBindInfoProvider,
        timeProvider
    )
}
