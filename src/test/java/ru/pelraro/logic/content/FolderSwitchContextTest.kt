package ru.pelraro.logic.content

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.logic.content.impl.CommonDataManager

/**
 * A folder picked in the folder list reaches the mail list through the context listeners
 * (the list's interactor reloads on them), so a folder switch tells them as an account switch does.
 */
@RunWith(RobolectricTestRunner::class)
class FolderSwitchContextTest {

    @Test
    fun folderSwitchTellsTheContextListeners() {
        val dataManager = CommonDataManager.from(RuntimeEnvironment.getApplication())
        val folders = ArrayList<Long>()
        dataManager.addContextChangedListener { folders += it.folderId }

        dataManager.setFolderId(500000L)

        assertEquals(listOf(500000L), folders)
    }
}
