/*
 * Optional handler to which BaseViewImpl forwards access-loss, permission, folder-access and
 * cancelled-login events.
 */
package ru.pelraro.ui.base

import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.Permission

interface BaseErrorResolver {
    fun onAccessLost()

    fun requestPermissions(permissions: List<Permission>?)

    fun requestFolderAccess(folder: MailBoxFolder?)

    fun onFolderLoginCancelled(folder: MailBoxFolder)
}
