/*
 * Forwards the Mutation calls to the host's parent-moderation plate delegate: shouldShowPlate
 * decides applicability, showPlate displays the plate and hidePlate removes it, with no use of the
 * host's visibility.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

import ru.pelraro.ui.fragments.mailbox.plates.parentModerate.ParentModeratePlateViewDelegate

class ParentModeratePlateViewMutation(
    override val priority: Int,
    private val host: Host
) : Mutation {

    override fun isApplicable(): Boolean {
        return host.parentModeratePlate.shouldShowPlate()
    }

    override fun apply() {
        host.parentModeratePlate.showPlate()
    }

    override fun remove() {
        host.parentModeratePlate.hidePlate()
    }

    interface Host : CurrentlyVisibleHost {
        val parentModeratePlate: ParentModeratePlateViewDelegate
    }
}
