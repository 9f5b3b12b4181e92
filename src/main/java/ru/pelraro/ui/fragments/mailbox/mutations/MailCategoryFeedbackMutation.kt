/*
 * Forwards the three Mutation calls to the host's category feedback delegate, so the decision to
 * show the plate, its display and its hiding all happen in that delegate.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.categoryfeedback.MailCategoryFeedbackViewDelegate

class MailCategoryFeedbackMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    private val enabled: Boolean = true

    /**
     * Applicability is the feedback delegate's own decision to show its plate, not the host's
     * isCurrentlyVisible.
     */
    override fun isApplicable(): Boolean {
        return host.categoryFeedbackDelegate.shouldShowPlate()
    }

    override fun apply() {
        // Unlike the mutations built on AbstractPlateDelegate, apply passes no visibility flag to
        // the delegate here.
        host.categoryFeedbackDelegate.showFeedbackPlate()
    }

    override fun remove() {
        host.categoryFeedbackDelegate.hidePlate()
    }

    interface Host : CurrentlyVisibleHost {
        val categoryFeedbackDelegate: MailCategoryFeedbackViewDelegate
    }
}
