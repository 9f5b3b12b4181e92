/*
 * Tells a state channel whether two AdapterState values match: scalar fields by equals, the item
 * list by reference, so any new list instance counts as a change.
 */
package ru.pelraro.logic.folders.interactor

import ru.pelraro.logic.usecase.AdapterState
import ru.pelraro.march.channel.StateComparator

class AdapterStateItemsIdentityComparator : StateComparator<AdapterState> {

    override fun equals(o1: AdapterState?, o2: AdapterState?): Boolean {
        return when {
            // Equal only when both are null.
            o1 == null || o2 == null -> o1 === o2
            o1.hasMoreMessages != o2.hasMoreMessages -> false
            o1.hasAnyLocalItems != o2.hasAnyLocalItems -> false
            o1.refreshResult != o2.refreshResult -> false
            o1.emptyState != o2.emptyState -> false
            // items are compared by reference, not by content
            o1.items !== o2.items -> false
            else -> true
        }
    }
}
