/*
 * Builds the customer-satisfaction survey graph in the application component: the survey and
 * triggers repositories, the triggers and condition managers, history, analytics, the webview URL
 * constructor and the two interactors. Only SurveyInteractorImpl is scoped @Singleton. Every other
 * binding is unscoped, so each injection builds fresh objects: a CsatInteractorImpl gets its own
 * SurveyRepository and SurveyTriggersManagerImpl. Interface bindings delegate to the matching Impl
 * providers, so the interface and the Impl are built the same way. Configuration values and the
 * "always_show_survey" preference flag are read when each object is provided.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context
import android.content.SharedPreferences

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

import ru.pelraro.SurveyAnalytics
import ru.pelraro.SurveyInteractorImpl
import ru.pelraro.SurveyRepository
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.conditions.SurveyConditionManager
import ru.pelraro.config.Configuration
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.listeners.AnswerListener
import ru.pelraro.listeners.AnswerListenerProvider
import ru.pelraro.listeners.OnResultListenerProvider
import ru.pelraro.listeners.OnResultsListenerProviderImpl
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.markdown.parser.CompositeVariableParser
import ru.pelraro.march.internal.work.WorkScheduler
import ru.pelraro.survey.CsatConfig
import ru.pelraro.survey.CsatInteractor
import ru.pelraro.survey.CsatInteractorImpl
import ru.pelraro.survey.MailSurveyAnalytics
import ru.pelraro.survey.MailSurveyConditionManager
import ru.pelraro.survey.MailSurveyHistoryRepository
import ru.pelraro.survey.MailSurveyRepository
import ru.pelraro.survey.MailSurveyTriggersRepository
import ru.pelraro.survey.SurveyAnswerTimeJsonParserImpl
import ru.pelraro.survey.SurveyConfig
import ru.pelraro.survey.SurveyInteractor
import ru.pelraro.survey.SurveyJsonParserImpl
import ru.pelraro.survey.history.SurveyHistoryRepository
import ru.pelraro.survey.network.AnswerJsonBuilderImpl
import ru.pelraro.survey.network.ParserProvider
import ru.pelraro.survey.stars.QuestionParserImpl
import ru.pelraro.survey.triggers.CsatTriggersEventsListener
import ru.pelraro.survey.webview.UrlConstructor
import ru.pelraro.survey.webview.UrlConstructorImpl
import ru.pelraro.triggers.SurveyTriggersManager
import ru.pelraro.triggers.SurveyTriggersManagerImpl
import ru.pelraro.triggers.SurveyTriggersRepository
import ru.pelraro.util.AnalyticProjectProvider
import ru.pelraro.utils.Locator
import ru.pelraro.utils.TimeProvider

/**
 * Installed per activity with no scope annotation but the survey interactor's, so each injection
 * point gets newly built instances rather than a shared one.
 */
@Module
@InstallIn(SingletonComponent::class)
object CsatModule {

    /**
     * A new anonymous provider is made per injection, but the interactor it returns is captured
     * once, when the provider is built.
     */
    @Provides
    fun provideAnswerListenerProvider(surveyInteractor: SurveyInteractorImpl): AnswerListenerProvider =
            object : AnswerListenerProvider {
                // The answer listener is the survey interactor itself, the one bound to
                // SurveyInteractor (a single one for the app).
                override fun getAnswerListener(): AnswerListener = surveyInteractor
            }

    /**
     * Goes through createCsatInteractorImpl below, so each CsatInteractor injection builds a new
     * CsatInteractorImpl with new unscoped dependencies.
     */
    @Provides
    fun provideCsatInteractor(csatInteractor: CsatInteractorImpl): CsatInteractor = csatInteractor

    /**
     * The constructor takes surveyRepository, csatConfig and onResultListenerProvider before
     * appScope, which is not the parameter order here, so check the argument order when editing.
     * The triggers manager passed in is a different SurveyTriggersManagerImpl instance from the
     * one held by CsatTriggersEventsListener.
     */
    @Provides
    fun createCsatInteractorImpl(appScope: CoroutineScope,
                                 onResultListenerProvider: OnResultListenerProvider,
                                 surveyRepository: SurveyRepository,
                                 urlConstructor: UrlConstructor,
                                 csatConfig: CsatConfig,
                                 surveyHistoryRepository: SurveyHistoryRepository,
                                 dataManager: DataManager,
                                 timeProvider: TimeProvider,
                                 triggersManager: SurveyTriggersManager,
                                 conditionManager: SurveyConditionManager
    ) = CsatInteractorImpl(surveyRepository, csatConfig, onResultListenerProvider, appScope, urlConstructor, surveyHistoryRepository, dataManager, timeProvider, triggersManager, conditionManager)

