/*
 * Builds each PromoSheetProvider on demand from the constructor-injected dependencies, handing
 * each provider the whole Configuration or only the sub-config it uses. Every call creates a new
 * provider instance, so separate calls share state only through common collaborators such as
 * dataManager, config and the preference providers. Values taken from the active account, such as
 * the mailbox login and the account type, are read when the method runs, so a provider built after
 * an account switch sees the new account.
 */
package ru.pelraro.ui.promosheet

import android.accounts.Account
import android.content.Context

import kotlinx.coroutines.CoroutineScope

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.AccountType
import ru.pelraro.config.Configuration
import ru.pelraro.kaspersky.KasperskyInteractor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.security.checkup.SecurityCheckupInteractor
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.ui.auth.universal.vkidbindpromo.UserRegisteredByVKIDPromoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.SocialBindInfoProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.newpromo.provider.EmailBinderNewPromosProvider
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.oldpromo.provider.EmailBinderOldPromosProvider
import ru.pelraro.ui.dialogs.metathreadpromo.MetaThreadsPromoSheetProvider
import ru.pelraro.ui.fragments.settings.smartsort.SmartSortManager
import ru.pelraro.ui.multiaccpromo.MultiAccPromoSheetProvider
import ru.pelraro.ui.promosheet.bgpermission.BackgroundPermissionPromoSheetProvider
import ru.pelraro.ui.promosheet.childmail.ChildRegPromoSheetProvider
import ru.pelraro.ui.promosheet.marusia.MarusiaPromoSheetProvider
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoPreferenceStorage
import ru.pelraro.ui.promosheet.omicronpromo.OmicronPromoSheetProvider
import ru.pelraro.ui.promosheet.subscriptions.SubscriptionsPromoSheetPrefs
import ru.pelraro.ui.promosheet.subscriptions.SubscriptionsPromoSheetProvider
import ru.pelraro.ui.promosheet.verification.VerificationPromoSheetProvider
import ru.pelraro.ui.promosheet.webauthn.WebAuthNPromoProvider
import ru.pelraro.ui.promosheet.widget.CalendarWidgetPromoSheetProvider
import ru.pelraro.ui.promosheet.xmailmigration.XmailMigrationPromoSheetProvider
import ru.pelraro.util.analytics.interactor_analytics.InteractorAnalyticsProvider
import ru.pelraro.util.feature.MailFeatureProvider
import ru.pelraro.util.shared_prefs.SharedPreferencesProvider
import ru.pelraro.util.vk_account.VkAccountProvider
import ru.pelraro.utils.TimeProvider

/**
 * timeProvider reaches only the background-permission provider, and smartSortManager only the
 * meta-threads provider; socialBindInfoProvider goes to the VK ID provider and to both
 * email-binder providers.
 */
