/*
 * Reuses AccountsAdapter's row binding and click routing for the popup and only swaps in the
 * popup's own item layout.
 */
package ru.pelraro.ui.popup.accs

import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.ui.fragments.adapter.AccountsAdapter
import ru.pelraro.ui.fragments.adapter.OnItemClickListenerComposite

class AccountsPopupAdapter(
    fragmentActivity: FragmentActivity,
    profileItemClickListener: OnItemClickListenerComposite<MailboxProfile>
) : AccountsAdapter(fragmentActivity, profileItemClickListener) {
    override fun getItemLayoutRes() = R.layout.popup_account_list_item
}
