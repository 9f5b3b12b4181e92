package ru.pelraro.ui.base

import ru.pelraro.data.entities.MailBoxFolder

/**
 * Optional screen-specific handler that BaseViewImpl forwards to. When it is null, those calls do
 * nothing.
 */
interface BaseErrorResolver {
    fun onAccessLost()

    fun requestPermissions(permissions: List<String>?)

    fun requestFolderAccess(folder: MailBoxFolder?)

    fun onFolderLoginCancelled(folder: MailBoxFolder)
}
