package ru.pelraro.config.dto

/**
 * The sources a configuration is put together from. Each stored source lives in its own file.
 * When merging, the sources are taken in ascending [priority]: a value set by an earlier source
 * wins, so developer settings override the server's configuration and the etalon shipped in the
 * assets only fills what neither sets.
 *
 * @property isDownloadable whether the source comes with each configuration load (and is stored on
 * disk), as opposed to the etalon bundled with the app.
 */
enum class ConfigurationType(
    val fileName: String,
    val isDownloadable: Boolean,
    val priority: Int,
) {
    SETTINGS("settings_configuration.json", true, 0),
    OMICRON("omicron_configuration.json", true, 1),
    ETALON("configuration.json", false, 2),
}
