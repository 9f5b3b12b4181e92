/*
 * Performs avatar cleanup by running commands through the shared request arbiter and suspending
 * until each one completes.
 */
package ru.pelraro.logic.profile

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.cmd.server.RemoveTempFile
import ru.pelraro.imageloader.ImageLoaderRepository

class AvatarStorageImpl(
    private val requestArbiter: RequestArbiter,
    private val imageRepository: ImageLoaderRepository,
): AvatarStorage {

    override suspend fun removeTempFile(filePath: String) {
        RemoveTempFile(filePath)
            .execute(requestArbiter)
            .await()
            .successOrThrow()
    }

    override suspend fun clearAvatarInCache(login: String) {
        // Asks the login's avatar loader for its command and runs it through the arbiter,
        // suspending until it is done.
        imageRepository
            .getAvatarLoader(login)
            .createCommand()
            .execute(requestArbiter)
            .await()
            .successOrThrow()
    }
}
