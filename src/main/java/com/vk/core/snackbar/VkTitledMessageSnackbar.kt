/*
 * Builds a snackbar around a TitledMessageView. The setters store optional title, message, color,
 * icon and action values and a display time. create() copies the non-null values into the view,
 * wraps it with VkSnackbar.Builder, then attaches the action listener. No margin is passed, so
 * VkSnackbar.Builder keeps its own, and show() is the only display method here.
 */
package com.vk.core.snackbar

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

class VkTitledMessageSnackbar private constructor() {

    /**
     * isDarkTheme is forwarded to VkSnackbar.Builder, and duration starts at the manager's
     * default.
     */
    class Builder(val context: Context, private val isDarkTheme: Boolean = false) {
        private var title: CharSequence? = null
        private var message: CharSequence? = null
        private var actionText: CharSequence? = null

        @ColorInt
        private var messageColor: Int? = null

        private var iconId: Int? = null

        @ColorInt
        private var iconTint: Int? = null

        private var duration: Long = VkSnackbarManager.SHOW_DURATION
        private var onActionListener: (() -> Unit)? = null

        fun setTitle(title: CharSequence): Builder {
            this.title = title
            return this
        }

        /**
         * Replaces messageColor on every call, so omitting the color clears one set before.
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

        /**
         * Only fields that were set reach the view; nothing is validated, so an empty builder
         * still yields a snackbar.
         */
        fun create(): VkSnackbar {
            val snackbarView = TitledMessageView(context)
            title?.let { snackbarView.setTitle(it) }
            message?.let { snackbarView.setMessage(it) }
            messageColor?.let { snackbarView.setMessageColor(it) }
            iconId?.let { snackbarView.setIcon(it) }
            iconTint?.let { snackbarView.setIconTint(it) }
            actionText?.let { snackbarView.setAction(it) }
            val snackbar = VkSnackbar.Builder(context, isDarkTheme)
                .setContentView(snackbarView)
                .setShowDuration(duration)
                .create()

            // The listener is attached after the snackbar exists so the click can run the block
            // and then hide that same snackbar.
            onActionListener?.let { listener ->
                snackbarView.setOnActionListener {
                    listener()
                    snackbar.hide()
                }
            }
            return snackbar
        }

        /**
         * Every call creates and shows a new snackbar.
         */
        fun show(): VkSnackbar {
            return create().show()
        }
    }
}
