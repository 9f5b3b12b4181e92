package ru.pelraro.ui.fragments.mailbox.mailview.ui

/**
 * No-op action used by the summarize preview.
 */
internal object SummarizePreviewEmptyAction : () -> Unit {
    /**
     * As an object, every use shares one stateless instance.
     */
    override fun invoke() = Unit
}
