package ru.pelraro.miniapp

/**
 * Remote settings of the mini app: whether it is shown, whether it needs the user's VK
 * authorization, its url, whether it opens directly, and the mini apps of its list.
 */
data class MiniappConfig(
    val isEnabled: Boolean,
    val isAuthorized: Boolean,
    val url: String,
    val isDirectOpen: Boolean,
    val items: List<String> = emptyList()
)

/**
 * The settings in force: those of the last loaded configuration, disabled until one is loaded.
 */
@Volatile
var miniappConfig: MiniappConfig = MiniappConfig(isEnabled = false, isAuthorized = false, url = "", isDirectOpen = false)
    private set

/** Puts these settings in force. */
fun MiniappConfig.registerMiniappConfiguration() {
    miniappConfig = this
}
