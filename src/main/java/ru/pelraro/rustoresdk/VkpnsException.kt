/*
 * Push service failures, each marked critical or not: unauthorised and host app not installed are
 * critical, while a missing background work permission is not.
 */
package ru.pelraro.rustoresdk

sealed class VkpnsException(val isCritical: Boolean) : RuntimeException() {

    class UnauthorizedException : VkpnsException(true)

    class HostAppNotInstalledException : VkpnsException(true)

    class HostAppBackgroundWorkPermissionNotGranted : VkpnsException(false)
}
