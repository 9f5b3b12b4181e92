/*
 * Declares boolean flag persistence by string key, with a caller-chosen default for unset keys.
 */
package ru.pelraro.portal.app.adapter.notifications.settings

interface NotificationSettingsStorage {
    fun saveBoolean(key: String, enabled: Boolean)
    fun loadBoolean(key: String, defaultValue: Boolean): Boolean
}
