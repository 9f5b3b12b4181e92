package ru.pelraro.logic.content

/**
 * How an attachment is sent: inside the message, or as a link to the file stored in the cloud.
 */
enum class UploadType {
    DEFAULT,
    CLOUD,
}
