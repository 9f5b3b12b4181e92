/*
 * Exposes the smart-sort category list and error message ids as data channels and accepts changes
 * to either per-category setting.
 */
package ru.pelraro.ui.fragments.settings.smartsort

import ru.pelraro.march.channel.DataChannel

interface SmartSortInteractor {
    val state: DataChannel<List<MetaThreadViewModel>>
    val errorMessage: DataChannel<Int>
    fun setMetaThreadEnabled(type: MetaThreadType, enabled: Boolean)
    fun setShowInFoldersOnly(type: MetaThreadType, value: Boolean)
}