class PromoSheetProviderFactoryImpl(
    private val config: Configuration,
    private val dataManager: DataManager,
    private val accountManagerWrapper: AccountManagerWrapper,
    private val smartSortManager: SmartSortManager,
    private val appContext: Context,
    private val kasperskyInteractor: KasperskyInteractor,
    private val vkAccountProvider: VkAccountProvider,
    private val mailFeatureProvider: MailFeatureProvider,
    private val sharedPreferencesProvider: SharedPreferencesProvider,
    private val analyticsProvider: InteractorAnalyticsProvider,
    private val mailAppAnalytics: MailAppAnalytics,
    private val csatInteractor: CsatInteractor,
    private val securityCheckupInteractor: SecurityCheckupInteractor,
    private val socialBindInfoProvider: SocialBindInfoProvider,
    private val timeProvider: TimeProvider
) : PromoSheetProviderFactory {

    // User type stored for the active account in the system account manager
    private val accountType: AccountType
        get() = AccountType.from(
            accountManagerWrapper.getUserData(
                Account(dataManager.activeLogin, "com.my.mail"),
                "account_key_user_type"
            )
        )

    /**
     * Gets the whole configuration rather than a sub-config.
     */
    override fun marusiaProvider(): PromoSheetProvider =
        MarusiaPromoSheetProvider(
            appContext = appContext,
            config = config
        )

    /**
     * Of the configuration, only the omicron promo list is passed, together with dataManager and
     * the account manager wrapper.
     */
    override fun verificationProvider(): PromoSheetProvider =
        VerificationPromoSheetProvider(
            appContext = appContext,
            omicronPromoList = config.omicronPromoList,
            analytics = mailAppAnalytics,
            dataManager = dataManager,
            accountManagerWrapper = accountManagerWrapper,
        )

    /**
     * Unlike verificationProvider, this one receives the whole configuration and not just the
     * omicron promo list.
     */
    override fun omicronProvider(): PromoSheetProvider =
        OmicronPromoSheetProvider(
            appContext = appContext,
            config = config,
            analytics = mailAppAnalytics
        )

    override fun npcProvider(): PromoSheetProvider =
        NpcPromoSheetProvider(
            appContext = appContext,
            npcPromoConfig = config.npcPromoConfig,
            dataManager = dataManager,
            accountManagerWrapper = accountManagerWrapper,
        )

    /**
     * A new OmicronPromoPreferenceStorage over the application context is created on every call
     * instead of one instance being shared.
     */
    override fun vkIdBindPromoProvider(): PromoSheetProvider =
        UserRegisteredByVKIDPromoProvider(
            config = config,
            bindInfoProvider = socialBindInfoProvider,
            dataManager = dataManager,
            omicronPromoStorage = OmicronPromoPreferenceStorage(appContext),
            context = appContext,
        )

    /**
     * Needs only the interactor, which holds both the availability check and the shown mark.
     */
    override fun securityCheckupProvider(): PromoSheetProvider =
        SecurityCheckupPromoSheetProvider(securityCheckupInteractor)

    /**
     * The surveys-disabled flag is read from the configuration at the moment this method is
     * called.
     */
    override fun csatFeedbackProvider(): PromoSheetProvider =
        CsatFeedbackSheetProvider(
            csatInteractor = csatInteractor,
            surveyDisabled = config.surveysDisabled
        )

    /**
     * The prefs object is built with the login of the current mailbox profile, read at call time.
     */
    override fun subscriptionsProvider(): PromoSheetProvider =
        SubscriptionsPromoSheetProvider(
            config.subscriptionsPromoSheetConfig,
            SubscriptionsPromoSheetPrefs(appContext, dataManager.mailboxContext.profile.login)
        )

    /**
     * The only provider that receives timeProvider.
     */
    override fun backgroundPermissionProvider(): PromoSheetProvider =
        BackgroundPermissionPromoSheetProvider(
            context = appContext,
            timeProvider = timeProvider,
            analytics = mailAppAnalytics,
            configuration = config
        )

    override fun metaThreadsProvider(): PromoSheetProvider =
        MetaThreadsPromoSheetProvider(
            config = config,
            dataManager = dataManager,
            smartSortManager = smartSortManager,
            appContext = appContext
        )

    /**
     * The accountType getter reads the active login's user type from the system account manager on
     * each access, so the value matches the account active when this method runs.
     */
    override fun childRegProvider(): PromoSheetProvider =
        ChildRegPromoSheetProvider(
            context = appContext,
            analytics = mailAppAnalytics,
            dataManager = dataManager,
            config = config.parentalControlConfig,
            accountType = accountType
        )

    /**
     * The caller's scope is passed on unchanged. The old and new email-binder providers receive
     * the same set of dependencies and differ only in the class that is built.
     */
    override fun emailBinderOldPromosProvider(coroutineScope: CoroutineScope): PromoSheetProvider =
        EmailBinderOldPromosProvider(
            coroutineScope = coroutineScope,
            socialBindInfoProvider = socialBindInfoProvider,
            promoConfig = config.vkIdBindEmailPromoConfig,
            mailFeatureProvider = mailFeatureProvider,
            sharedPreferencesProvider = sharedPreferencesProvider,
            mailAppAnalytics = mailAppAnalytics,
            vkAccountProvider = vkAccountProvider,
            analyticsProvider = analyticsProvider,
            dataManager = dataManager
        )

    /**
     * Gets the whole configuration and analytics, with the application context.
     */
    override fun calendarWidgetProvider(): PromoSheetProvider =
        CalendarWidgetPromoSheetProvider(
            context = appContext,
            config = config,
            analytics = mailAppAnalytics
        )

    override fun multiAccProvider(): PromoSheetProvider =
        MultiAccPromoSheetProvider(
            appContext = appContext,
            config = config,
            dataManager = dataManager
        )

    /**
     * Only the interactor and the Kaspersky sub-config are passed.
     */
    override fun kasperskyProvider(): PromoSheetProvider =
        KasperskyPromoSheetProvider(
            kasperskyInteractor = kasperskyInteractor,
            kasperskyConfig = config.kasperskyConfig
        )

    override fun webAuthNProvider(): PromoSheetProvider =
        WebAuthNPromoProvider(
            appContext = appContext,
            config = config,
            dataManager = dataManager
        )

    /**
     * Same arguments as emailBinderOldPromosProvider, in a different order, built into the newer
     * implementation.
     */
    override fun emailBinderNewPromosProvider(coroutineScope: CoroutineScope): PromoSheetProvider =
        EmailBinderNewPromosProvider(
            coroutineScope = coroutineScope,
            promoConfig = config.vkIdBindEmailPromoConfig,
            mailAppAnalytics = mailAppAnalytics,
            dataManager = dataManager,
            mailFeatureProvider = mailFeatureProvider,
            sharedPreferencesProvider = sharedPreferencesProvider,
            vkAccountProvider = vkAccountProvider,
            socialBindInfoProvider = socialBindInfoProvider,
            analyticsProvider = analyticsProvider
        )

    /**
     * Receives the xmail plate config rather than the whole configuration.
     */
    override fun xmailMigrationProvider(): PromoSheetProvider =
        XmailMigrationPromoSheetProvider(
            context = appContext,
            analytics = mailAppAnalytics,
            dataManager = dataManager,
            config = config.xmailPlateConfig
        )
}
