/*
 * Adds a permission request that is configured by a callbacks DSL block.
 */
package ru.pelraro.permissions

interface PermissionManager: PermissionChecker {
    fun requestPermissions(permissions: Array<out String>,
                           callbacks: PermissionCallbacksDSL.() -> Unit)
}
