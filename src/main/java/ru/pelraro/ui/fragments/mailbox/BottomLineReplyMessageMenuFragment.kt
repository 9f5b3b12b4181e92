/*
 * Narrows the bottom reply strip so that reply-all appears only when the currently displayed mail
 * has multiple recipients. The host activity is taken as a CurrentMailViewFragmentInterface in
 * onAttach and cleared in onDetach. Reply-all stays hidden outside that window or when there is no
 * current mail view.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import ru.pelraro.ui.CurrentMailViewFragmentInterface
import ru.pelraro.utils.CastUtils

class BottomLineReplyMessageMenuFragment : BottomLineReplyMenuFragment() {

    private var mailViewInterface: CurrentMailViewFragmentInterface? = null

    private val currentMailView: MailViewFragment? get() = mailViewInterface?.currentMailViewFragment

    override fun isReplyAllAllowed(): Boolean = currentMailView?.hasMultipleRecipients() ?: false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mailViewInterface = CastUtils.checkedCast(
            requireActivity(),
            CurrentMailViewFragmentInterface::class.java
        ) as CurrentMailViewFragmentInterface?
    }

    override fun onDetach() {
        super.onDetach()
        mailViewInterface = null
    }
}
