/*
 * Forwards the Mutation calls to the host's relevant plate view: shouldShow decides applicability,
 * showReason displays it and hide removes it.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.relevant.RelevantPlateView

class RelevantViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean {
        return host.relevantPlate.shouldShow()
    }

    override fun apply() {
        host.relevantPlate.showReason()
    }

    override fun remove() {
        host.relevantPlate.hide()
    }

    interface Host : CurrentlyVisibleHost {
        val relevantPlate: RelevantPlateView
    }
}
