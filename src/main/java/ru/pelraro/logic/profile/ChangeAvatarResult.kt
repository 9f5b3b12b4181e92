package ru.pelraro.logic.profile

/**
 * Outcome of an avatar change as the profile screen shows it.
 */
enum class ChangeAvatarResult {
    SUCCESS,
    NO_IMAGES_SEND,
    AVATAR_FILE_SIZE_LIMIT_EXCEEDED,
    AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED,
    PHOTO_TOO_SMALL,
    UNKNOWN_FORMAT,
    CONNECTION_ERROR,
    UNKNOWN_ERROR,
}
