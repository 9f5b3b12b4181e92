// Stand-in for the maker's image view controller interface (com.vk.core.ui.image): a view plus
// loads of a url, resource or drawable with display parameters; the app's Glide factory implements it.
package com.vk.core.ui.image

import android.graphics.drawable.Drawable
import android.view.View

interface VKImageController<V : View> {

    val view: V

    fun load(url: String?, imageParams: ImageParams)

    fun load(resId: Int, imageParams: ImageParams)

    fun load(drawable: Drawable?, imageParams: ImageParams)

    enum class ScaleType { CENTER_CROP, CENTER_INSIDE, FIT_CENTER, FIT_XY }

    /** How a picture is shown; the defaults show it as it is, without placeholder. */
    data class ImageParams(
        val cornerRadius: Float = 0f,
        val placeholderResId: Int? = null,
        val clipToCircle: Boolean = false,
        val squircleCurvature: Double? = null,
        val borderColor: Int = 0,
        val placeholder: Drawable? = null,
        val borderWidth: Float? = null,
        val scaleType: ScaleType? = null,
        val showPlaceholderAfterFailure: Boolean = false,
    )
}
