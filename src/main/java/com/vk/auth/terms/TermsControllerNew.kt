/*
 * Binds a legal-notes TextView to a TermsPresenter through a TermsTextController. The controller
 * attaches on construction and detaches in onDestroyView. Clicks on the "service_terms" and
 * "service_policy" links go to the presenter, and any other URL goes to LegalInfoOpenerDelegate.
 */
package com.vk.auth.terms

import android.content.Context
import android.graphics.Color
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.StringRes
import com.vk.auth.common.R
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.core.util.lazyUnsafe
import com.vk.palette.VkThemeHelperBase

class TermsControllerNew(
    private val presenter: TermsPresenter,
    legalNotesView: TextView,
    buttonText: String = "",
    underlineLinks: Boolean = true,
    @ColorInt val linksColor: Int = Color.TRANSPARENT,
    private var textProvider: ((buttonText: String) -> String)? = null
) {

    /**
     * The application context is kept rather than the view's, so the controller holds no Activity
     * context beyond the view itself.
     */
    private val appContext: Context = legalNotesView.context.applicationContext
    /**
     * Created only when a link other than the two service links is first clicked.
     */
    private val legalInfoOpenerDelegate by lazyUnsafe { LegalInfoOpenerDelegate(appContext) }
    private val termsTextController = TermsTextController(
        underlineLinks = underlineLinks,
        linksColor = linksColor,
        linkPressedBackgroundColor = VkThemeHelperBase.resolveColor(R.attr.vk_background_hover),
        urlClickListener = {
            when (it) {
                "service_terms" -> presenter.onTermsLinkClick()
                "service_policy" -> presenter.onPrivacyLinkCLick()
                else -> legalInfoOpenerDelegate.handleUrl(it)
            }
        }
    )

    init {
        termsTextController.onAttachView(legalNotesView)
        // The view must be attached first, because TermsTextController.setText does nothing
        // without an attached view.
        updateText(buttonText)
    }

    companion object

    fun onDestroyView() {
        termsTextController.onDetachView()
    }

    fun updateText(buttonText: String) {
        updateText(R.string.vk_auth_sign_up_terms_new, buttonText)
    }

    fun updateText(@StringRes baseText: Int, buttonText: String) {
        // A non-null textProvider replaces the resource entirely. Otherwise baseText is formatted
        // with buttonText as its argument.
        termsTextController.setText(textProvider?.invoke(buttonText) ?: appContext.getString(baseText, buttonText))
    }
}
