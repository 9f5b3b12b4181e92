/*
 * Builds the create-mail-from-clipboard pieces for the singleton Hilt component: the action
 * qualifier, the interactor, the executor that uses that interactor, and the plate and snackbar
 * state resolvers. Every provider takes CreateMailByClipboardConfig, which
 * ClipboardPlatesConfigModule derives from the app configuration, so all pieces see the same
 * action settings. The executor also needs a MailFeature, which is looked up from Portal instead
 * of being injected. The module is a class rather than an object, so Hilt instantiates it through
 * its no-argument constructor before calling these providers.
 */
package ru.pelraro.dependencies

import dagger.hilt.android.qualifiers.ApplicationContext
import android.content.Context

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.asserter.asserters.Asserter
import ru.pelraro.clipboard.config.CreateMailByClipboardConfig
import ru.pelraro.clipboard.domain.interactor.CreateMailByTextInteractor
import ru.pelraro.clipboard.domain.qualifier.CreateMailActionQualifier
import ru.pelraro.clipboard.domain.qualifiers.ActionQualifier
import ru.pelraro.clipboard.presentation.executor.ActionExecutor
import ru.pelraro.clipboard.presentation.executor.CreateMailActionExecutor
import ru.pelraro.clipboard.presentation.plate.stateResolver.CreateMailPlateStateResolver
import ru.pelraro.clipboard.presentation.plate.viewModel.stateResolver.ClipboardPlateResolver
import ru.pelraro.clipboard.presentation.snackbar.stateResolver.CreateMailSnackbarStateResolver
import ru.pelraro.clipboard.presentation.snackbar.viewModel.stateResolver.ClipboardSnackbarResolver
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.features.EmptyMailFeature
import ru.pelraro.portal.features.MailFeature
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
internal class ClipboardPlateCreateMailModule {

    @Provides
    fun createMailActionExecutor(
        interactor: CreateMailByTextInteractor,
        config: CreateMailByClipboardConfig,
    ): ActionExecutor {
        // The feature provider is fetched from the global Portal each time the executor is
        // provided, so the result depends on what the portal has registered at that moment.
        val featureProvider = Portal.getFeatureProvider()
        // The as? cast yields null both when getFeature returns null and when the returned object
        // is not a MailFeature, so either case falls through to the fallback below.
        val mailFeature = featureProvider.getFeature(MailFeature::class.java) as? MailFeature
        // Falls back to an empty feature when the portal provides no mail feature
        val feature: MailFeature = mailFeature ?: EmptyMailFeature()
        return CreateMailActionExecutor(
            feature = feature,
            interactor = interactor,
            config = config,
        )
    }

    @Provides
    fun createCreateMailActionQualifier(
        config: CreateMailByClipboardConfig,
        asserter: Asserter,
        logger: Logger,
    ): ActionQualifier {
        return CreateMailActionQualifier(
            config = config,
            asserter = asserter,
            logger = logger
        )
    }

    @Provides
    fun createCreateMailByTextInteractor(
        config: CreateMailByClipboardConfig,
        logger: Logger,
    ): CreateMailByTextInteractor {
        return CreateMailByTextInteractor(
            config = config,
            logger = logger,
        )
    }

    @Provides
    fun createClipboardPlateResolver(
        @ApplicationContext context: Context,
        config: CreateMailByClipboardConfig,
    ): ClipboardPlateResolver {
        return CreateMailPlateStateResolver(
            context = context,
            config = config,
        )
    }

    @Provides
    fun createClipboardSnackbarResolver(
        @ApplicationContext context: Context,
        config: CreateMailByClipboardConfig,
    ): ClipboardSnackbarResolver {
        return CreateMailSnackbarStateResolver(
            context = context,
            config = config,
        )
    }
}
