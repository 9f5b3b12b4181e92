package ru.pelraro.logic.content

import androidx.annotation.StringRes
import com.my.mail.R

/**
 * Why an avatar could not be changed, with the text shown to the user.
 */
enum class ChangeAvatarError(@StringRes val resId: Int) {
    NO_IMAGES_SEND(R.string.avatar_error_req_any),
    AVATAR_FILE_SIZE_LIMIT_EXCEEDED(R.string.avatar_error_file_size),
    AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED(R.string.avatar_error_image_size),
    PHOTO_TOO_SMALL(R.string.avatar_error_photo_too_small),
    UNKNOWN_FORMAT(R.string.avatar_error_unknow_format),
    UNKNOWN_ERROR(R.string.avatar_operation_fail),
}
