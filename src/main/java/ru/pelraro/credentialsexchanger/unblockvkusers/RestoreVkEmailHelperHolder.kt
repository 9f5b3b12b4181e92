/*
 * Gives callers access to a RestoreVkEmailHelper instance.
 */
package ru.pelraro.credentialsexchanger.unblockvkusers

interface RestoreVkEmailHelperHolder {
    fun getRestoreVkEmailHelper(): RestoreVkEmailHelper
}
