package ru.pelraro.database

/**
 * The content-provider authority of the mail database, set once at start-up.
 */
object DatabaseConfig {
    @Volatile
    private var authority: String? = null

    @JvmStatic
    fun getAuthority(): String? = authority

    @JvmStatic
    fun setAuthority(value: String) {
        authority = value
    }
}
