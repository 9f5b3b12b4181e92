/*
 * Builds the PortalKitConfiguration that the portal kit starts with. The configuration holds the
 * app adapters, created fresh on each call from the Application's string resources and the given
 * AppAdapterResolver. The mail sharing host string is read once and used in two arguments of
 * MailAppAdapter.
 */
package ru.pelraro.portal

import android.app.Application

import com.my.mail.R

import ru.pelraro.portal.app.adapter.WebRoutingObserverWrapper
import ru.pelraro.portal.app.adapter.web.config.WebConfig
import ru.pelraro.portal.kit.config.AppAdapterResolver
import ru.pelraro.portal.kit.config.MailApiHostResolver
import ru.pelraro.portal.kit.config.MarusiaHostResolver
import ru.pelraro.portal.kit.config.PortalMailAppConfiguration
import ru.pelraro.portal.kit.config.search.SearchHostResolver
import ru.pelraro.portal.kit.configuration.PortalKitConfiguration
import ru.pelraro.ui.moretab.MoreTabAppAdapter
import ru.pelraro.ui.portal.MailAppAdapter
import ru.pelraro.util.log.Logger

class PortalKitInitializerImpl {

    /**
     * Each call builds new adapters and new WebConfig instances and calls
     * appAdapterResolver.createAppAdapter() once, so calling it twice gives two unrelated
     * configurations. Of the parameters, only app and appAdapterResolver are used here.
     */
    fun createKitConfiguration(
        app: Application,
        isDebug: Boolean,
        appAdapterResolver: AppAdapterResolver,
        marusiaHostResolver: MarusiaHostResolver,
        configuration: PortalMailAppConfiguration,
        searchHostResolver: SearchHostResolver,
        mailApiHostResolver: MailApiHostResolver,
        logger: Logger,
    ): PortalKitConfiguration {

        // The mail app, the adapter from appAdapterResolver and the More tab go in a mutable list,
        // the mail app first, so it is the home tab. The other fields are fixed literals.
        val sharingHost = app.getString(R.string.sharing_mail_link_host)
        // The sharing link is the host string joined directly to the path string and then
        // lowercased, so a host "Share.Host" and a path "/Open" give "share.host/open". The host
        // alone is passed unchanged as the next argument.
        return PortalKitConfiguration(
            0,
            "",
            mutableListOf(
                MailAppAdapter(
                    app,
                    (sharingHost + app.getString(R.string.sharing_mail_link_path)).lowercase(),
                    sharingHost,
                    WebConfig(),
                ),
                appAdapterResolver.createAppAdapter(),
                MoreTabAppAdapter(
                    app.getString(R.string.more_tab_adapter_id),
                    R.string.recommendations,
                    WebConfig(),
                    WebRoutingObserverWrapper(),
                ),
            ),
            "",
            listOf(),
            listOf(),
            setOf(),
            listOf(),
        )
    }
}
