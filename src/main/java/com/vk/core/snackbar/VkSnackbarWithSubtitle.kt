/*
 * Builds a snackbar whose content is a SubtitleMessageView, with optional text, icon and action
 * settings plus display time and margin. The setters only store values. create() copies the
 * non-null ones into a new view, wraps it with VkSnackbar.Builder, then attaches the action
 * listener. Each show method calls create() again, so one builder can produce several separate
 * snackbars.
 */
package com.vk.core.snackbar

import android.content.Context
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * Стандартный снекбар с заголовком, текстом и кнопкой действия.
 */
class VkSnackbarWithSubtitle private constructor() {

    /**
     * isDarkTheme is passed unchanged to VkSnackbar.Builder in create().
     */
    class Builder(val context: Context, private val isDarkTheme: Boolean = false) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var actionText: CharSequence? = null

        /**
         * A null color or icon value means the view's own default is kept.
         */
        @ColorInt
        private var messageColor: Int? = null

        private var iconId: Int? = null

        @ColorInt
        private var iconTint: Int? = null

        /**
         * Starts at the manager's default duration and DEF_MARGIN until the setters change them.
         */
        private var duration: Long = VkSnackbarManager.SHOW_DURATION
        private var margin: Int = VkSnackbar.DEF_MARGIN
        private var onActionListener: (() -> Unit)? = null

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        /**
         * Each call replaces messageColor, so calling it again without a color drops a color given
         * earlier.
         */
        fun setMessage(message: CharSequence, @ColorInt color: Int? = null): Builder {
            this.message = message
            this.messageColor = color
            return this
        }

        fun setIcon(@DrawableRes iconId: Int): Builder {
            this.iconId = iconId
            return this
        }

        fun setIconTint(@ColorInt tint: Int): Builder {
            this.iconTint = tint
            return this
        }

        fun setAction(text: CharSequence): Builder {
            this.actionText = text
            return this
        }

        fun setOnActionListener(block: () -> Unit): Builder {
            this.onActionListener = block
            return this
        }

        fun setDuration(showDuration: Long): Builder {
            this.duration = showDuration
            return this
        }

        fun setMargin(margin: Int): Builder {
            this.margin = margin
            return this
        }

        /**
         * Null fields are skipped, leaving the view's own defaults in place.
         */
        fun create(): VkSnackbar {
            val snackbarView = SubtitleMessageView(context)
            title?.let { snackbarView.setTitle(it) }
            message?.let { snackbarView.setMessage(it) }
            messageColor?.let { snackbarView.setMessageColor(it) }
            iconId?.let { snackbarView.setIcon(it) }
            iconTint?.let { snackbarView.setIconTint(it) }
            actionText?.let { snackbarView.setAction(it) }

            val snackbar = VkSnackbar.Builder(context, isDarkTheme)
                .setContentView(snackbarView)
                .setShowDuration(duration)
                .setMargin(margin)
                .create()

            // The listener is attached after create() because the click handler needs the finished
            // snackbar: the user block runs first, then hide(). Without a listener, no click
            // handler is set here, even when action text is shown.
            onActionListener?.let { listener ->
                snackbarView.setOnActionListener {
                    listener()
                    snackbar.hide()
                }
            }
            return snackbar
        }

        /**
         * Builds a new snackbar on every call, as do showInWindow and showInViewGroup.
         */
        fun show(): VkSnackbar {
            return create().show()
        }

        fun showInWindow(window: Window): VkSnackbar {
            return create().showInWindow(window)
        }

        fun showInViewGroup(viewGroup: ViewGroup): VkSnackbar {
            return create().showInViewGroup(viewGroup)
        }
    }
}
