/*
 * Contract for a prioritized view change: applicability check, apply, remove.
 */
package ru.pelraro.ui.fragments.mailbox.mutations

interface Mutation {
    val priority: Int
    fun isApplicable(): Boolean
    fun apply()
    fun remove()
}