    /**
     * Each listener wraps its own new SurveyTriggersManagerImpl, because the manager binding is
     * unscoped; CsatTriggersEventsListenerEntryPoint exposes this listener to code that Hilt does
     * not inject.
     */
    @Provides
    fun provideCsatTriggersEventsListener(manager: SurveyTriggersManager) = CsatTriggersEventsListener(manager)

    /**
     * The JSON parsers and the answer builder are created inline. SurveyJsonParserImpl gets the
     * same analytics instance that is passed to the repository. The singleton SurveyInteractorImpl
     * keeps the one repository built for it, while each CsatInteractorImpl gets another.
     */
    @Provides
    fun provideSurveyRepository(dataManager: DataManager,
                                workScheduler: WorkScheduler,
                                surveyAnalytics: SurveyAnalytics,
                                appScope: CoroutineScope,
                                dispatcher: CoroutineDispatcher,
                                sharedPreferences: SharedPreferences,
                                timeProvider: TimeProvider
    ): SurveyRepository =
            MailSurveyRepository(dataManager,
                    SurveyJsonParserImpl(QuestionParserImpl(), surveyAnalytics),
                    SurveyAnswerTimeJsonParserImpl(),
                    AnswerJsonBuilderImpl(),
                    workScheduler,
                    dispatcher,
                    appScope,
                    sharedPreferences,
                    timeProvider,
                    surveyAnalytics
            )

    /**
     * Shares the injected SharedPreferences, dispatcher and scope with the survey repository, but
     * each injection gets a new triggers repository object.
     */
    @Provides
    fun provideSurveyTriggersRepository(appScope: CoroutineScope,
                                        dispatcher: CoroutineDispatcher,
                                        sharedPreferences: SharedPreferences,
                                        timeProvider: TimeProvider
    ): SurveyTriggersRepository = MailSurveyTriggersRepository(appScope, dispatcher, sharedPreferences, timeProvider)

    /**
     * The located object is cast to ParserProvider, so the Locator lookup must yield that type.
     */
    @Provides
    fun provideParserProvider(@ApplicationContext context: Context): ParserProvider =
            Locator.locate(context, ParserProvider::class.java) as ParserProvider

    @Provides
    fun provideSurveyAnalytics(mailAppAnalytics: MailAppAnalytics): SurveyAnalytics = MailSurveyAnalytics(mailAppAnalytics)

    /**
     * Each condition manager gets its own CompositeVariableParser built on the application
     * context.
     */
    @Provides
    fun provideSurveyConditionManager(@ApplicationContext context: Context): SurveyConditionManager {
        val parser = CompositeVariableParser(context)
        return MailSurveyConditionManager(parser)
    }

    /**
     * Built from the single csatConfig entry only, never from csatListConfig;
     * provideUrlConstructor takes its webview URL from this config.
     */
    @Provides
    fun provideSurveyConfig(configRepo: ConfigurationRepository, sharedPreferences: SharedPreferences): SurveyConfig =
            createSurveyConfig(configRepo.configuration.csatConfig, sharedPreferences)

    @Provides
    fun provideSurveyHistoryRepository(sharedPreferences: SharedPreferences): SurveyHistoryRepository =
            MailSurveyHistoryRepository(sharedPreferences)

    @Provides
    fun provideSurveyInteractor(surveyInteractor: SurveyInteractorImpl): SurveyInteractor = surveyInteractor

    /**
     * Built once per application component, so the project name from AnalyticProjectProvider is
     * read at that moment and kept for the app's lifetime.
     */
    @Provides
    @Singleton
    fun provideSurveyInteractorImpl(surveyRepository: SurveyRepository, onResultListenerProvider: OnResultListenerProvider, analytics: SurveyAnalytics) =
            SurveyInteractorImpl(
                    surveyRepository,
                    onResultListenerProvider,
                    analytics,
                    AnalyticProjectProvider.getProjectName()
            )

