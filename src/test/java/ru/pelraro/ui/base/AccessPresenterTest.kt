/*
 * Builds an AccessPresenter from a real CompositeAccessProcessor, an InteractorAccessor and a
 * hand-made ErrorResolverView that records every folder passed to requestFolderAccess. It then
 * completes a folder login and checks that exactly that folder was requested, once.
 */
package ru.pelraro.ui.base

import android.app.Activity
import androidx.fragment.app.Fragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.InteractorAccessor

/**
 * A completed folder login reaches the processor, which asks the screen for that folder.
 */
@RunWith(RobolectricTestRunner::class)
class AccessPresenterTest {

    @Test
    fun completedFolderLoginAsksTheScreenForTheFolder() {
        val app = RuntimeEnvironment.getApplication()
        val asked = mutableListOf<MailBoxFolder?>()
        val screen = object : ErrorResolverView {
            override fun getDataManager() = CommonDataManager.from(app)
            override fun getAccountManager() = TODO()
            override fun getContext() = app
            override val isLifecycleResumed = true
            override val isFinishing = false
            override val activity get() = TODO()
            override fun onAccessLost() {}
            override fun requestPermissions(permissionRequest: List<Permission>?) {}
            // Records each request; comparing the whole list below also catches a request made
            // twice.
            override fun requestFolderAccess(folder: MailBoxFolder?) { asked += folder }
            override fun findFragmentByTag(tag: String?): Fragment? = null
            override fun showFragment(fragment: Fragment, tag: String?) {}
            override fun onFolderLoginCancelled(folder: MailBoxFolder) {}
            override fun isActivityOnTop(activity: Activity) = true
        }
        val presenter = AccessPresenter(CompositeAccessProcessor(), InteractorAccessor(CommonDataManager.from(app)), screen)
        val folder = MailBoxFolder("Private", 500002L)

        presenter.onFolderLoginCompleted(folder)

        assertEquals(listOf(folder), asked)
    }
}
