/*
 * Shows VK ID terms text with terms and privacy links taken from VkClientAuthLib. It also shows a
 * data text and a chevron. bindButtonTitle fills the terms text and attaches the click handlers.
 * Taps on the data text and on the chevron both call the listener's onAgreementsClicked.
 * setWhiteStyle switches both texts to a smaller size and the theme's contrast color.
 */
package ru.pelraro.ui

import android.content.Context
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.color.MaterialColors
import com.my.mail.R
import com.vk.auth.main.VkClientAuthLib

class VkAuthAgreementsView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Null until setListener is called, and clicks before then do nothing.
     */
    private var listener: VkAuthAgreementsListener? = null

    private val contentView: View
    private val termsText: TextView
    private val dataText: TextView
    private val chevronView: ImageView

    init {
        // With this view as the root, the layout is attached here, and the returned view is this
        // view itself.
        contentView = inflate(context, R.layout.vk_auth_agreements_view, this)
        termsText = contentView.findViewById(R.id.tvVkIdTerms)
        dataText = contentView.findViewById(R.id.tvVkIdData)
        chevronView = contentView.findViewById(R.id.vChevron)
    }

    private fun onDataClicked() {
        listener?.onAgreementsClicked()
    }

    private fun onChevronClicked() {
        listener?.onAgreementsClicked()
    }

    fun setListener(listener: VkAuthAgreementsListener) {
        this.listener = listener
    }

    fun bindButtonTitle(btnTitle: String) {
        val termsLink = VkClientAuthLib.getVkConnectTermsUrl()
        val privacyLink = VkClientAuthLib.getVkConnectPrivacyUrl()
        // The string takes the button title, the terms link and the privacy link as format
        // arguments, in that order.
        termsText.text = Html.fromHtml(context.getString(R.string.vk_id_terms_onebtn,
            btnTitle, termsLink, privacyLink), Html.FROM_HTML_MODE_COMPACT)
        // Without a movement method, the links in the HTML text would not respond to taps.
        termsText.movementMethod = LinkMovementMethod.getInstance()

        dataText.setOnClickListener { onDataClicked() }

        chevronView.setOnClickListener { onChevronClicked() }
    }

    fun setWhiteStyle() {
        // This setter takes sp units.
        termsText.textSize = 14f
        dataText.textSize = 14f

        termsText.setLinkTextColor(MaterialColors.getColor(termsText, R.attr.vkuiColorTextContrast))
        dataText.setLinkTextColor(MaterialColors.getColor(dataText, R.attr.vkuiColorTextContrast))

        termsText.setTextColor(MaterialColors.getColor(termsText, R.attr.vkuiColorTextContrast))
        dataText.setTextColor(MaterialColors.getColor(dataText, R.attr.vkuiColorTextContrast))
    }

    interface VkAuthAgreementsListener {
        fun onAgreementsClicked()
    }
}
