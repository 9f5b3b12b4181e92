/*
 * Hosts a Google AdView banner inside a card, with a progress bar and text. loadAd creates the
 * AdView once per holder, picks its size, forwards SDK callbacks to an AdLoadingListener and sends
 * a request. On success it hides the progress views and puts the AdView into the container.
 * showLoading and showAd only toggle the two progress views.
 */
package ru.pelraro.ads.ui.folder.google.web

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.dpToPx
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.android_utils.SystemUtils

/**
 * height is in dp and defaults to 50.
 */
internal class GoogleWebBannerHolder(itemView: View, height: Int = 50) : BannerHolder(itemView) {
    private var adView: AdView? = null
    private val adContainer: CardView = itemView.findViewById(R.id.ad_container)
    private val progressBar: ProgressBar = itemView.findViewById(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById(R.id.progress_text)

    init {
        // The minimum height is applied except on a tablet asking for 112. For example, a phone
        // with 112 or a tablet with 50 gets it, but a tablet with 112 keeps the layout's own
        // minimum.
        if (!SystemUtils.isTablet(context) || height != 112) {
            itemView.minimumHeight = height.dpToPx(context)
        }
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    override fun showAd() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    fun loadAd(placementId: String, adSize: AdSize, listener: AdLoadingListener) {
        val currentAdView = adView
        // Later calls on the same holder return here, so their placement, size and listener are
        // ignored.
        if (currentAdView != null) return
        adView = AdView(adContainer.context).apply {
            // On tablets only the banner and medium rectangle sizes are kept, others fall back to a banner
            if (!SystemUtils.isTablet(this@GoogleWebBannerHolder.context) || adSize == AdSize.BANNER || adSize == AdSize.MEDIUM_RECTANGLE) {
                setAdSize(adSize)
            } else {
                setAdSize(AdSize.BANNER)
            }
            // The placement id is passed as the ad unit id.
            adUnitId = placementId
            adListener = object : AdListener() {
                override fun onAdLoaded() {
                    bindRootView()
                    showAd()
                    // The parent check keeps the same AdView from being added to the container
                    // twice if onAdLoaded fires again.
                    if (this@apply.parent == null) adContainer.addView(this@apply)
                    listener.onAdLoaded()
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    // The load error reaches the listener only as its toString text.
                    listener.onAdFailed(loadAdError.toString())
                }

                override fun onAdImpression() {
                    // The SDK impression is reported through onAdLoading.
                    listener.onAdLoading()
                }

                override fun onAdClicked() {
                    listener.onAdClicked()
                }
            }
        }
        // This always loads the AdView created just above, because an existing one has already
        // returned early.
        adView?.loadAd(
            AdRequest.Builder().build(),
        )
    }

    companion object
}
