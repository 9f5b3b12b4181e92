package ru.pelraro.database

/**
 * The content-provider authority of the mail database, set once at start-up; until then the one the
 * manifest declares, so that entities loaded earlier (their content uris are constants) name it too.
 */
object DatabaseConfig {
    @Volatile
    private var authority: String? = "com.my.mailbox.content"

    @JvmStatic
    fun getAuthority(): String? = authority

    @JvmStatic
    fun setAuthority(value: String) {
        authority = value
    }
}
