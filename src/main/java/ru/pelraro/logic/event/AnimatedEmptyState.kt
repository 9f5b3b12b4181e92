/*
 * Pairs a mail list state with a header. Equality compares the state by value but the header by
 * reference, so two equal-looking headers that are different objects make the pairs unequal. The
 * hash still uses the header's own hashCode.
 */
package ru.pelraro.logic.event

import ru.pelraro.ui.fragments.mailbox.MailListHeaderManager
import ru.pelraro.ui.fragments.mailbox.MailListStateManager

class AnimatedEmptyState(val state: MailListStateManager.State, val header: MailListHeaderManager.Header) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AnimatedEmptyState) return false

        if (state != other.state) return false
        if (header !== other.header) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + header.hashCode()
        return result
    }

    override fun toString(): String {
        return "AnimatedEmptyState(state=$state, header=$header)"
    }
}
