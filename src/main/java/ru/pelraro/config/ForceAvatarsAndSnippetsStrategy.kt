package ru.pelraro.config

/**
 * For whom the mail list hides avatars or snippets regardless of the user's settings; the
 * configuration names the constants in lower case ("none", "idle_users", "all").
 */
enum class ForceAvatarsAndSnippetsStrategy {
    NONE,
    IDLE_USERS,
    ALL,
}
