/*
 * Contract for the category feedback plate. It has flags for in-progress, sent, visible and new.
 * It can load categories, send feedback for a message, cancel pending work and reset. It streams
 * both visibility and a combined view state.
 */
package ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback

import kotlinx.coroutines.flow.Flow
import ru.pelraro.logic.content.InteractorAccessInvoker

interface MailCategoryFeedbackInteractor {

    fun isNewCategory(): Boolean

    /**
     * Emits whether the plate is visible.
     */
    fun observeResult(): Flow<Boolean>

    fun isInProgress(): Boolean

    fun isFeedbackSent(): Boolean

    fun setVisible(isVisible: Boolean)

    fun setIsNew(isNew: Boolean)

    fun cancelPending()

    fun sendFeedback(category: String, messageId: String, otherCategory: Boolean)

    fun observeViewState(): Flow<MailCategoryFeedbackViewState>

    fun attachAccessor(accessor: InteractorAccessInvoker)

    fun loadCategories()

    fun reset()

    /**
     * isInProgress is the only field without a default, so every instance must set it.
     */
    data class MailCategoryFeedbackViewState(
        val isInProgress: Boolean,
        val isFeedbackSent: Boolean = false,
        val isInitialIsNewSet: Boolean = false,
        val isNew: Boolean = false,
        val feedbackResult: CategoryFeedbackResult? = null
    )
}
