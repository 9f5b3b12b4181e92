package ru.pelraro.ui.fragments.settings.threads

/**
 * A per-account flag about mail threads, kept on the device.
 */
interface ThreadsLocalStorage {
    fun keyFor(login: String): String

    fun isEnabled(login: String): Boolean

    fun setEnabled(login: String, enabled: Boolean)
}
