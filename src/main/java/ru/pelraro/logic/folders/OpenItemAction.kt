/*
 * Callback for reacting when a list item's header is opened.
 */
package ru.pelraro.logic.folders

import ru.pelraro.logic.header.HeaderInfo

interface OpenItemAction {

    fun onItemOpened(headerInfo: HeaderInfo)
}
