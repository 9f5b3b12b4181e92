/*
 * Popup built on BasePopupDialog whose title, button and message come from the
 * wrong_vkid_account_dialog string resources. Each is a getter resolved on every access, and the
 * message has the user's email, read from the arguments that newInstance stores, inserted into it.
 */
package ru.pelraro.credentialsexchanger.presentation.fragment

import android.os.Bundle
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment
import ru.pelraro.credentialsexchanger.R
import ru.pelraro.credentialsexchanger.analytics.CredAnalyticsEvent
import ru.pelraro.credentialsexchanger.data.AnalyticsHolder
import ru.pelraro.ui.alert.BasePopupDialog

class WrongVkidAccountDialog : BasePopupDialog() {

    private val userEmail: String
        get() = requireArguments().getString(EXTRA_USER_EMAIL, "")

    override val firstButtonText: String?
        get() = resources.getString(R.string.wrong_vkid_account_dialog_btn_text)

    /**
     * The email is formatted into the string resource before HTML parsing, so any markup in it is
     * parsed as well; a missing argument yields an empty email.
     */
    override val message: CharSequence
        get() = HtmlCompat
            .fromHtml(resources.getString(R.string.wrong_vkid_account_dialog_text, userEmail),
                HtmlCompat.FROM_HTML_MODE_LEGACY
            )

    override val title: String
        get() = resources.getString(R.string.wrong_vkid_account_dialog_title)

    override fun onResume() {
        super.onResume()
        val analytics = AnalyticsHolder.analytics
        // Sent on every resume, not only on the first showing.
        analytics?.sendEvent(CredAnalyticsEvent.ForceVkidChoiceAuthError("empty"))
    }

    companion object{

        private const val EXTRA_USER_EMAIL = "user_email"

        fun newInstance(userEmail: String): DialogFragment {
            return WrongVkidAccountDialog().apply {
                arguments = Bundle().apply { putString(EXTRA_USER_EMAIL, userEmail) }
            }
        }
    }

}
