package ru.pelraro.offline.bundle.domain.entity

/**
 * Данные для обновления бандла: домен до файла манифеста и название json файла с помощью которого генерируется url до манифеста.
 * <p>
 * Например - https://cdn.example/bundles/config_cjm_new_feature.json
 * domen = https://cdn.example/bundles/
 * file = config_cjm_new_feature
 *
 * @param enabled - Включает/выключает функцию обновления оффлайн бандлов
 * @param auto - Управляет автоматической загрузкой обновлений
 * @param delay - Задержка перед загрузкой обновлений
 * @param hostUrl - Хост, содержащий базовый путь к манифесту, в https://cdn.example/bundles/
 * hostUrl = https://cdn.example/bundles/
 * @param manifestName - Имя манифеста
 * @param versions - Версии для обновления, ключ - отличка бандла, например cjm, значение текущая версия
 * @param isAnalyticsLimited - Включет/выключает лимиты на аналитику
 * @param installTestBundleByDeeplinkConfig - Конфигурация установки тестового бандла через диплинк.
 */
data class OfflineBundleUpdateConfig(
    val enabled: Boolean = false,
    val auto: Boolean = false,
    val delay: Long = 0,
    val hostUrl: String = "",
    val manifestName: String = "",
    val versions: Map<String, String> = emptyMap(),
    val isAnalyticsLimited: Boolean = true,
    val installTestBundleByDeeplinkConfig: InstallTestBundleByDeeplinkConfig = InstallTestBundleByDeeplinkConfig()
)
