/*
 * Contract for whatever hosts the mail footer: it reports the footer height, installs the footer
 * view and exposes the footer configuration.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View

interface MailFooterOwner {

    fun getFooterHeight(): Int

    fun setFooter(footer: View)

    val footerConfiguration: MailFooterConfiguration<MailViewFragment.FooterSections>
}
