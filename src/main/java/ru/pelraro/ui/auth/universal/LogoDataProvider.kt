/*
 * Parses the service list from XML, leaving out the excluded entries, and turns each mail service
 * into a LogoItem.
 */
package ru.pelraro.ui.auth.universal

import android.content.Context
import com.my.mail.R
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.MailServiceParser
import ru.pelraro.uikit.drawable.BackgroundTheme

internal class LogoDataProvider(private val context: Context, excludeLogosList: List<String>) {

    private val logos: List<LogoItem> = MailServiceParser(context).parseServices(
        R.xml.leeloo_authorization_services,
        excludeLogosList
    ).filterIsInstance<EmailServiceResources.MailServiceResources>().map {
        // Loads the service's extra stable domains from its string-array resource.
        val additionalStableDomains = context.resources.getStringArray(it.additionalStableDomains).asList()
        if (it.logoResourceId != -1) {
            LogoItem(it.theme, it.defaultDomain, it.logoResourceId, additionalStableDomains)
        } else {
            // Entries without a logo get the localized "other mail" label as text.
            LogoItem(it.theme, it.defaultDomain, it.logoResourceId, additionalStableDomains, context.getString(R.string.leeloo_other_mail))
        }
    }

    fun getLogos(): List<LogoItem> {
        return logos
    }

    /**
     * Returns the theme of the first logo, in list order, whose stable domains contain the whole
     * login, or whose non-blank service occurs anywhere in the login. If none match, it falls back
     * to BackgroundTheme.
     */
    fun getThemeForLogin(login: String): BackgroundTheme {
        return logos.firstOrNull { logoItem ->
            logoItem.stableDomains.contains(login)
                    || logoItem.service.isNotBlank() && login.contains(logoItem.service)
        }?.theme ?: BackgroundTheme
    }
}
