package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar

/**
 * A screen that hosts the mail list's bottom toolbar. The toolbar is null while the screen shows
 * none (portal mode or before its view exists).
 */
interface BottomToolbarHolder {
    fun getBottomToolBar(): BottomToolBar?
}
