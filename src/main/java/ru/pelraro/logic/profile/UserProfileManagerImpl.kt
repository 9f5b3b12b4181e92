/*
 * Runs profile edits through the API layer and then updates local avatar state. Each method awaits
 * its API call and clears the cached avatar for the login only on success. changeAvatar also
 * flattens the nested ApiResult and Result into a single ChangeAvatarResult.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener

class UserProfileManagerImpl(
        private val avatarApi: AvatarApi,
        private val avatarStorage: AvatarStorage,
        private val userProfileApi: UserProfileApi
) : UserProfileManager {

    override suspend fun changeName(login: String, firstName: String, lastName: String): Result<Unit, Unit> {
        val result = userProfileApi.changeName(login, firstName, lastName)
        // Any ApiResult.Error becomes an empty failure, and the avatar cache is left untouched in
        // that case.
        return when (result) {
            is ApiResult.Success -> {
                avatarStorage.clearAvatarInCache(login)
                Result.success()
            }
            is ApiResult.Error -> {
                Result.failure()
            }
        }
    }

    override suspend fun changeAvatar(login: String, filePath: String, progress: (data: ChangeAvatarCommand.ProgressData) -> Unit): ChangeAvatarResult {
        val result = avatarApi.changeAvatar(login, filePath, ProgressListener(progress))
        return when (result) {
            is ApiResult.Success -> {
                // ApiResult.Success only means the request completed; its data is a Result that
                // can still carry an avatar error.
                when (val apiResult = result.data) {
                    is Result.Success -> {
                        apiResult.result
                        avatarStorage.clearAvatarInCache(login)
                        // The temp file is removed only on success, so after a failed upload it
                        // stays at filePath.
                        avatarStorage.removeTempFile(filePath)
                        ChangeAvatarResult.SUCCESS
                    }
                    is Result.Failure -> {
                        // Each ChangeAvatarError maps one-to-one to the ChangeAvatarResult of the
                        // same name.
                        when (apiResult.error) {
                            ChangeAvatarError.NO_IMAGES_SEND -> ChangeAvatarResult.NO_IMAGES_SEND
                            ChangeAvatarError.AVATAR_FILE_SIZE_LIMIT_EXCEEDED -> ChangeAvatarResult.AVATAR_FILE_SIZE_LIMIT_EXCEEDED
                            ChangeAvatarError.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED -> ChangeAvatarResult.AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED
                            ChangeAvatarError.PHOTO_TOO_SMALL -> ChangeAvatarResult.PHOTO_TOO_SMALL
                            ChangeAvatarError.UNKNOWN_FORMAT -> ChangeAvatarResult.UNKNOWN_FORMAT
                            ChangeAvatarError.UNKNOWN_ERROR -> ChangeAvatarResult.UNKNOWN_ERROR
                        }
                    }
                }
            }
            is ApiResult.Error -> {
                // An error with connected set is reported as UNKNOWN_ERROR; only a missing
                // connection is reported separately as CONNECTION_ERROR.
                if (result.connected) ChangeAvatarResult.UNKNOWN_ERROR else ChangeAvatarResult.CONNECTION_ERROR
            }
        }
    }
}
