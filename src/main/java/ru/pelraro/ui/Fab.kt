package ru.pelraro.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.FrameLayout
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.config.Configuration

/**
 * The floating button of the actions sheet in one of the configured shapes (round, square,
 * hexagonal). It closes the sheet, so it shows the close icon.
 */
sealed class Fab(protected val config: Configuration.MenuFabConfig, private val backgroundRes: Int) {

    class Round(config: Configuration.MenuFabConfig) : Fab(config, R.drawable.fab_bg_round)

    class Square(config: Configuration.MenuFabConfig) : Fab(config, R.drawable.fab_bg_square)

    class Hexagonal(config: Configuration.MenuFabConfig) : Fab(config, R.drawable.fab_bg_hex)

    /**
     * Creates the button view and adds it to the container, sized as a normal fab.
     */
    fun inflateInto(activity: Activity, container: ViewGroup): ImageView {
        val size = activity.resources.getDimensionPixelSize(R.dimen.fab_size_normal)
        val view = ImageView(activity).apply {
            scaleType = ImageView.ScaleType.CENTER
            isClickable = true
            isFocusable = true
        }
        container.addView(view, FrameLayout.LayoutParams(size, size))
        return view
    }

    /**
     * Puts the shape and the icon on the view and shows it at full size.
     */
    fun bindView(view: ImageView) {
        view.setBackgroundResource(backgroundRes)
        view.setImageResource(R.drawable.ic_close)
        view.scaleX = 1f
        view.scaleY = 1f
        view.alpha = 1f
        view.visibility = View.VISIBLE
    }

    /**
     * An animator that grows the view from nothing; the caller starts it.
     */
    fun animateIn(view: View): ViewPropertyAnimator {
        view.scaleX = 0f
        view.scaleY = 0f
        view.visibility = View.VISIBLE
        return view.animate().scaleX(1f).scaleY(1f).setDuration(ANIMATION_DURATION_MS)
    }

    private companion object {
        const val ANIMATION_DURATION_MS = 200L
    }
}
