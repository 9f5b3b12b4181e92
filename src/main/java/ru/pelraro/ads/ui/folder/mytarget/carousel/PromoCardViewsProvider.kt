/*
 * Exposes a card's already-inflated container, media, title, description and call-to-action views
 * through myTarget's PromoCardView interface. Each getter returns the view passed to the
 * constructor unchanged.
 */
package ru.pelraro.ads.ui.folder.mytarget.carousel

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.my.target.nativeads.views.MediaAdView
import com.my.target.nativeads.views.PromoCardView

internal class PromoCardViewsProvider(
        private val containerView: View,
        private val mediaAdView: MediaAdView,
        private val titleView: TextView,
        private val descriptionView: TextView,
        private val ctaView: Button
) : PromoCardView {


    override fun getCtaButtonView(): Button = ctaView

    override fun getDescriptionTextView(): TextView = descriptionView

    override fun getMediaAdView(): MediaAdView = mediaAdView

    override fun getTitleTextView(): TextView = titleView

    /**
     * The container is returned as the card's root view, separate from the four views above.
     */
    override fun getView(): View = containerView

}
