package com.vk.superapp.browser.internal.ui.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.superapp.api.dto.personal.Banner
import com.vk.superapp.api.dto.personal.BannerType

/**
 * A personal-offer banner: its title and subtitle. A click on the banner goes to the listener;
 * a click on the subtitle opens the offer's rules when the banner has them.
 */
class PersonalBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleView = TextView(context)
    private val subtitleView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(subtitleView)
    }

    /** Shows the banner; source tells where it is shown. */
    fun bind(banner: Banner, source: Source, listener: ClickListener) {
        titleView.text = banner.title
        subtitleView.text = banner.subtitle
        setOnClickListenerWithLock { listener.onBannerCLicked(banner.bannerType) }
        banner.rulesUrl?.let { url -> subtitleView.setOnClickListenerWithLock { listener.onBannerInfoClicked(url) } }
    }

    enum class Source {
        BOTTOM_SHEET
    }

    interface ClickListener {
        fun onBannerCLicked(bannerType: BannerType?)
        fun onBannerInfoClicked(url: String)
    }
}
