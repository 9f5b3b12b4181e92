/*
 * Profile edits for callers: changeName reports bare success or failure, while changeAvatar
 * streams upload progress to the callback and returns a detailed ChangeAvatarResult.
 */
package ru.pelraro.logic.profile

import ru.pelraro.data.cmd.server.ChangeAvatarCommand
import ru.pelraro.kit.result.tools.Result

interface UserProfileManager {
    suspend fun changeName(login: String, firstName: String, lastName: String): Result<Unit, Unit>
    suspend fun changeAvatar(
        login: String,
        filePath: String,
        progress: (data: ChangeAvatarCommand.ProgressData) -> Unit
    ): ChangeAvatarResult
}
