/*
 * Hosts a myTarget SDK banner view inside a card, with a progress bar and text visible while
 * loading. loadAd creates the MyTargetView, fixes its size on tablets, sets the slot and a
 * listener, and starts the load. The SDK's callbacks then swap the progress views for the banner
 * and forward load, failure, show and click events to the given AdLoadingListener.
 */
package ru.pelraro.ads.ui.folder.mytarget.web

import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.my.target.ads.MyTargetView
import com.my.target.common.models.IAdLoadingError
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.AdLoadingListener
import ru.pelraro.ads.ui.folder.holders.BannerHolder
import ru.pelraro.android_utils.SystemUtils

internal class MyTargetBannerWebHolder(itemView: View) : BannerHolder(itemView) {

    // The card that hosts the SDK's banner view.
    private val contentView: View = itemView.findViewById(R.id.ad_container)

    companion object {}

    private var myTargetView: MyTargetView? = null
    private val progressBar: ProgressBar = itemView.findViewById<ProgressBar>(R.id.progress_bar)
    private val progressText: TextView = itemView.findViewById<TextView>(R.id.progress_text)

    override fun showAd() {
        progressBar.visibility = View.GONE
        progressText.visibility = View.GONE
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        progressText.visibility = View.VISIBLE
    }

    fun loadAd(placementId: Int, adLoadingListener: AdLoadingListener) {
        // Once a banner has loaded, later calls do nothing; the field is only set in onLoad.
        if (myTargetView != null) {
            return
        }
        val targetView = MyTargetView(contentView.context)
        val context = targetView.context
        // On tablets the size is fixed to 320x50; otherwise the SDK's default size is kept.
        if (SystemUtils.isTablet(context)) {
            targetView.setAdSize(MyTargetView.AdSize.ADSIZE_320x50)
        }
        targetView.setSlotId(placementId)
        targetView.setListener(object : MyTargetView.MyTargetViewListener {
            // Hides the progress views and adds the SDK view to the container before storing it
            // and notifying the listener; the cast throws if the container is not a FrameLayout.
            override fun onLoad(view: MyTargetView) {
                showAd()
                bindRootView()
                (contentView as FrameLayout).addView(targetView)
                myTargetView = view
                adLoadingListener.onAdLoaded()
            }

            override fun onNoAd(error: IAdLoadingError, view: MyTargetView) {
                // The failed view is destroyed and never stored, so a later loadAd call builds a
                // new one.
                view.destroy()
                adLoadingListener.onAdFailed("${error.code}: ${error.message}")
            }

            // SDK show events are reported to the listener as onAdLoading.
            override fun onShow(view: MyTargetView) {
                adLoadingListener.onAdLoading()
            }

            override fun onClick(view: MyTargetView) {
                adLoadingListener.onAdClicked()
            }
        })
        targetView.load()
    }

}
