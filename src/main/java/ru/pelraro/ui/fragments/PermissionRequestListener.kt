package ru.pelraro.ui.fragments

import ru.pelraro.logic.content.Permission

/**
 * Asks the screen to request a runtime permission from the user.
 */
fun interface PermissionRequestListener {
    fun requestPermission(permission: Permission)
}
