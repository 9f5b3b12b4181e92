package ru.pelraro.ui.fragments.mailbox.mailview.ui

import ru.pelraro.data.cmd.server.summarize.SummarizeRate

/**
 * No-op rate action used by the summarize preview.
 */
internal object SummarizePreviewRateAction : (SummarizeRate) -> Unit {
    /**
     * The rate is ignored, so rating in preview changes nothing.
     */
    override fun invoke(rate: SummarizeRate) = Unit
}
