/*
 * Hilt module in the application-wide singleton component that binds the CalendarDelegatesFactory
 * interface to CalendarDelegatesFactoryImpl, built from image loader, configuration, logger and
 * analytics dependencies that Hilt resolves from other modules.
 */
package ru.pelraro.dependencies

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.ui.fragments.mailbox.plates.calendar.CalendarDelegatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.calendar.CalendarDelegatesFactoryImpl
import ru.pelraro.util.log.Logger

@Module
@InstallIn(SingletonComponent::class)
internal object CalendarAppModule {

    /**
     * There is no scope annotation, so Dagger runs this method on every injection request and each
     * caller gets a new factory.
     */
    @Provides
    fun createCalendarDelegatesFactory(
        imageLoaderRepository: ImageLoaderRepository,
        configurationRepository: ConfigurationRepository,
        logger: Logger,
        mailAppAnalytics: MailAppAnalytics,
    ): CalendarDelegatesFactory {
        return CalendarDelegatesFactoryImpl(
            imageLoaderRepository,
            configurationRepository,
            logger,
            mailAppAnalytics
        )
    }
}
