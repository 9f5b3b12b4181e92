package ru.pelraro.ui.fragments.mailbox.mailview.interactor.share

interface LinkProvider {
    /**
     * Suspends until the link for the message identified by email and messageId is built; null
     * when it could not be made.
     */
    suspend fun getLinkForMessage(email: String, messageId: String): String?
}
