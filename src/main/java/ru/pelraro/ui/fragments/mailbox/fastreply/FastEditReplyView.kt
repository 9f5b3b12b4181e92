/*
 * Runs the fast-reply input strip on a mailbox screen, made of a text field with send, open-edit
 * and clean buttons. createView must run first: it finds the container and the field and sets up
 * their listeners, and the other methods rely on the lateinit fields it fills. Text reaches the
 * field by typing or through appendReply. The send and open-edit buttons hand that text to
 * smartReplyActionDelegate, which must be assigned from outside before either button is tapped.
 * Focus changes, and insets from GestureNavigationPaddingHandler, decide the container's bottom
 * padding.
 */
package ru.pelraro.ui.fragments.mailbox.fastreply

import android.content.Context
import android.text.Editable
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.my.mail.R
import ru.pelraro.config.FastReplyConfig
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.utils.rfc822.Rfc822Tokenizer
import ru.pelraro.widget.EmptyTextWatcher

class FastEditReplyView(
    private val view: FastReplyView,
    private val analytic: FastReplyAnalytic,
    private val fastReplyConfig: FastReplyConfig,
    private val onFinishedInteraction: () -> Unit,
) {

    lateinit var editView: ViewGroup
    lateinit var editReplyField: EditText
    lateinit var smartReplyActionDelegate: SmartReplyActionDelegate<*>

    /**
     * Last reply passed to appendReply; the open-edit button compares it with the field text.
     */
    private var pendingReply: String? = null

    /**
     * Set by appendReply and never reset here, so it stays true after the field is cleared; the
     * send button reports it to analytic.
     */
    private var replyInserted: Boolean = false

    /**
     * Null when the context gives no InputMethodManager, and then the keyboard show and hide calls
     * are skipped.
     */
    private var inputMethodManager: InputMethodManager? = null

    fun isInputFocused() = editReplyField.hasFocus()

    fun updateReplyHint(headerInfo: HeaderInfo) {
        // Counts the addresses in the To header. For example, "a@x, b@y" gives 2 and picks the
        // reply-to-all hint, while 0 or 1 picks the sender hint.
        val size = Rfc822Tokenizer.tokenize(headerInfo.to).size
        val hintFmt = if (size <= 1) R.string.mailbox_reply_all_to_sender else R.string.mailbox_reply_all_to_all
        editReplyField.setHint(hintFmt)
    }

    fun clearInput() {
        editReplyField.setText("")

        editReplyField.clearFocus()
        // Clearing focus alone does not close the soft keyboard, so it is hidden explicitly
        // through editView's window token.
        inputMethodManager?.hideSoftInputFromWindow(editView.windowToken, 0)
    }

    fun appendReply(reply: String) {
        pendingReply = reply
        replyInserted = true

        // Existing text gets a single space before the new reply, so appending "Thanks" after "Hi"
        // gives "Hi Thanks".
        if (editReplyField.length() != 0) {
            editReplyField.append(" $reply")
        } else {
            editReplyField.append(reply)
        }
    }

    fun createView(container: View): ViewGroup {
        // A safe cast, so a missing service leaves the field null instead of throwing.
        inputMethodManager = container.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        editView = container.findViewById(R.id.fast_reply_edit_container)

        // The bottom padding is zero while the field is focused, and otherwise follows the system
        // bottom padding.
        val gestureHandler = GestureNavigationPaddingHandler(container) { systemBottomPadding ->
            editView.setPadding(
                0, 0, 0,
                if (isInputFocused())
                    0
                else
                    systemBottomPadding
            )
        }

        setupSendButton(editView)
        setupOpenEditButton(editView)
        setupCleanButton(editView)
        setupInputField(editView, gestureHandler)

        return editView
    }

    fun showKeyboard() {
        editReplyField.requestFocus()
        inputMethodManager?.showSoftInput(editReplyField, 0)
    }

    private fun setupInputField(
        editView: ViewGroup,
        gestureHandler: GestureNavigationPaddingHandler,
    ) {
        editReplyField = editView.findViewById(R.id.fast_reply_input)
        editReplyField.apply {
            onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                gestureHandler.notifyPaddingChanged()

                if (hasFocus) {
                    view.showError()
                } else {
                    // On losing focus, an empty field ends the interaction, and remaining text
                    // calls view.showEmpty instead.
                    if (editReplyField.length() != 0) {
                        view.showEmpty()
                    } else {
                        onFinishedInteraction()
                    }
                }
            }
            maxLines = fastReplyConfig.maxLines
            addTextChangedListener(sendBtnToggler)
        }
    }

    private fun setupCleanButton(editView: ViewGroup) {
        editView.findViewById<View>(R.id.fast_reply_clean_input)
            .apply {
                this.visibility = if (fastReplyConfig.cleanBtnEnabled) View.VISIBLE else View.GONE
                setOnClickListener {
                    analytic.onReplyTapped()
                    editReplyField.setText("")

                    // When the field is focused, ending the interaction is left to the focus
                    // listener, which runs once focus is lost.
                    if (!isInputFocused()) {
                        onFinishedInteraction()
                    }
                }
            }
    }

    private fun setupOpenEditButton(editView: ViewGroup) {
        editView.findViewById<View>(R.id.fast_reply_open_edit)
            .setOnClickListener {
                analytic.onReplyDismissed()
                val text = editReplyField.text.toString()
                // The flag is true only when the field text exactly equals the last appended
                // reply.
                smartReplyActionDelegate.onSmartReplyClick(text, pendingReply == text)
            }
    }

    private fun setupSendButton(editView: ViewGroup) {
        editView.findViewById<View>(R.id.fast_reply_send)
            .setOnClickListener {
                analytic.onSmartReplyUsed(replyInserted)
                val text = editReplyField.text.toString()
                view.hideLoading()
                smartReplyActionDelegate.sendSmartReply(text)
            }
    }

    // Shows the send button when the field gets text and hides it when the field is emptied
    private val sendBtnToggler = object : EmptyTextWatcher() {
        private var hadText = false

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // The length is read before the edit so afterTextChanged can tell empty/non-empty
            // transitions apart. Typing a first character toggles the button, and a second one
            // does not.
            hadText = editReplyField.length() != 0
        }

        override fun afterTextChanged(s: Editable) {
            val hasText = s.length > 0
            if (hasText != hadText) {
                if (hasText) showSendButton() else hideSendButton()
            }
        }
    }

    private fun hideSendButton() {
        // Animates the visibility change inside editView.
        TransitionManager.beginDelayedTransition(editView)
        editView.findViewById<View>(R.id.fast_reply_send)?.visibility = View.GONE
    }

    private fun showSendButton() {
        TransitionManager.beginDelayedTransition(editView)
        editView.findViewById<View>(R.id.fast_reply_send)?.visibility = View.VISIBLE
    }
}
