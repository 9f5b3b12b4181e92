/*
 * Callback that receives a mutable folder list whenever an account's folders change.
 */
package ru.pelraro.logic.content

import ru.pelraro.data.entities.MailBoxFolder

interface FoldersNotifyer {
    fun onFoldersChanged(folders: MutableList<MailBoxFolder>, account: String)
}
