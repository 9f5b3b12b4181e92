package ru.pelraro.offline.bundle.domain.entity

/**
 * @param isEnabled возможность установки тестового бандла через диплинк
 * @param allowedCdnHosts список разрешенных для установки через диплинк хостов
 * @param isAutoRestart флаг, отвечающий за автоматическую перезагрузку приложения после установки тестового бандла через диплинк
 */
data class InstallTestBundleByDeeplinkConfig(
    val isEnabled: Boolean = false,
    val allowedCdnHosts: List<String> = emptyList(),
    val isAutoRestart: Boolean = true
)
