/*
 * Builds a popup dialog from one fixed layout, where subclasses supply the title, message,
 * optional button texts and colors, and override no-op hooks to react to events. onCreateDialog
 * inflates the layout and sizes the window, with a fixed width on tablets and full width
 * otherwise. It fills in the text, shows the button row only when at least one button has text,
 * and binds each button and the close button. A button click cancels the dialog first, unless
 * shouldDismissOnButtonClick says not to, and then runs its hook. onStart and onDismiss forward to
 * onDialogStart and onDialogDismissed.
 */
package ru.pelraro.ui.alert

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment

import ru.pelraro.android_utils.SystemUtils
import ru.pelraro.ui.R

abstract class BasePopupDialog : DialogFragment() {

    abstract val title: String

    abstract val message: CharSequence

    open val firstButtonText: String?
        get() = null

    open val secondButtonText: String?
        get() = null

    @get:ColorInt
    protected open val firstButtonTextColor: Int?
        get() = null

    /**
     * Defaults to the first button's color, so overriding only firstButtonTextColor colors both
     * buttons.
     */
    @get:ColorInt
    protected open val secondButtonTextColor: Int?
        get() = firstButtonTextColor

    private fun bindButton(
        button: Button,
        text: String?,
        textColor: Int?,
        onClickListener: () -> Unit,
        onButtonShown: () -> Unit
    ) {
        // Null or empty text hides the button and skips both callbacks, so its shown and click
        // hooks never run.
        when {
            text.isNullOrEmpty() -> button.visibility = View.GONE
            else -> {
                button.visibility = View.VISIBLE
                button.setOnClickListener {
                    if (shouldDismissOnButtonClick()) {
                        // Cancel runs before the click hook, so the hook runs while the dialog is
                        // already closing; dialog is nullable on DialogFragment, so this is a
                        // no-op when no dialog exists.
                        dialog?.cancel()
                    }
                    onClickListener()
                }
                button.text = text
                // A null color leaves the layout's default text color untouched.
                textColor?.let {
                    button.setTextColor(it)
                }
                onButtonShown()
            }
        }
    }

    /**
     * Return false to keep the dialog open after a button click; the close button always cancels
     * regardless.
     */
    open fun shouldDismissOnButtonClick() = true

    open fun showCloseButton() = false

    /**
     * The close button stays hidden unless showCloseButton returns true; when shown, its click
     * cancels the dialog and then calls onCloseButtonClick.
     */
    private fun bindCloseButton(view: View, dialog: Dialog) {
        val closeButton = view.findViewById<ImageButton>(R.id.button_close)
        when {
            showCloseButton() -> {
                closeButton.setOnClickListener {
                    dialog.cancel()
                    onCloseButtonClick()
                }

                closeButton.visibility = View.VISIBLE
                onCloseButtonShown()
            }
            else -> closeButton.visibility = View.GONE
        }
    }

    open fun onCloseButtonShown() = Unit

    open fun onCloseButtonClick() = Unit

    open fun onDialogStart() = Unit

    open fun onDialogDismissed() = Unit

    open fun onFirstButtonShown() = Unit

    open fun onSecondButtonShown() = Unit

    open fun onFirstButtonClick() = Unit

    open fun onSecondButtonClick() = Unit

    private fun initFirstButton(root: View) {
        val button = root.findViewById<Button>(R.id.first_button)
        bindButton(
            button,
            text = firstButtonText,
            textColor = firstButtonTextColor,
            onClickListener = ::onFirstButtonClick,
            onButtonShown = ::onFirstButtonShown
        )
    }

    private fun initSecondButton(root: View) {
        val button = root.findViewById<Button>(R.id.second_button)
        bindButton(
            button,
            text = secondButtonText,
            textColor = secondButtonTextColor,
            onClickListener = ::onSecondButtonClick,
            onButtonShown = ::onSecondButtonShown
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireActivity()
        val layoutInflater = LayoutInflater.from(context)
        val content = layoutInflater.inflate(R.layout.popup_dialog, null)
        val dialog = Dialog(context)

        dialog.setContentView(content)
        // Tablets get a fixed width from resources; phones stretch the window to the full screen
        // width.
        if (SystemUtils.isTablet(context)) {
            dialog.window?.attributes?.width = context.resources.getDimensionPixelSize(R.dimen.popup_tablet_width)
        } else {
            dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        }

        // Zero alpha hides the window's own background, so only the inflated layout's background
        // is visible.
        dialog.window?.decorView?.background?.alpha = 0

        content.findViewById<TextView>(R.id.popup_title).text = title

        content.findViewById<TextView>(R.id.popup_message).text = message

        val buttonContainer = content.findViewById<ViewGroup>(R.id.buttons_container)

        // For example, first text "OK" and second null keeps the container visible, shows the
        // first button and hides the second; with both empty, neither button is bound and no shown
        // hooks run.
        if (firstButtonText.isNullOrEmpty() && secondButtonText.isNullOrEmpty()) {
            buttonContainer.visibility = View.GONE
        } else {
            buttonContainer.visibility = View.VISIBLE
            initFirstButton(content)
            initSecondButton(content)
        }

        bindCloseButton(content, dialog)
        return dialog
    }

    /**
     * Cancelling also ends in a dismiss, so this hook runs after button and close clicks too.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDialogDismissed()
    }

    override fun onStart() {
        super.onStart()
        onDialogStart()
    }
}
