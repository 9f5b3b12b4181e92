/*
 * Callback that receives the new grouping setting after its preference changes.
 */
package ru.pelraro.ui.fragments.mailbox.grouping

interface OnGroupingPrefUpdatedListener {
    fun onGroupingPrefUpdated(isNeedGrouping: Boolean)
}
