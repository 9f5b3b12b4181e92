/*
 * Common layer for banners with a title, description, call-to-action and label. It switches
 * between the loading container and the ad container. bind fills in the texts, sets up the label,
 * builds an accessibility description, shows the ad and wires the root click.
 */
package ru.pelraro.ads.ui.folder.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.NewBannerStylist
import ru.pelraro.ads.ui.folder.common.AdLabelDelegate

abstract class BaseBannerHolder(
    itemView: View,
    val config: AdConfiguration
) : BannerHolder(itemView) {

    val designConfig = config.designConfig

    open val adContainer: ViewGroup by lazy {
        itemView.findViewById(R.id.ad_container)
    }
    val loadingContainer: View by lazy {
        itemView.findViewById(R.id.ad_loading_container)
    }
    val label: TextView by lazy {
        adContainer.findViewById(R.id.ad_label)
    }
    val title: TextView by lazy {
        adContainer.findViewById(R.id.ad_title)
    }
    val description: TextView by lazy {
        adContainer.findViewById(R.id.ad_description)
    }
    val cta: TextView by lazy {
        adContainer.findViewById(R.id.ad_cta)
    }
    private val adText: String by lazy {
        adContainer.context.getString(R.string.advertising)
    }

    override fun showLoading() {
        super.showLoading()
        // The ad container is made INVISIBLE rather than GONE, so it keeps its layout space while
        // the loading view shows.
        loadingContainer.visibility = View.VISIBLE
        adContainer.visibility = View.INVISIBLE
    }

    override fun showAd() {
        super.showAd()
        loadingContainer.visibility = View.GONE
        adContainer.visibility = View.VISIBLE
    }

    open fun bind(model: BannersAdapter.FolderBannerModel) {
        title.text = model.title
        description.text = model.description
        cta.text = NewBannerStylist.capitalizeCta(model.callToAction)
        adContainer.context.run {
            // The label is set up before contentDescription below, because that line reads
            // label.text.
            AdLabelDelegate.setupLabel(this, label, config.designConfig.isLabelVisible, model.subtitle)
        }
        // With title A, description B, cta C and empty label text, this gives the advertising
        // string followed by "A B C ".
        adContainer.contentDescription =
            "$adText ${model.title} ${model.description} ${cta.text} ${label.text ?: ""}"

        showAd()
        bindRootView()
    }
}
