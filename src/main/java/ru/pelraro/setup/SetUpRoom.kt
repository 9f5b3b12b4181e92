/*
 * Registers a GrantRepository in the application's Locator as a lazy entry, backed by the Room
 * database's folder-grant and user-grant DAOs.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.glasha.data.repositories.GrantRepoImpl
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.room.RoomDB
import ru.pelraro.utils.Locator

class SetUpRoom : SetUp {

    private fun createGrantRepository(room: RoomDB): GrantRepoImpl {
        return GrantRepoImpl(room.getFolderGrantsDao(), room.getUserGrantsDao())
    }

    override fun setUp(app: MailApplication) {
        val room = RoomDB.getDatabase(app)
        val locator = Locator.from(app)

        // The lambda captures the database fetched above, so the database lookup runs during setUp
        // while building the repository is left to registerLazy.
        locator.registerLazy(GrantRepository::class.java) { createGrantRepository(room) }
    }
}
