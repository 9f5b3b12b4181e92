/*
 * Builds the native views that div2 layouts ask for by custom type and exposes the ad elements
 * through properties with private setters. For each known type createView makes the view on first
 * request and returns that same object afterwards. Any other type gets a fresh shimmer placeholder
 * built from the div's items. Every returned view is first removed from its old parent, and
 * binding and release do nothing.
 */
package ru.pelraro.ads.ui.folder.div

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView

import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.my.target.nativeads.views.IconAdView
import com.my.target.nativeads.views.MediaAdView
import com.yandex.div.core.DivCustomContainerViewAdapter
import com.yandex.div.core.state.DivStatePath
import com.yandex.div.core.view2.Div2View
import com.yandex.div2.DivCustom

import ru.pelraro.ads.R
import ru.pelraro.ads.ui.setOnSingleClickListener
import ru.pelraro.ads.utils.removeFontScale

/**
 * Адаптер кастомных элементов div2-разметки: создаёт и хранит их View.
 */
class AdDivCustomAdapter : DivCustomContainerViewAdapter {
    /** Иконка ad_choices */
    var adChoicesView: ImageView? = null
        /**
         * Assigned only by createView when the view is first created; null until then.
         */
        private set

    /** Иконка РБ */
    var rbIconView: ImageView? = null
        private set

    /** Кнопка закрытия дисклеймера */
    private var closeDisclaimerView: ImageView? = null

    /** Кнопка закрытия */
    var closeView: ImageView? = null
        private set

    /** Иконка креатива myTarget */
    var mtIconView: IconAdView? = null
        private set

    /** Контейнер картинки мяса */
    var mediaView: MediaAdView? = null
        private set

    /**
     * Each cached branch either returns the stored view or creates one, stores it in its property
     * and configures it, so two requests for the same type yield the same object.
     */
    override fun createView(div: DivCustom, divView: Div2View, divStatePath: DivStatePath): View {
        // The result is detached because a cached view may still sit in an earlier container, and
        // adding a view that already has a parent throws.
        return when (div.customType) {
            "ic_close" -> {
                val view = closeView ?: ImageView(divView.context).apply {
                    id = R.id.ad_close
                    closeView = this
                    setImageResource(R.drawable.ic_close_ad_big)
                }
                view
            }
            "mt_image" -> {
                val view = mediaView ?: MediaAdView(divView.context).apply {
                    // CENTER_CROP fills the media frame and crops the image instead of leaving
                    // empty bands.
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    mediaView = this
                }
                view
            }
            "ic_close_disclaimer" -> {
                val view = closeDisclaimerView ?: ImageView(divView.context).apply {
                    closeDisclaimerView = this
                    setImageResource(R.drawable.ic_close_ad_big)
                    // The listener keeps the Div2View from the first call, since a reused view is
                    // not configured again; a tap sets the disclaimer variable to the string
                    // "false".
                    setOnSingleClickListener {
                        divView.setVariable(AD_DISCLAIMER_VISIBILITY_VARIABLE, "false")
                    }
                }
                view
            }
            "ad_choices" -> {
                // No drawable or listener is set on this icon here.
                val view = adChoicesView ?: ImageView(divView.context).apply {
                    adChoicesView = this
                }
                view
            }
            "rb_icon" -> {
                val view = rbIconView ?: ImageView(divView.context).apply {
                    rbIconView = this
                }
                view
            }
            "mt_icon" -> {
                val view = mtIconView ?: IconAdView(divView.context).apply {
                    mtIconView = this
                }
                view
            }
            else -> {
                // Every other type, "skeleton" included, gets a new uncached shimmer container
                // holding a view built for each item of div.items.
                val view = ShimmerFrameLayout(divView.context).apply {
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                    // The highlight is fully opaque and sweeps once per SHIMMER_DURATION
                    // milliseconds.
                    setShimmer(Shimmer.AlphaHighlightBuilder().setDuration(SHIMMER_DURATION).setHighlightAlpha(1.0f).build())
                    // With null items the shimmer stays empty; each child is built by the div
                    // child factory and passed to removeFontScale.
                    div.items?.forEach {
                        addView(
                            DivCustomContainerViewAdapter.childFactory(divView).createChildView(it, divStatePath, divView).also(::removeFontScale)
                        )
                    }
                }
                view
            }
        }.apply { detachFromParent(this) }
    }

    /**
     * Must list every type createView handles; "skeleton" has no branch of its own and uses the shimmer
     * fallback.
     */
    override fun isCustomTypeSupported(type: String): Boolean {
        return when (type) {
            "ic_close", "mt_image", "ic_close_disclaimer", "ad_choices", "rb_icon", "mt_icon", "skeleton" -> true
            else -> false
        }
    }

    /**
     * Nothing is cleared, so cached views stay referenced by this adapter.
     */
    override fun release(view: View, div: DivCustom) {}

    /**
     * Views are configured only when created, not on each bind.
     */
    override fun bindView(view: View, div: DivCustom, divView: Div2View, divStatePath: DivStatePath) {}

    /** Отсоединяем View от родительского контейнера */
    private fun detachFromParent(view: View) {
        (view.parent as? ViewGroup)?.removeView(view)
    }
}
