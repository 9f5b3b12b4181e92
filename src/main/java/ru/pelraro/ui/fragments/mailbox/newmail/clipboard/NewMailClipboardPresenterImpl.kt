/*
 * Decides whether clipboard content should be offered while composing a mail, shows it through the
 * View as an email chip or a text snackbar, and closes it on accept, dismiss or timeout. A request
 * first passes canShowSuggest: the type must be enabled in config, no suggestion may be showing,
 * and the keyboard must be supported. It then passes clipboardContent: a clip must exist, the API
 * must be 26+, and the text must be fresh, non-blank and not closed before. Finally the content
 * must match the requested type. Showing sets suggestShown and may post an auto-dismiss. Closing
 * clears the flag, remembers the text and cancels timers.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Patterns
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.android_utils.SdkUtils
import ru.pelraro.auth.Authenticator
import ru.pelraro.config.Configuration
import ru.pelraro.util.log.Log

internal class NewMailClipboardPresenterImpl(
        private val view: NewMailClipboardPresenter.View,
        private val config: Configuration.NewMailClipboardConfig,
        private val analytics: MailAppAnalytics
) : NewMailClipboardPresenter {

    /**
     * Carries only the auto-dismiss timers, so removeCallbacksAndMessages(null) cancels exactly
     * those.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Texts closed by the user or by a timer. clipboardContent skips them so the same clip is not
     * offered twice. The list survives recreation through saveState and restoreState.
     */
    private val closedSuggests = ArrayList<String>()
    /**
     * Blocks a second suggestion while one is visible. Only closeSuggest resets it.
     */
    private var suggestShown = false
    /**
     * Chooses pasteText over insertText when a text suggestion is accepted. It is set true when a
     * snackbar is shown and cleared on pause and by checkTextSuggest.
     */
    private var pasteMode = true

    private enum class SuggestType {
        TEXT, EMAIL;

        fun analyticsName(): String {
            return when (this) {
                TEXT -> "text"
                EMAIL -> "email"
            }
        }
    }

    /**
     * Runs on resume. After showing a snackbar here it clears pasteMode, so accepting that
     * snackbar inserts the text. A snackbar from showAvailableSuggest keeps pasteMode true and
     * pastes.
     */
    override fun checkTextSuggest() {
        if (showSuggest(SuggestType.TEXT)) {
            pasteMode = false
        }
    }

    override fun applyEmailSuggest(textInSuggest: String) {
        log.d("Email suggest has been applied!")
        view.insertText(textInSuggest)
        closeSuggest(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(SuggestType.EMAIL.analyticsName(), false)
    }

    override fun applyTextSuggest(textInSuggest: String) {
        log.d("Text suggest has been applied!")
        if (pasteMode) {
            view.pasteText(textInSuggest)
        } else {
            view.insertText(textInSuggest)
        }
        closeSuggest(textInSuggest)
        analytics.onNewEmailClipboardSuggestApplied(SuggestType.TEXT.analyticsName(), isWebUrl(textInSuggest))
    }

    override fun dismissEmailSuggest(textInSuggest: String, automatically: Boolean) {
        log.d("Email suggest has been dismissed!")
        closeSuggest(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(SuggestType.EMAIL.analyticsName(), false, automatically)
    }

    override fun dismissTextSuggest(textInSuggest: String, automatically: Boolean) {
        log.d("Text suggest has been dismissed!")
        closeSuggest(textInSuggest)
        analytics.onNewEmailClipboardSuggestDismissed(
                SuggestType.TEXT.analyticsName(),
                isWebUrl(textInSuggest),
                automatically
        )
    }

    private fun cancelPendingSuggests() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Anything the mail validator accepts counts as EMAIL; everything else, including URLs, is
     * TEXT.
     */
    private fun detectSuggestType(content: String): SuggestType {
        return if (Authenticator.MailAddressValidator.isValid(content)) SuggestType.EMAIL else SuggestType.TEXT
    }

    private fun canShowSuggest(type: SuggestType): Boolean {
        if (!isSuggestEnabled(type)) {
            log.d("Suggest is disabled in config!")
            return false
        }
        if (suggestShown) {
            log.d("Suggest is being showed already!")
            return false
        }
        if (!isKeyboardCompatible) {
            log.d("Suggest is not compatible with current input type!")
            return false
        }
        return true
    }

    private fun isSuggestEnabled(type: SuggestType): Boolean {
        return when (type) {
            SuggestType.EMAIL -> config.isEnabledForEmail
            SuggestType.TEXT -> config.isEnabledForText
        }
    }

    /**
     * Whole seconds since the copy are compared with the expiry. With expiryTimeInSeconds 60, a
     * clip copied 59.9 s ago gives 59 and is fresh, while one copied 60.0 s ago gives 60 and is
     * expired. A future timestamp gives a negative value and counts as fresh.
     */
    private fun isClipExpired(data: ClipboardData): Boolean {
        val timeSinceCopy = (System.currentTimeMillis() - data.timestamp) / 1000
        return if (timeSinceCopy < config.expiryTimeInSeconds) {
            log.d("Content was copied $timeSinceCopy seconds ago and still relevant")
            false
        } else {
            log.d("Content was copied $timeSinceCopy seconds ago and expired already!")
            true
        }
    }

    /**
     * The keyboard is treated as incompatible for a null or blank id, for no matching pattern, or
     * for any exception. Each pattern must match the whole id, because matches() is used and not
     * find().
     */
    private val isKeyboardCompatible: Boolean
        get() = try {
            val id = view.getDefaultInputMethod()
            log.d("User's default input type: $id")
            id?.takeIf { it.isNotBlank() }?.let { currentKeyboardId -> config.supportedKeyboards.any { it.matcher(currentKeyboardId).matches()} } ?: false
        } catch (e: Exception) {
            log.e("Failed to get default input type!", e)
            false
        }

    /**
     * Trims first so surrounding whitespace does not block URL detection. The result is used only
     * as an analytics flag.
     */
    private fun isWebUrl(textInSuggest: String) = Patterns.WEB_URL.matcher(textInSuggest.trim()).matches()

    /**
     * Cancelling here stops a pending timer from dismissing a suggestion that has already closed.
     */
    private fun closeSuggest(textInSuggest: String) {
        suggestShown = false
        closedSuggests.add(textInSuggest)
        cancelPendingSuggests()
    }

    private fun onSuggestShown(type: SuggestType, content: String) {
        suggestShown = true
        scheduleAutoDismiss(type, content)
    }

    /**
     * Returns true only after something was shown. A clip of the other type returns false, which
     * lets showAvailableSuggest try TEXT after EMAIL. Because canShowSuggest runs first, a
     * disabled type never reads the clipboard.
     */
    private fun showSuggest(requestedType: SuggestType): Boolean {
        log.d("Request for showing suggest with type = $requestedType!")
        if (!canShowSuggest(requestedType)) {
            return false
        }

        log.d("Showing suggest is allowed! Checking for clip data...")
        val content = clipboardContent
        if (content.isNullOrBlank()) {
            return false
        }
        val contentType = detectSuggestType(content)
        if (contentType != requestedType) {
            log.d("Requested suggest type differs from real type ($contentType)!")
            return false
        }

        when (contentType) {
            SuggestType.EMAIL -> {
                log.d("Showing email suggest!")
                view.showEmailSuggest(content)
                analytics.onNewEmailClipboardSuggestShown(contentType.analyticsName(), false)
            }
            SuggestType.TEXT -> {
                log.d("Showing text suggest!")
                pasteMode = true
                view.showPasteSnackbar(content)
                analytics.onNewEmailClipboardSuggestShown(
                        contentType.analyticsName(),
                        isWebUrl(content)
                )
            }
        }
        onSuggestShown(contentType, content)
        return true
    }

    /**
     * TTLs are in seconds, and 0 or less means no timer. For example, emailSuggestTTL 5 posts a
     * callback after 5000 ms that removes the chip and records an automatic dismissal. Through
     * closeSuggest, that dismissal also cancels any remaining callbacks.
     */
    private fun scheduleAutoDismiss(type: SuggestType, content: String) {
        when (type) {
            SuggestType.EMAIL -> {
                val emailSuggestTTL = config.emailSuggestTTL
                if (emailSuggestTTL > 0)
                    handler.postDelayed({
                        view.removeSuggestView()
                        dismissEmailSuggest(content, true)
                    }, emailSuggestTTL * 1000L)
            }
            SuggestType.TEXT -> {
                val textSuggestTTL = config.textSuggestTTL
                if (textSuggestTTL > 0)
                    handler.postDelayed({
                        view.dismissSnackbar()
                        dismissTextSuggest(content, true)
                    }, textSuggestTTL * 1000L)
            }
        }
    }

    /**
     * Runs on start. An email clip shows as a chip; otherwise a text clip shows as a paste
     * snackbar.
     */
    override fun showAvailableSuggest() {
        if (showSuggest(SuggestType.EMAIL)) {
            return
        }
        showSuggest(SuggestType.TEXT)
    }

    /**
     * Runs on pause, so a snackbar still visible after returning inserts the text instead of
     * pasting it.
     */
    override fun disableTextMode() {
        pasteMode = false
    }

    /**
     * Each null return means no suggestion. The closed check compares the full text, so re-copying
     * the same text stays suppressed for as long as closedSuggests holds it.
     */
    private val clipboardContent: String?
        get() {
            val data: ClipboardData? = view.getClipboardRepository().clipboardData
            if (data == null) {
                log.d("Primary clip is null!")
                return null
            }
            if (!SdkUtils.isAtLeastApi26()) {
                log.d("Suggests are not supported by Android < 8.0!")
                return null
            }
            if (isClipExpired(data)) {
                log.d("Content is expired already!")
                return null
            }
            val clipText: String? = data.text
            if (clipText.isNullOrBlank()) {
                log.d("Content is null or blank!")
                return null
            }
            if (closedSuggests.contains(clipText)) {
                log.d("Suggest with such text has been closed before!")
                return null
            }
            return clipText
        }

    override fun onDestroy() {
        cancelPendingSuggests()
    }

    /**
     * Adds the saved texts to any already recorded instead of replacing them. A null or empty
     * state changes nothing.
     */
    override fun restoreState(state: Bundle?) {
        val presenterState = state?.getStringArrayList(KEY_STATE_CLOSED_SUGGESTS)
        if (presenterState?.isNotEmpty() == true) {
            closedSuggests.addAll(presenterState)
        }
    }

    /**
     * A null Bundle saves nothing.
     */
    override fun saveState(state: Bundle?) {
        state?.putStringArrayList(KEY_STATE_CLOSED_SUGGESTS, closedSuggests)
    }

    companion object {

        private const val KEY_STATE_CLOSED_SUGGESTS = "NewMailClipboardPresenterImpl_closed_suggests"

        private val log =
                Log.getLog("NewMailClipboardPresenterImpl")
    }
}
