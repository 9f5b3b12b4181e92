/*
 * Snapshot of app build, device and runtime flags with free-form tags and properties.
 */
package ru.ok.tracer

import java.util.Date

/**
 * @param [buildUuid] Версия сборки.
 */
data class SystemState(
    val versionName: String,
    val versionCode: Long,
    val buildUuid: String?,
    val device: String,
    val deviceId: String,
    val vendor: String,
    val osVersion: String,
    var tags: List<String> = emptyList(),
    val isInBackground: Boolean,
    val isRooted: Boolean,
    var properties: Map<String, String>
) {
    /**
     * Добавляет текущую дату в properties.
     */
    fun withDate(): SystemState {
        val date = formatDate(Date())
        // Returns a copy in which any existing "date" entry is replaced, and this instance is left
        // unchanged.
        return copy(properties = properties + ("date" to date))
    }
}
