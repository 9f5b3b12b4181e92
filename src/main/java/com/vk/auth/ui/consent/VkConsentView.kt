/*
 * Init lays out a vertical column: the two icons side by side, then the title, the scope list and
 * the two legal links. The links are wired to whichever LegalInfoOpenerDelegate is set.
 * setAvatarUrl, setConsentData and setLegalInfoOpenerDelegate then fill the column in, in any
 * order; a link tapped before a delegate is set does nothing.
 */
package com.vk.auth.ui.consent

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.main.LegalInfoOpenerDelegate
import com.vk.core.ui.image.VKImageController
import com.vk.superapp.bridges.superappImage

/**
 * The consent screen's content, built in code: the user's avatar and the service's logo, the
 * service's name, the account data it gets, and links to its terms and privacy policy.
 */
class VkConsentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Turns dp sizes into pixels. For example, at a density of 2.0 the 16 dp padding becomes 32 px
     * and each 56 dp icon becomes 112 px.
     */
    private val density = resources.displayMetrics.density
    /**
     * The avatar and logo are image controllers from the superapp image bridge. Their view goes
     * into the layout, and load draws into it.
     */
    private val avatar = superappImage.factory.create(context)
    private val logo = superappImage.factory.create(context)
    private val title = TextView(context).apply {
        gravity = Gravity.CENTER_HORIZONTAL
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
    }
    private val scopes = TextView(context)
    private val termsLink = TextView(context).apply { setText(R.string.vk_consent_service_terms) }
    private val privacyLink = TextView(context).apply { setText(R.string.vk_consent_service_privacy) }
    private var legalInfoOpenerDelegate: LegalInfoOpenerDelegate? = null

    init {
        orientation = VERTICAL
        val side = (16 * density).toInt()
        setPadding(side, side, side, side)
        val icons = LinearLayout(context).apply { gravity = Gravity.CENTER_HORIZONTAL }
        val iconSize = (56 * density).toInt()
        icons.addView(avatar.view, LayoutParams(iconSize, iconSize))
        icons.addView(logo.view, LayoutParams(iconSize, iconSize))
        addView(icons)
        addView(title)
        addView(scopes)
        addView(termsLink)
        addView(privacyLink)
        termsLink.setOnClickListener { legalInfoOpenerDelegate?.handleUrl(SERVICE_TERMS) }
        // The delegate is read at tap time, so one set after init still applies; with none set,
        // the tap is ignored.
        privacyLink.setOnClickListener { legalInfoOpenerDelegate?.handleUrl(SERVICE_POLICY) }
    }

    fun setAvatarUrl(url: String?) {
        avatar.load(url, VKImageController.ImageParams(clipToCircle = true))
    }

    fun setConsentData(data: VkConsentScreenContract.Data) {
        title.text = data.appName
        // Remote is ServiceIcon's only subtype, so this when covers every logo.
        when (val icon = data.logoIcon) {
            is VkConsentScreenContract.ServiceIcon.Remote ->
                logo.load(icon.url, VKImageController.ImageParams(clipToCircle = icon.isCircle))
        }
        // The scopes provider is called on each setConsentData, and the names are shown one per
        // line.
        val names = data.consentScopesProvider()
        scopes.text = names.joinToString("\n")
        // GONE, so an empty scope list takes no space.
        scopes.visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
    }

    /** Opens the terms and privacy links through [delegate]. */
    fun setLegalInfoOpenerDelegate(delegate: LegalInfoOpenerDelegate) {
        legalInfoOpenerDelegate = delegate
    }

    private companion object {
        // The names LegalInfoOpenerDelegate resolves to the service's own documents.
        const val SERVICE_TERMS = "service_terms"
        const val SERVICE_POLICY = "service_policy"
    }
}
