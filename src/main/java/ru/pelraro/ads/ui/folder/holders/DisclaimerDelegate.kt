/*
 * Shows a banner's legal disclaimer in place of its content. bind sets up a clickable disclaimer
 * label, and a tap on it hides the container's other children while keeping the disclaimer text
 * and close button visible. A delayed main-thread task or a close tap brings the children back
 * with the visibilities saved in visibilityMap. Registered listeners hear when the disclaimer is
 * shown or hidden.
 */
package ru.pelraro.ads.ui.folder.holders

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.view.children
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.setOnSingleClickListener

class DisclaimerDelegate(
    private val holder: BaseBannerHolder,
    private val adContainer: ViewGroup,
    private val adChoicesViewProvider: () -> View?,
    private val addDotAfterLabel: Boolean
) {

    /**
     * Maps each child view id to the visibility it had before hiding. hideViews fills it and
     * restoreViews empties it.
     */
    private val visibilityMap: MutableMap<Int, Int> = mutableMapOf()
    private val designConfig = holder.designConfig
    private val lawInfoLabel: TextView by lazy {
        adContainer.findViewById(R.id.law_info_label)
    }
    /**
     * The height cap is taken from the container on first access, which is the first bind that has
     * a disclaimer.
     */
    private val lawInfo: TextView by lazy {
        holder.adContainer.findViewById<TextView>(R.id.law_info).also {
            it.maxHeight = holder.adContainer.height
        }
    }

    // Hides the ad views to show the disclaimer and restores them after the configured duration.
    private fun hideViews() {
        adContainer.children.forEach {
            if (it is Flow) return@forEach

            if (it.id == R.id.ad_close || it.id == R.id.law_info) {
                it.visibility = View.VISIBLE
                return@forEach
            }
            visibilityMap[it.id] = it.visibility
            it.visibility = View.INVISIBLE
        }
        adChoicesViewProvider.invoke()?.visibility = View.INVISIBLE

        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable { restoreViews() }
        // The duration is in seconds, so for example 5 posts the restore 5000 ms later.
        handler.postDelayed(runnable, designConfig.showDisclaimerDuration * 1000L)

        if (holder.close.visibility == View.VISIBLE) {
            // While the disclaimer is up, close cancels the pending restore and restores at once
            // instead of collapsing.
            holder.close.setOnSingleClickListener {
                handler.removeCallbacks(runnable)
                restoreViews()
            }
        }

        listeners.forEach { it.onDisclaimerShown() }
    }

    val listeners = mutableListOf<DisclaimerListener>()

    private fun restoreViews() {
        adContainer.children.forEach {
            if (it is Flow) return@forEach

            // Reads as law_info, or ad_close when the config hides close. Both end up GONE rather
            // than restored.
            if (it.id == R.id.law_info || it.id == R.id.ad_close && !designConfig.isShowClose) {
                it.visibility = View.GONE
                return@forEach
            }
            it.visibility = visibilityMap[it.id] ?: View.VISIBLE
        }
        visibilityMap.clear()
        adChoicesViewProvider.invoke()?.visibility = View.VISIBLE

        // Puts back the collapse action that hideViews replaced.
        if (holder.close.visibility == View.VISIBLE) {
            holder.close.setOnSingleClickListener {
                holder.clickListener.onCollapse()
            }
        }

        listeners.forEach { it.onDisclaimerHidden() }
    }

    fun bind(model: BannersAdapter.FolderBannerModel) {
        // With no disclaimer, the label is hidden and no tap handler is attached.
        if (model.disclaimer.isNullOrEmpty()) {
            lawInfoLabel.text = ""
            lawInfoLabel.visibility = View.GONE
            return
        }

        lawInfoLabel.setOnSingleClickListener {
            hideViews()
        }

        lawInfo.text = model.disclaimer
        var label = holder.context.getString(R.string.disclaimer)
        // Depends on the holder's label visibility already being set, so the holder must bind
        // before this call.
        if (holder.label.visibility == View.VISIBLE && addDotAfterLabel) {
            label += " • "
        }
        lawInfoLabel.text = label
        lawInfoLabel.visibility = View.VISIBLE
    }

    interface DisclaimerListener {

        fun onDisclaimerShown() {}

        fun onDisclaimerHidden()
    }
}
