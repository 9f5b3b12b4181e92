package ru.pelraro.ui.fragments

import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider

/**
 * A holder of the bottom view that is swapped when the list moves between the inbox and a meta
 * thread.
 */
interface ReplacingHideableView {
    fun setVariant(replacingHideableViewVariant: HideableViewsIdProvider.ReplacingHideableViewVariant)
}
