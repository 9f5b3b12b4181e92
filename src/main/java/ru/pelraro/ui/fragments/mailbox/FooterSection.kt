/*
 * Binds the mail view's footer to FooterViewModel. Each state the view model emits is applied to
 * the footer configuration, which is then padded and installed into the message container.
 * Permission effects are forwarded to the fragment as activity starts. Add-contact and unsubscribe
 * clicks go back to the view model as events, and add-contact first checks the contacts
 * permission. The footer view is built once and rebound for later states.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.view.View
import com.my.mail.R
import com.bridelio.android.view.web.MailMessageContainer
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailMessageContent
import ru.pelraro.logic.content.MailInfo
import ru.pelraro.logic.content.MetaContact
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.FooterViewModel
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener

internal class FooterSection(
    fragment: MailViewFragment,
    override val footerConfiguration: MailFooterConfiguration<MailViewFragment.FooterSections>,
    private val context: Context,
    private val footerViewModel: FooterViewModel,
    private val permissionListener: FragmentPermissionListener,
    private val mailMessageContainer: MailMessageContainer
) : MailFooterState.FooterBroker, MailFooterOwner {

    /**
     * The cached footer view. createFooter creates it on first use and reuses it for every later
     * bind, so the container keeps receiving the same instance.
     */
    private var mailFooter: MailFooter? = null

    init {
        // Both collections start in init, so they follow the fragment's lifecycle from
        // construction onward. Every state emission re-runs the whole bind.
        fragment.collectOnFragmentLifecycle(footerViewModel.state) { state ->
            bindFooter(state.metaContact, state.content, state.type, state.headerInfo)
        }
        fragment.collectOnFragmentLifecycle(footerViewModel.events) { event ->
            when (event) {
                is FooterViewModel.Effect.PermissionsRequested -> fragment.startActivityForCode(event.intent, event.code)
            }
        }
    }

    private fun dispatchAddContactClick() {
        footerViewModel.handler(FooterViewModel.Event.OnClickAddContact)
    }

    private fun bindFooter(
        contact: MetaContact?,
        mailMessageContent: MailMessageContent?,
        messageState: MailFooterState,
        headerInfo: HeaderInfo?
    ) {
        // Without content the footer state is not applied, but padding and setFooter still run
        // with whatever footer the configuration already holds.
        if (mailMessageContent != null) {
            messageState.apply(
                context,
                headerInfo?.from,
                contact,
                this@FooterSection,
                footerConfiguration
            )
        }
        footerConfiguration.setBottomPadding(getFooterHeight())
        setFooter(footerConfiguration.footer)
    }

    override fun onUnsubscribeClick() {
        footerViewModel.handler(FooterViewModel.Event.OnClickUnsubscribe)
    }

    override fun createFooter(info: MailInfo?, onClickListener: View.OnClickListener?): MailFooter {
        // Reuses the cached footer if one exists and only rebinds it with the new info and
        // listener.
        val result = mailFooter ?: MailFooter(context).also { mailFooter = it }
        result.bind(info, onClickListener)
        return result
    }

    override fun setFooter(footer: View) {
        mailMessageContainer.setFooter(footer)
    }

    override fun onAddContactClick() {
        val permission = Permission.READ_CONTACTS
        // When the permission is missing, only the permission request is made and the view model
        // gets no event. "AddClick" is logged in both branches.
        if (permission.isGranted(context)) {
            dispatchAddContactClick()
        } else {
            permissionListener.requestPermission(permission)
        }
        MailAppDependencies.analytics(context).addContactDialogueAction("AddClick")
    }

    /**
     * Meant to be called after the add-contact screen returns. It notifies the view model and logs
     * "AddSuccess" on every call.
     */
    fun onReturnFromAddContact() {
        footerViewModel.handler(FooterViewModel.Event.OnReturnFromAddContactScreen)
        MailAppDependencies.analytics(context).addContactDialogueAction("AddSuccess")
    }

    /**
     * Height is one normal FAB size, plus twice the reply menu margin, plus the ads bottom
     * padding. For example, with 56, 16 and 8 px the result is 56 + 32 + 8 = 96 px.
     */
    override fun getFooterHeight() =
        context.resources.getDimensionPixelSize(R.dimen.fab_size_normal) +
                context.resources.getDimensionPixelSize(R.dimen.reply_menu_margin) * 2 +
                context.resources.getDimensionPixelSize(R.dimen.ads_in_letter_bottom_padding)
}
