/*
 * Callback for the host of fast action rows; it receives the whole tapped item.
 */
package ru.pelraro.ui.fragments.adapter.folders.holders

import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder

interface FastActionClickListener : BaseHolder.HolderListener {
    fun onFastActionClick(item: FastActionItem)
}