    /**
     * Unscoped, so the singleton SurveyInteractorImpl and each CsatInteractorImpl hold separate
     * OnResultsListenerProviderImpl instances.
     */
    @Provides
    fun provideOnResultListenerProvider(): OnResultListenerProvider =
            OnResultsListenerProviderImpl()

    @Provides
    fun provideSurveyTriggersManager(surveyTriggersManager: SurveyTriggersManagerImpl): SurveyTriggersManager =
            surveyTriggersManager

    /**
     * The trigger list is read from configuration when the manager is built and passed into its
     * constructor.
     */
    @Provides
    fun provideSurveyTriggersManagerImpl(configRepo: ConfigurationRepository,
                                         appScope: CoroutineScope,
                                         dispatcher: CoroutineDispatcher,
                                         surveyTriggersRepository: SurveyTriggersRepository
    ): SurveyTriggersManagerImpl =
            SurveyTriggersManagerImpl(
                    appScope,
                    dispatcher,
                    surveyTriggersRepository,
                    configRepo.configuration.csatTriggersListConfig.triggers
            )

    /**
     * Builds the survey list either from csatListConfig or, when that list is empty, from the
     * single csatConfig. The quarantine settings always come from csatListConfig.
     */
    @Provides
    fun provideCsatConfig(configRepo: ConfigurationRepository, sharedPreferences: SharedPreferences): CsatConfig {
        val surveys: MutableList<SurveyConfig> = mutableListOf()
        val config = configRepo.configuration.csatListConfig
        // An empty list leads to the fallback path; if that path also rejects the single config,
        // CsatConfig is returned with no surveys.
        if (config.csatListConfig.isEmpty()) {
            // No survey list configured: fall back to the single CSAT config if it is usable
            val oldConfig = configRepo.configuration.csatConfig
            val surveyId = oldConfig.surveyId
            // A null or negative surveyId is rejected: surveyId 0 passes, and -1 yields no survey.
            if (surveyId != null && surveyId > -1L) {
                val initialShow = oldConfig.showAfterDays
                val repeatShow = oldConfig.repeatAfterDays
                // At least one day count is required, and a missing one copies the other. For
                // example, showAfterDays=7 with repeatAfterDays=null gives 7 and 7. Both null
                // gives no survey.
                if (initialShow != null || repeatShow != null) {
                    // Conditions are always empty on this path, unlike createSurveyConfig, which
                    // copies them from the config.
                    val common = SurveyConfig(
                            oldConfig.surveyId,
                            initialShow ?: repeatShow,
                            repeatShow ?: initialShow,
                            oldConfig.webviewUrl,
                            oldConfig.triggers,
                            emptyList(),
                            sharedPreferences.getBoolean("always_show_survey", false)
                    )
                    surveys.add(common)
                }
            }
        } else {
            // Every entry is converted in list order with no check on surveyId or day counts.
            config.csatListConfig.forEach { sc ->
                surveys.add(createSurveyConfig(sc, sharedPreferences))
            }
        }
        // The quarantine values come from csatListConfig even when the surveys came from the
        // fallback path.
        return CsatConfig(
                config.quarantineByShowDays,
                config.quarantineByAnswerDays,
                config.quarantineIds,
                surveys
        )
    }

    /**
     * The URL comes from SurveyConfig, which is the single csatConfig, not from any entry in
     * CsatConfig's survey list.
     */
    @Provides
    fun provideUrlConstructor(@ApplicationContext context: Context, surveyConfig: SurveyConfig): UrlConstructor =
            UrlConstructorImpl(context, surveyConfig.webviewUrl)


    /**
     * Copies the config fields unchanged and reads the "always_show_survey" preference at call
     * time, defaulting to false when it is unset.
     */
    private fun createSurveyConfig(csatConfig: Configuration.CsatConfig, sharedPreferences: SharedPreferences): SurveyConfig =
        SurveyConfig(
                csatConfig.surveyId,
                csatConfig.showAfterDays,
                csatConfig.repeatAfterDays,
                csatConfig.webviewUrl,
                csatConfig.triggers,
                csatConfig.conditions,
                sharedPreferences.getBoolean("always_show_survey", false)
        )

}
