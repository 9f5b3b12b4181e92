package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context
import android.view.View
import android.widget.ImageView
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.MovingAdChoicesDelegate

class MyTargetMovingAdChoicesDelegate(
    adContainer: View,
    isAdChoicesLeft: Boolean
) : MovingAdChoicesDelegate(isAdChoicesLeft) {

    private val adChoicesView: ImageView = adContainer.findViewById(R.id.ad_choices)
    /**
     * Optional: layouts without ad_choices_left get null here, and the label then always stays on
     * the right.
     */
    private val adChoicesLeftView: ImageView? = adContainer.findViewById(R.id.ad_choices_left)

    private fun ImageView.clearAndHide() {
        visibility = View.GONE
        setImageBitmap(null)
    }

    private fun ImageView.show() {
        visibility = View.VISIBLE
    }


    override fun shouldPlaceLabelLeft(
        ad: BannersAdapter.FolderBannerModel,
        context: Context,
        mediaRatio: Float
    ): Boolean {
        return if (adChoicesLeftView == null) {
            false
        } else {
            super.shouldPlaceLabelLeft(ad, context, mediaRatio)
        }
    }

    override fun onAlignLeft() {
        adChoicesLeftView?.show()
        // The hidden view also drops its bitmap, so only the visible side keeps an image.
        adChoicesView.clearAndHide()
    }

    override fun onAlignRight() {
        adChoicesView.show()
        adChoicesLeftView?.clearAndHide()
    }

    fun chooseAdChoicesView(
        ad: BannersAdapter.FolderBannerModel,
        context: Context,
        labelView: View,
        mediaRatio: Float = 0f,
    ): ImageView {
        alignLabel(ad, context, labelView, mediaRatio)
        // The repeated null check lets the compiler smart-cast adChoicesLeftView to non-null.
        return if (shouldPlaceLabelLeft(ad, context, mediaRatio) && adChoicesLeftView != null) {
            adChoicesLeftView
        } else {
            adChoicesView
        }
    }
}
