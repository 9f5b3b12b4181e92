/*
 * Shows or hides the access denied block according to the view model's state, and sends a password
 * click event when the enter password button is tapped. All the wiring happens in the constructor,
 * which subscribes to the state through collectOnFragmentLifecycle.
 */
package ru.pelraro.ui.fragments.mailbox

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.march.viewmodel.collectOnFragmentLifecycle
import ru.pelraro.ui.fragments.mailbox.mailview.viewmodel.AccessDenyViewModel

class AccessDeniedSection(fragment: Fragment, rootView: View, viewModel: AccessDenyViewModel) {
    init {
        val accessDeniedBlock = rootView.findViewById<View>(R.id.access_denied_block)
        rootView.findViewById<View>(R.id.enter_password).setOnClickListener { onPasswordButtonClick(viewModel, it) }
        fragment.collectOnFragmentLifecycle(viewModel.state) {
            // No state yet means nothing is known about the folder, so the block stays as it is.
            if (it == null) return@collectOnFragmentLifecycle
            accessDeniedBlock.visibility = if (it.isVisible) View.VISIBLE else View.GONE
            // The message is only updated while the block is visible; a hidden block keeps its
            // last text.
            if (it.isVisible) {
                val folderName = it.folder?.getName(fragment.requireActivity())
                // When there is no folder, or the folder gives no name, the generic message is
                // used instead of the template.
                rootView.findViewById<TextView>(R.id.message_in_protected_folder).text = if (folderName == null)
                    fragment.getString(R.string.message_in_protected_folder)
                else
                    fragment.getString(R.string.message_in_protected_folder_template, folderName)
            }
        }
    }

    private fun onPasswordButtonClick(viewModel: AccessDenyViewModel, view: View) {
        viewModel.clickHandler(AccessDenyViewModel.PasswordClickedEvent)
    }
}
