/*
 * Uploads a login's avatar from a local file path, reporting progress to a listener and returning
 * a typed outcome or error.
 */
package ru.pelraro.logic.profile

import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.ChangeAvatarError
import ru.pelraro.mailbox.cmd.ProgressListener
import ru.pelraro.data.cmd.server.ChangeAvatarCommand

interface AvatarApi {
    suspend fun changeAvatar(
        login: String,
        filePath: String,
        progressObserver: ProgressListener<ChangeAvatarCommand.ProgressData>,
    ): ApiResult<Result<Unit, ChangeAvatarError>>
}
