/*
 * Sets up the shared FolderGrantsManager with an in-memory grant repository that holds one grant,
 * folder 7 owned by another account. The test then sets an archive folder for that owner and
 * checks that the lookup for folder 7 returns it. The manager is initialised through a static
 * call, so its state lasts for the whole test process.
 */
package ru.pelraro.glasha

import android.app.Application
import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.pelraro.glasha.data.repositories.GrantRepository
import ru.pelraro.glasha.domain.models.business.FolderGrants
import ru.pelraro.glasha.domain.models.business.GrantsModel
import ru.pelraro.glasha.domain.models.business.SystemFolder
import ru.pelraro.glasha.domain.models.db.UserGrantsDbDto
import ru.pelraro.glasha.utils.FolderGrantsManager

/**
 * Archiving in a shared mailbox: the archive folder made for an owner whose grants name only other
 * system folders is the one later archiving of that owner's mail moves to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FolderGrantsManagerTest {

    @Test
    fun createdArchiveOfASharedMailboxIsUsedNext() {
        // The owner's system folders are only root and trash, with no archive, which is the case
        // where the folder set next has to supply the archive.
        val grants = MutableLiveData(listOf(GrantsModel(folderId = 7, owner = OWNER,
            systemFolders = listOf(SystemFolder("root", 3), SystemFolder("trash", 4)))))
        FolderGrantsManager.initialize(object : GrantRepository {
            override fun observeByAccount(account: String) = grants
            override fun insertUserGrants(items: List<UserGrantsDbDto>) {}
            override fun insertOrReplace(items: List<FolderGrants>) {}
            // getAll returns the list the LiveData holds, so both ways of reading see the same
            // grants.
            override fun getAll() = grants.value!!
        }, "me@mail.example")

        FolderGrantsManager.setArchiveFolder(OWNER, 42L)

        // Folder 7 belongs to OWNER through the grant above, so the lookup resolves to the archive
        // folder set for that owner.
        assertEquals(42L, FolderGrantsManager.getArchiveFolderIdForFolder(7, 500010L))
    }

    private companion object {
        const val OWNER = "boss@mail.example"
    }
}
