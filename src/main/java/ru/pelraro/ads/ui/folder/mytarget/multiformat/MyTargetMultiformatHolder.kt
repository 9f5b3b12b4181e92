/*
 * Binds an InteractedMyTargetAd into the multiformat layout. After the base bind it can fill in
 * the ad's bitmap, registers the views that count as clicks, and sets up the ad-choices icon,
 * whose click is reported as a custom action.
 */
package ru.pelraro.ads.ui.folder.mytarget.multiformat

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import ru.pelraro.ads.AdConfiguration
import ru.pelraro.ads.R
import ru.pelraro.ads.ui.BannerCustomAction
import ru.pelraro.ads.ui.folder.BannersAdapter
import ru.pelraro.ads.ui.folder.holders.MultiformatHolder
import ru.pelraro.ads.ui.folder.mytarget.InteractedMyTargetAd
import ru.pelraro.ads.ui.folder.mytarget.MyTargetHolder
import ru.pelraro.ads.ui.folder.mytarget.MyTargetMovingAdChoicesDelegate

class MyTargetMultiformatHolder(
    itemView: View,
    adConfig: AdConfiguration
) : MultiformatHolder(itemView, adConfig), MyTargetHolder {

    /**
     * The side of the ad-choices icon comes from multiformatConfig.isAdChoicesLeft.
     */
    private val adChoicesDelegate = MyTargetMovingAdChoicesDelegate(rootView, adConfig.multiformatConfig.isAdChoicesLeft)

    /**
     * Lazy, so the 1x1 stub is only allocated on first need and is then reused by later binds of
     * this holder.
     */
    private val imageStub: Bitmap by lazy {
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
    }

    /**
     * A new list is built on each read, so it always holds the views as they are at that moment.
     */
    private val clickableViews: List<View>
        get() = arrayListOf<View>(rootView, description, title, cta, adImage, label)

    /**
     * Gives the ad the icon's context before the AdChoicesClick action is sent to the holder's
     * click listener.
     */
    private val onAdChoicesClick = { model: BannersAdapter.FolderBannerModel,
                                     adChoicesView: ImageView,
                                     holder: MyTargetMultiformatHolder,
                                     _: View ->
        val myTargetAd = model as InteractedMyTargetAd
        val context = adChoicesView.context
        myTargetAd.attachContext(context)
        holder.clickListener.onCustomAction(
            BannerCustomAction.AdChoicesClick
        )
        Unit
    }

    override fun bindContent(model: BannersAdapter.FolderBannerModel, image: Bitmap?, imageRatio: Float?) {
        (model as InteractedMyTargetAd).apply {
            super.bindContent(this, image, imageRatio)
            // Without SDK image loading the ad still needs a bitmap, so fall back to a copy of the image or a 1x1 stub
            if (this@MyTargetMultiformatHolder.config.mtConfig.disableSdkImageLoad && bitmap == null) {
                // The copy keeps the source's config and mutability; if there is no image, or copy
                // returns null, the stub is used.
                this.bitmap = image?.copy(image.config, image.isMutable) ?: imageStub
            }
            // A click on any registered view is passed on as clickListener.onClick.
            registerView(rootView, clickableViews) { clickListener.onClick() }
            val adChoicesView = adChoicesDelegate.chooseAdChoicesView(
                this,
                context,
                label,
            )
            // The listener is set again on every bind, so it always refers to the current model.
            adChoicesView.setOnClickListener {
                onAdChoicesClick(this, adChoicesView, this@MyTargetMultiformatHolder, it)
            }
            adChoicesView.setImageResource(R.drawable.ic_ad_choices)
        }
    }
}
