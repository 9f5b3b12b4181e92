/*
 * Builds the toolbar in code. The back button and the picture view are created with the view and
 * added in init, so both exist before any setter runs. The setters only change their image,
 * visibility or click listener.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources

/** The toolbar of the sign-in screens: a back button on the start side and a centred picture. */
open class VkAuthToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val navigationButton = ImageButton(context).apply {
        // Resource 0 removes the button's background, so only the back icon shows.
        setBackgroundResource(0)
        // If the back icon can't be resolved, the button stays without an image.
        AppCompatResources.getDrawable(context, androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            ?.let { setImageDrawable(it) }
    }

    private val pictureView = ImageView(context).apply { visibility = View.GONE }

    init {
        addView(navigationButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(pictureView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shows [picture] in the middle, or nothing when it is null. */
    fun setPicture(picture: Drawable?) {
        pictureView.setImageDrawable(picture)
        // GONE rather than INVISIBLE, so a toolbar without a picture gives it no space.
        pictureView.visibility = if (picture == null) View.GONE else View.VISIBLE
    }

    fun setNavigationIconVisible(visible: Boolean) {
        // INVISIBLE, not GONE: the hidden button keeps its size in the layout.
        navigationButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setNavigationOnClickListener(listener: View.OnClickListener?) {
        // A null listener removes the previous one.
        navigationButton.setOnClickListener(listener)
    }
}
