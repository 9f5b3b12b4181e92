/*
 * Declares a single check for whether the given permissions are granted.
 */
package ru.pelraro.permissions

interface PermissionChecker {
    fun arePermissionsGranted(vararg permissions: String): Boolean
}
