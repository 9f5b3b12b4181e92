package ru.pelraro.ui.fragments.mailbox

import ru.pelraro.logic.header.HeaderInfo

/**
 * Opens a loaded message, or tells the user that it could not be found.
 */
interface ReadMessageNavigator {
    fun openMessage(headerInfo: HeaderInfo)

    fun showMessageNotFound()
}
