package ru.pelraro.miniapp

/**
 * Who may open the mini apps catalog.
 */
enum class MiniAppsCatalogUsage {
    DISABLED,
    ENABLED_FOR_SIGNED_IN_VK_CONNECT_USERS,
    ENABLED_FOR_ALL_USERS
}

data class MiniAppsCatalogConfiguration(val usage: MiniAppsCatalogUsage)

/**
 * The catalog settings in force: those of the last loaded configuration, disabled until one is
 * loaded.
 */
@Volatile
var miniAppsCatalogConfig: MiniAppsCatalogConfiguration = MiniAppsCatalogConfiguration(MiniAppsCatalogUsage.DISABLED)
    private set

/** Puts these catalog settings in force. */
fun MiniAppsCatalogConfiguration.registerMiniAppsCatalogConfiguration() {
    miniAppsCatalogConfig = this
}
