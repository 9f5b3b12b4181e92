/*
 * View holder for an image tab that shows either a Lottie animation or a static image container,
 * with an optional GIF foreground on top. bindItem stores the item for superAppItem, fills the
 * views from it and then sets up accessibility for the given position. bindItem must run before
 * superAppItem is read, since the lateinit field is unset until then.
 */
package ru.pelraro.portal.apps.bar

import android.view.View
import android.widget.ImageView
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieAnimationView
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.portal.apps.bar.model.ImageSuperAppItem
import ru.pelraro.portal.apps.bar.model.SuperAppItem
import ru.pelraro.portal.kit.R
import ru.pelraro.portal.kit.utils.ImageLoader
import ru.pelraro.ui.utils.AccessibilityUtils

class ImageSuperAppHolder(
    view: View,
    private val configuration: SuperAppAdapter.Configuration
) : SuperAppHolder<ImageSuperAppItem>(view) {

    private val imageView: ImageView = itemView.findViewById(R.id.super_app_item_image)
    private val foregroundView: ImageView = itemView.findViewById(R.id.super_app_item_image_foreground)
    private val lottieView: LottieAnimationView = itemView.findViewById(R.id.super_app_item_lottie)
    private val imageContainer: View = itemView.findViewById(R.id.super_app_item_image_container)
    /**
     * Last Lottie resource bound, so rebinding can skip setAnimation when the resource is
     * unchanged.
     */
    private var animationRes: Int? = null

    private lateinit var imageItem: ImageSuperAppItem

    override val superAppItem: SuperAppItem
        get() = imageItem

    fun bindItem(item: ImageSuperAppItem, position: Int) {
        imageItem = item
        imageView.background = item.getImage()

        val foregroundGifResId = item.getForegroundGifResId()
        if (foregroundGifResId != null) {
            // The image loader is looked up through the PortalApp locator on every bind that has a
            // GIF.
            Portal.getLocator("PortalApp").locate(ImageLoader::class.java)
                .loadGif(foregroundGifResId, foregroundView)
            foregroundView.isVisible = true
        } else {
            foregroundView.isVisible = false
        }

        val currentAnimationRes = item.getLottieRawResId()

        if (currentAnimationRes != null) {
            // Example: binding items with resources A, A, null, then A calls setAnimation on the
            // first and fourth binds only, because null resets animationRes.
            if (animationRes != currentAnimationRes) {
                lottieView.setAnimation(currentAnimationRes)
            }
            lottieView.isVisible = true
            imageContainer.isVisible = false
        } else {
            lottieView.isVisible = false
            imageContainer.isVisible = true
        }
        animationRes = currentAnimationRes
        SuperAppAccessibilityDelegate.initAccessibilityForImageTab(itemView, item, position)
    }

    init {
        // Focus is enabled only if accessibility is on when the holder is created; later changes
        // leave existing holders as they are.
        if (AccessibilityUtils.isAccessibilityEnabled(itemView.context)) {
            itemView.isFocusable = true
        }
    }
}
