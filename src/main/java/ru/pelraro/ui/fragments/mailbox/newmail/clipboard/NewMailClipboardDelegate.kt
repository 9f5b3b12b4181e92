/*
 * Connects the new-mail screen to a clipboard suggestion presenter, which init builds from the
 * suggest config and analytics and then restores from the saved Bundle. Host lifecycle calls are
 * forwarded: onStart asks for any suggestion, onResume rechecks text, onPause turns off paste
 * mode, and saveState and destroy pass straight through. In return the presenter drives this view
 * side. An email suggestion appears as a chip added to rootContainer, and a text suggestion
 * appears as an indefinite, swipeable snackbar. Accepted text goes to the callback. The delegate
 * holds the current chip and snackbar so either can be removed later.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.content.Context
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.RelativeLayout.LayoutParams
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.snackbar.SnackbarAdapterCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.utils.SwipeToDismissTouchListener

internal class NewMailClipboardDelegate(
        snackbarHolder: SnackbarUpdater,
        private val context: Context,
        private val callback: ClipboardSuggestsCallback,
        private val rootContainer: RelativeLayout,
        state: Bundle?
) : NewMailClipboardPresenter.View {
    private val snackbarUpdater: SnackbarUpdater = snackbarHolder
    private val presenter: NewMailClipboardPresenter

    /**
     * Set while a text snackbar is visible and cleared on accept, swipe or dismissSnackbar, so a
     * later timed dismiss finds nothing to close.
     */
    private var snackbarParams: SnackbarParams? = null
    /**
     * The chip currently attached to rootContainer. It is nulled whenever the chip is detached, so
     * removeSuggestView does nothing the second time.
     */
    private var suggestView: View? = null
    fun onResume() {
        presenter.checkTextSuggest()
    }

    fun destroy() {
        presenter.onDestroy()
    }

    fun onPause() {
        presenter.disableTextMode()
    }

    fun onStart() {
        presenter.showAvailableSuggest()
    }

    fun saveState(state: Bundle?) {
        presenter.saveState(state)
    }

    /**
     * restoreState runs before any lifecycle call, so texts closed before a recreation are already
     * filtered out on the first check.
     */
    init {
        val config = ConfigurationRepository.from(context).configuration
        val analytics = MailAppDependencies.analytics(context)
        presenter = NewMailClipboardPresenterImpl(
                this,
                config.newMailClipboardSuggestConfig,
                analytics
        )
        presenter.restoreState(state)
    }



    /**
     * Inflates the chip without attaching it so that RelativeLayout params can be built first. It
     * copies the inflated params when present; otherwise it uses wrap-content width and the dimen
     * height. It then pins the chip to the bottom centre with horizontal and bottom margins.
     */
    private fun createSuggestView(): TextView {
        val suggestView =
            LayoutInflater.from(context).inflate(R.layout.clipboard_email_item, rootContainer, false) as TextView
        val layoutParams: LayoutParams = if (suggestView.layoutParams != null) {
            LayoutParams(suggestView.layoutParams)
        } else {
            val height = context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_height)
            LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
        }
        val marginBottom = context.resources.getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_bottom)
        val marginHorizontal = context.resources
                .getDimensionPixelSize(R.dimen.write_message_clipboard_email_suggest_margin_horizontal)
        layoutParams.setMargins(marginHorizontal, 0, marginHorizontal, marginBottom)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
        suggestView.layoutParams = layoutParams
        return suggestView
    }

    override fun insertText(text: String) {
        callback.insertText(text)
    }

    override fun pasteText(text: String) {
        callback.pasteText(text)
    }

    override fun dismissSnackbar() {
        snackbarParams?.let {
            snackbarUpdater.dismissSnackbar(it)
        }
        snackbarParams = null
    }

    /**
     * The action button and a swipe are the user's two ways out. Both null snackbarParams because
     * the snackbar is already gone. The action applies the text, and the swipe records a manual
     * dismissal with automatically = false.
     */
    override fun showPasteSnackbar(text: String) {
        val snackbarActionText = context.getString(R.string.paste_from_clipboard)
        val snackbarParams: SnackbarParams = SnackbarParams()
            .setMessage(text)
            .setButton(snackbarActionText) {
                presenter.applyTextSuggest(text)
                this.snackbarParams = null
            }
            .setIndefiniteDuration()
            .setSwipeable()
            .setSnackbarCallback(object : SnackbarAdapterCallback() {
                override fun onSwipeDismissed() {
                    presenter.dismissTextSuggest(text, false)
                    this@NewMailClipboardDelegate.snackbarParams = null
                }
            })
        snackbarUpdater.showSnackbar(snackbarParams)
        // Kept so the presenter's timer can close this snackbar through dismissSnackbar.
        this@NewMailClipboardDelegate.snackbarParams = snackbarParams
    }

    /**
     * The presenter matches this id against its supported-keyboard patterns and treats a thrown
     * exception as an incompatible keyboard.
     */
    override fun getDefaultInputMethod(): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD)
    }

    override fun removeSuggestView() {
        suggestView?.let {
            rootContainer.removeView(it)
        }
        suggestView = null
    }

    /**
     * A new repository is created on each call, and its clipboardData reads the live clipboard, so
     * every check sees the current contents.
     */
    override fun getClipboardRepository(): ClipboardRepository {
        return ClipboardRepositoryImpl(context)
    }

    /**
     * A click applies the email and a swipe dismisses it. Both detach the chip here because the
     * presenter's apply and dismiss paths do not call removeSuggestView; only its timer does.
     */
    override fun showEmailSuggest(email: String) {
        val suggestView = createSuggestView()
        suggestView.text = email
        // A middle ellipsis keeps both ends of a long address visible.
        suggestView.ellipsize = TextUtils.TruncateAt.MIDDLE
        suggestView.setOnClickListener {
            presenter.applyEmailSuggest(email)
            rootContainer.removeView(suggestView)
            this@NewMailClipboardDelegate.suggestView = null
        }
        suggestView.setOnTouchListener(SwipeToDismissTouchListener(context, SwipeToDismissTouchListener.DismissCallback {
            presenter.dismissEmailSuggest(email, false)
            rootContainer.removeView(suggestView)
            this@NewMailClipboardDelegate.suggestView = null
        }))
        rootContainer.addView(suggestView)
        this@NewMailClipboardDelegate.suggestView = suggestView
    }

    /**
     * The presenter chooses pasteText or insertText depending on its paste mode at the moment of
     * acceptance.
     */
    interface ClipboardSuggestsCallback {
        fun insertText(textToInsert: String)

        fun pasteText(textToInsert: String)
    }
}
