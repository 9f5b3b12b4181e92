package ru.pelraro.credentialsexchanger.data

/**
 * Хранит информацию по текущей авторизации
 */
object AuthHolder {
    /**
     * Признак того, что пользователь авторизован
     */
    var isLoggedIn: Boolean = false

    /**
     * silentToken, полученный в ходе авторизации
     */
    var silentToken: String? = null

    /**
     * AccessToken, полученный в ходе авторизации
     */
    var accessToken: String? = null
}
