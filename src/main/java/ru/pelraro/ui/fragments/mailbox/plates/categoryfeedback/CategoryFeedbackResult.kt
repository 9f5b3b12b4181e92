/*
 * Outcome of sending category feedback, success or error, with no payload.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

sealed class CategoryFeedbackResult {
    object Success : CategoryFeedbackResult()
    object Error : CategoryFeedbackResult()
}
