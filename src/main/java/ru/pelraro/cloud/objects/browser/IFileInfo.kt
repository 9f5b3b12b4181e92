/*
 * Read-only view of a file's name, display name, path and size.
 */
package ru.pelraro.cloud.objects.browser

interface IFileInfo {
    val name: String
    val displayName: String
    val path: String
    val size: Long
}
