package ru.pelraro.credentialsexchanger.data

/**
 * Контейнер для хранения состояния VkidAuthWithoutPassword
 */
object VkidAuthWithoutPasswordHolder {
    @JvmStatic
    var isEnabled: Boolean = false
}
