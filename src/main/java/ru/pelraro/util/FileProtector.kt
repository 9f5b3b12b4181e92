/*
 * Lets callers ask whether a file path is protected.
 */
package ru.pelraro.util

interface FileProtector {
    fun isFileProtected(filePath: String): Boolean
}
