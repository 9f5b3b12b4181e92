/*
 * Builds and shows a temporary message bar. Builder gathers settings and, in create, assembles a
 * content view: either a default row of icon, message and optional button, or the caller's own
 * view. show* picks a parent ViewGroup and hands managerCallback and the duration to
 * VkSnackbarManager. When the manager calls back show, attach wraps the content in a rounded
 * frame, adds it to the parent and reports onShown. When it calls back dismiss, detach removes the
 * frame, reports onDismissed and passes the reason to the hide listener.
 */
package com.vk.core.snackbar

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.vk.core.contract.ImageRequest
import com.vk.core.extensions.toActivitySafe
import com.vk.core.ui.image.VKImageController

/**
 * A message bar shown over the bottom (or top) of a screen for a while. Only one is visible at a
 * time: [VkSnackbarManager] queues the next one and hides the current one after its duration.
 */
class VkSnackbar private constructor(
    private val context: Context,
    private val contentView: View,
    private val showDuration: Long,
    private val margin: Int,
    private val showFromTop: Boolean,
    private val dark: Boolean,
    private val fragment: Fragment?,
) {

    /**
     * Passed to the hide listener; in this class only hide() names a reason itself (Manual), and
     * the others arrive through the manager's dismiss call.
     */
    enum class HideReason {
        Timeout, Manual, Consecutive, Swipe, RootViewDetached
    }

    /**
     * Set by showIn before the manager is asked to show; attach does nothing while it is null.
     */
    private var parent: ViewGroup? = null
    /**
     * The rounded frame while attached, null otherwise; isShown tests whether it still has a
     * parent.
     */
    private var container: View? = null
    private var onHideListener: ((HideReason) -> Unit)? = null

    /**
     * The same object is passed to every VkSnackbarManager call, so the manager's show and dismiss
     * requests reach attach and detach of this snackbar.
     */
    private val managerCallback = object : VkSnackbarManager.Callback {
        override fun show() {
            attach()
        }

        override fun dismiss(hideReason: HideReason) {
            detach(hideReason)
        }
    }

    val isShown: Boolean
        get() = container?.parent != null

    fun setOnHideListener(listener: ((HideReason) -> Unit)?): VkSnackbar {
        onHideListener = listener
        return this
    }

    /**
     * Shows over the fragment's view when bound to one, else over the activity's content.
     */
    fun show(): VkSnackbar {
        // If the fragment's view is not a ViewGroup, or there is no fragment, this falls back to
        // the activity's content view; if neither exists, showIn gets null.
        val target = fragment?.view as? ViewGroup
            ?: context.toActivitySafe()?.findViewById<ViewGroup>(android.R.id.content)
        return showIn(target)
    }

    fun showInWindow(window: Window): VkSnackbar = showIn(window.decorView.findViewById(android.R.id.content))

    fun showInViewGroup(viewGroup: ViewGroup): VkSnackbar = showIn(viewGroup)

    /**
     * Does not remove the view itself: the frame goes away in detach, which runs when the manager
     * calls the callback's dismiss.
     */
    fun hide() {
        VkSnackbarManager.dismiss(managerCallback, HideReason.Manual)
    }

    private fun showIn(target: ViewGroup?): VkSnackbar {
        // With no target nothing is registered and the snackbar never appears, yet this is still
        // returned.
        if (target != null) {
            parent = target
            VkSnackbarManager.show(managerCallback, showDuration)
        }
        return this
    }

    private fun attach() {
        val target = parent ?: return
        val frame = FrameLayout(context).apply {
            val background = GradientDrawable().apply {
                cornerRadius = dp(8).toFloat()
                setColor(if (dark) Color.parseColor("#FF2C2D2E") else Color.WHITE)
            }
            this.background = background
            setPadding(dp(12), dp(12), dp(12), dp(12))
            (contentView.parent as? ViewGroup)?.removeView(contentView)
            addView(contentView)
        }
        // The frame fills the parent's width minus margin on every side and sits at its top or
        // bottom edge.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            if (showFromTop) Gravity.TOP else Gravity.BOTTOM,
        ).apply { setMargins(margin, margin, margin, margin) }
        target.addView(frame, params)
        container = frame
        // The manager hears onShown only after the frame has been added to the parent.
        VkSnackbarManager.onShown(managerCallback)
    }

    private fun detach(reason: HideReason) {
        // A second call removes nothing once container is null, but the manager and the hide
        // listener are still notified.
        container?.let { view -> (view.parent as? ViewGroup)?.removeView(view) }
        container = null
        VkSnackbarManager.onDismissed(managerCallback)
        onHideListener?.invoke(reason)
    }

    /**
     * Converts dp to pixels through the display metrics and truncates: 12 dp at density 2.625
     * gives 31.5, stored as 31.
     */
    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
    ).toInt()

    class Builder @JvmOverloads constructor(val context: Context, private val dark: Boolean = false) {
        // When set, create uses this view as it is and ignores the message, icon and button
        // settings below.
        private var contentView: View? = null
        private var message: CharSequence? = null
        private var icon: Drawable? = null
        private var iconTint: Int? = null
        // An image request takes precedence over a drawable icon; with both set, only the request
        // is shown.
        private var iconRequest: ImageRequest? = null
        private var messageLines: Int? = null
        private var messageEllipsize: TextUtils.TruncateAt? = null
        private var messageMarginEnd = 0
        private var messageTextAppearance: Int? = null
        private var buttonTextAppearance: Int? = null
        private var buttonTextColor: Int? = null
        private var buttonText: CharSequence? = null
        private var buttonAction: (() -> Unit)? = null
        private var duration: Long = VkSnackbarManager.SHOW_DURATION
        private var margin: Int = DEF_MARGIN
        private var showFromTop = false
        private var fragment: Fragment? = null

        fun setContentView(view: View) = apply { contentView = view }
        fun setMessage(message: CharSequence) = apply { this.message = message }
        fun setMessage(@StringRes messageRes: Int) = apply { this.message = context.getString(messageRes) }
        fun setIcon(@DrawableRes iconRes: Int) = apply { icon = ContextCompat.getDrawable(context, iconRes) }
        fun setIcon(drawable: Drawable?) = apply { icon = drawable }
        fun setIconTint(@ColorInt tint: Int) = apply { iconTint = tint }

        /** The icon is the request's controller view, loaded from its url as a circle. */
        fun setIcon(request: ImageRequest) = apply { iconRequest = request }
        fun setMessageTextLines(lines: Int) = apply { messageLines = lines }
        fun setMessageTextEllipsize(ellipsize: TextUtils.TruncateAt) = apply { messageEllipsize = ellipsize }

        /** Space after the message, in dp. */
        fun setMessageTextMarginEnd(marginDp: Int) = apply { messageMarginEnd = marginDp }
        fun setMessageTextAppearance(@StyleRes style: Int) = apply { messageTextAppearance = style }
        fun setButton(text: CharSequence, clickListener: () -> Unit) = apply {
            buttonText = text
            buttonAction = clickListener
        }

        fun setButton(@StringRes textRes: Int, clickListener: () -> Unit) = setButton(context.getString(textRes), clickListener)
        fun setButtonTextAppearance(@StyleRes style: Int) = apply { buttonTextAppearance = style }
        fun setButtonTextColor(@ColorInt color: Int) = apply { buttonTextColor = color }
        fun setShowDuration(duration: Long) = apply { this.duration = duration }
        fun setMargin(margin: Int) = apply { this.margin = margin }
        fun setShowFromTop() = apply { showFromTop = true }
        fun bindToFragmentView(fragment: Fragment) = apply { this.fragment = fragment }

        fun create(): VkSnackbar {
            // The button's click handler must call hide on a snackbar that exists only after the
            // view is built. lateinit lets the lambda capture it, and clicks can only happen after
            // the assignment below.
            lateinit var snackbar: VkSnackbar
            val view = contentView ?: LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                val request = iconRequest
                if (request != null) {
                    val iconView = request.imageController.view
                    (iconView.parent as? ViewGroup)?.removeView(iconView)
                    val size = dpToPx(ICON_SIZE_DP)
                    addView(iconView, LinearLayout.LayoutParams(size, size))
                    request.imageController.load(request.url, VKImageController.ImageParams(clipToCircle = true))
                } else {
                    icon?.let { drawable ->
                        addView(ImageView(context).apply {
                            // mutate so the tint below changes only this copy, not other users of
                            // the same drawable resource.
                            setImageDrawable(drawable.mutate())
                            iconTint?.let { setColorFilter(it, PorterDuff.Mode.SRC_IN) }
                        })
                    }
                }
                addView(TextView(context).apply {
                    // The text appearance is applied first, so the text colour set after it
                    // overrides any colour the appearance carries.
                    messageTextAppearance?.let { TextViewCompat.setTextAppearance(this, it) }
                    text = message
                    setTextColor(if (dark) Color.WHITE else Color.BLACK)
                    messageLines?.let { maxLines = it }
                    messageEllipsize?.let { ellipsize = it }
                    setPadding(24, 0, 24, 0)
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply {
                    marginEnd = dpToPx(messageMarginEnd)
                })
                // The button is added only when button text was set; an action given without text
                // is never shown.
                buttonText?.let { label ->
                    addView(TextView(context).apply {
                        buttonTextAppearance?.let { TextViewCompat.setTextAppearance(this, it) }
                        buttonTextColor?.let { setTextColor(it) }
                        text = label
                        isClickable = true
                        // Runs the caller's action first and then hides the bar, so every click
                        // closes it with HideReason.Manual.
                        setOnClickListener {
                            buttonAction?.invoke()
                            snackbar.hide()
                        }
                    })
                }
            }
            snackbar = VkSnackbar(context, view, duration, margin, showFromTop, dark, fragment)
            return snackbar
        }

        fun show(): VkSnackbar = create().show()

        private fun dpToPx(value: Int): Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics
        ).toInt()
    }

    companion object {
        /** Margin around the bar, in pixels. */
        const val DEF_MARGIN = 24

        /** Side of an icon loaded from an [ImageRequest], in dp. */
        private const val ICON_SIZE_DP = 40
    }
}
