package ru.pelraro.ui.fragments.mailbox.newmail.clipboard

import android.os.Bundle

/**
 * Contract between the clipboard suggest UI and its logic. The view draws and removes suggests,
 * and the presenter decides what to show.
 */
internal interface NewMailClipboardPresenter {
    interface View {
        fun insertText(text: String)

        fun pasteText(text: String)

        fun dismissSnackbar()

        /**
         * Show text suggest in snackbar
         */
        fun showPasteSnackbar(text: String)

        /**
         * User's current keyboard ID
         */
        fun getDefaultInputMethod(): String?

        fun removeSuggestView()
        /**
         * Asked on every suggest check, so the clip content is current at that moment.
         */
        fun getClipboardRepository(): ClipboardRepository

        /**
         * Show email suggest in view
         */
        fun showEmailSuggest(email: String)
    }

    /**
     * Checks clipboard text and shows text suggest
     */
    fun checkTextSuggest()

    /**
     * Apply text suggest (user accepted text suggest)
     *
     * @see View.insertText
     */
    fun applyTextSuggest(textInSuggest: String)

    /**
     * Dismiss text suggest (user rejected text suggest)
     */
    fun dismissTextSuggest(textInSuggest: String, automatically: Boolean)
    /**
     * Apply email suggest by inserting text (user accepted email suggest)
     *
     * @see View.insertText
     */
    fun applyEmailSuggest(textInSuggest: String)

    /**
     * Dismiss email suggest (user rejected email suggest)
     */
    fun dismissEmailSuggest(textInSuggest: String, automatically: Boolean)

    /**
     * Shows first available from the priority list: first EMAIL, then TEXT
     */
    fun showAvailableSuggest()
    /**
     * After this call, an accepted text suggest is inserted rather than pasted.
     */
    fun disableTextMode()
    fun onDestroy()
    /**
     * Texts already closed are not offered again. A null state is ignored.
     */
    fun restoreState(state: Bundle?)
    fun saveState(state: Bundle?)
}
