package ru.pelraro.ads.ui.folder.mytarget.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.my.target.nativeads.views.MediaAdView

/**
 * The media view of a video banner. It tells the aspect ratio of the shown media, and its window
 * visibility can be forced while the banner is bound, so playback does not wait for the list to
 * report the banner visible.
 */
class MailMediaAdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MediaAdView(context, attrs, defStyleAttr) {

    private var forcedVisible = false

    /** Width by height of the media; 0 while no media is shown. */
    val mediaAspectRatio: Float
        get() {
            val drawable = imageView.drawable ?: return 0f
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            return if (width > 0 && height > 0) width.toFloat() / height else 0f
        }

    fun setForcedWindowVisibility(visible: Boolean) {
        forcedVisible = visible
        if (visible) {
            dispatchWindowVisibilityChanged(View.VISIBLE)
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(if (forcedVisible) View.VISIBLE else visibility)
    }
}
