package ru.pelraro.credentialsexchanger.core

/**
 * On success this holds the VK token and id; on failure it holds only an error message.
 */
sealed class VkCredResponse {
    /**
     * В случае успешного результата
     */
    class Success(
        val vkToken: String,
        val vkId: String
    ) : VkCredResponse()

    /**
     * В случае ошибки
     */
    class Fail(
        val error: String
    ) : VkCredResponse()
}
