package ru.pelraro.logic.content

import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.pelraro.data.entities.MailBoxFolder

/**
 * Job: a wrong folder password asks again. The list's folder change clears the activity's accesses after the
 * load of the new folder was denied and its password dialog shown (not yet added); that dialog's access must
 * stay, so the wrong password's retry denies it again and the dialog comes back.
 */
@RunWith(RobolectricTestRunner::class)
class FolderAccessProcessorClearTest {

    @Test
    fun clearWhileThePasswordDialogIsBeingAddedKeepsItsAccessForTheRetry() {
        var shown = 0
        var accessed = 0
        val processor = FolderAccessProcessor()
        processor.setHost(object : FolderAccessProcessor.Host {
            override fun onFolderAccessHandled() {}
            override fun notifyFolderLoginCompleted(folder: MailBoxFolder?) {}
            override fun findFragmentByTag(folderPasswordTag: String?): Fragment? = null
            override fun showFragment(fragment: Fragment?, tag: String?) { shown++ }
            override fun onFolderLoginCancelled(folder: MailBoxFolder?) {}
            override fun isStateGood() = true
        })
        processor.onFolderAccessDenied(object : AccessCallBack {
            override fun onAccessed() { accessed++ }
            override fun onAccessDenied() {}
            override fun onCancelled() = false
        }, MailBoxFolder("Private", 1L))

        processor.clear()
        processor.onFolderLoginDenied()

        assertEquals(1, shown)
        assertEquals(1, accessed)
    }
}
