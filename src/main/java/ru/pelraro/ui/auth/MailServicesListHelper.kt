/*
 * Builds the list of email services for the auth screen and checks whether the add-account
 * container has a positive height. getEmailServices uses the configuration to choose one of two
 * service XML resources, parses it without the excluded domains and keeps only mail-service
 * entries.
 */
package ru.pelraro.ui.auth

import android.content.Context
import com.my.mail.R
import ru.pelraro.auth.EmailServiceResources
import ru.pelraro.auth.MailServiceParser
import ru.pelraro.authorizesdk.presentation.servicechooser.adapter.EmailService
import ru.pelraro.config.ConfigurationRepository
import java.util.ArrayList

object MailServicesListHelper {
    fun getEmailServices(ctx: Context, excludeDomains: List<String?>): ArrayList<EmailService> {
        val configuration = ConfigurationRepository.from(ctx).configuration
        val resId = if (configuration.isEmailServicesLocaleIndependent) R.xml.authorization_services_loc_indep else R.xml.authorization_services
        val serviceParser = MailServiceParser(ctx)
        val resources = serviceParser.parseServices(resId, excludeDomains)
        val emailServices = ArrayList<EmailService>()
        for (res in resources.filterIsInstance<EmailServiceResources.MailServiceResources>()) {
            emailServices.add(EmailService(res.name, res.logoResourceId))
        }
        // Always appended last, even when parsing yields nothing, so the list has at least one
        // entry; it has no logo and uses a localized label.
        emailServices.add(EmailService(EmailServiceResources.MailServiceResources.OTHER.name, null, ctx.getString(R.string.other_mail)))
        return emailServices
    }

    fun isAddAccountContainerVisible(ctx: Context): Boolean {
        val heightDimens = ctx.resources.getDimensionPixelSize(R.dimen.add_account_container_height)
        // A height of 0 in the current resource configuration means the container is hidden.
        return heightDimens > 0
    }
}
