/*
 * Builds the universal link handlers from string resources and the configuration repository. Each
 * handler gets its host from a resource, while path mappings and calendar and notes settings come
 * from the current configuration.
 */
package ru.pelraro.logic.universallink

import android.content.Context
import com.my.mail.R
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.portal.kit.config.CalendarConfigFactory
import ru.pelraro.setup.PortalMailAppConfigurationImpl

internal object UniversalLinkHandlersFactory {
    fun createHandlers(context: Context, configRepository: ConfigurationRepository): List<UniversalLinkHandler> {
        val universalLinkHost = context.getString(R.string.universal_link_host)
        val universalToPortalPaths = configRepository.configuration.universalToPortalPaths
        val calendarHost = context.getString(R.string.universal_link_calendar_host)
        // The calendar configuration is built from both the calendar and the general configuration
        // wrappers around the same repository.
        val calendarConfig = CalendarConfigFactory().createCalendarConfig(
            PortalMailAppConfigurationImpl.CalendarConfigurationImpl(context, configRepository),
            PortalMailAppConfigurationImpl.GeneralConfigurationImpl(configRepository.configuration)
        )
        val notesHost = context.getString(R.string.universal_link_notes_host)
        val notesConfig = configRepository.configuration.notesConfig
        val walletHost = context.getString(R.string.universal_link_wallet_host)

        // Order matters because UniversalLinkManagerImpl.resolve takes the first handler that
        // accepts a URI, so a host matched by several handlers goes to the earliest one.
        return listOf(
            QueryParamUniversalLinkHandler(universalLinkHost, universalToPortalPaths),
            CalendarUniversalLinkHandler(calendarHost, calendarConfig),
            NotesUniversalLinkHandler(notesHost, notesConfig),
            WalletUniversalLinkHandler(walletHost),
        )
    }
}
