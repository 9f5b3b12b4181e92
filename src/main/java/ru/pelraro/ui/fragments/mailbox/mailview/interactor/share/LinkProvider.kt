package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

interface LinkProvider {
    /**
     * Suspends until the link for the message identified by email and messageId is built.
     */
    suspend fun generateLink(email: String, messageId: String): String
}
