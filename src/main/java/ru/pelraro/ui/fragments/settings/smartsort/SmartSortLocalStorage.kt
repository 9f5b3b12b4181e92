/*
 * Reads and writes the two smart-sort flags of a category, each stored separately for every login.
 */
package ru.pelraro.ui.fragments.settings.smartsort

interface SmartSortLocalStorage {
    fun isEnabled(type: MetaThreadType, login: String): Boolean
    fun isShowInFoldersOnly(type: MetaThreadType, login: String): Boolean
    fun setEnabled(type: MetaThreadType, login: String, enabled: Boolean)
    fun setShowInFoldersOnly(type: MetaThreadType, login: String, value: Boolean)
}
