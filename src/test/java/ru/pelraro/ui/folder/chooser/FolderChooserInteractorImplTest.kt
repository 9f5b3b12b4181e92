/*
 * Builds FolderChooserInteractorImpl from a DataManager, a FoldersManager and analytics made with
 * proxies that answer by method name only. It attaches an access invoker that runs each action
 * straight away, then reads the folder ids from the interactor's folders state. The account has
 * inbox, spam and trash but no on-check folder, and the check expects all three, in the account's
 * order.
 */
package ru.pelraro.ui.folder.chooser

import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.child.ParentalMode
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessViewState
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.FoldersManager
import ru.pelraro.logic.content.InteractorAccessInvoker

/**
 * In parent mode the chooser of an account that lacks one of the on-check, spam and trash folders
 * still lists the ones it has.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class FolderChooserInteractorImplTest {

    @Test
    fun parentWithoutOnCheckFolderKeepsSpamAndTrash() {
        val account = listOf(MailBoxFolder("Inbox", 0L), MailBoxFolder("Spam", 950L),
            MailBoxFolder("Trash", MailBoxFolder.trashFolderId()))
        // Any method not named here returns null, so a call whose return type is primitive would
        // throw at the proxy.
        val dataManager = stub(DataManager::class.java) { name ->
            when (name) {
                "getActiveLogin" -> "ann@mail.example"
                "getParentalMode" -> ParentalMode.PARENT
                "getApplicationContext" -> RuntimeEnvironment.getApplication()
                else -> null
            }
        }
        val foldersManager = stub(FoldersManager::class.java) { name -> if (name == "getFolders") account else null }
        // The analytics proxy answers null to every call.
        val interactor = FolderChooserInteractorImpl(dataManager, foldersManager, stub(MailAppAnalytics::class.java) { null })

        // runWithAccess calls the action at once with an empty callback holder, granting access
        // with no check.
        interactor.attach(object : InteractorAccessInvoker {
            override fun runWithAccess(onCancelled: (() -> Boolean)?, onAccessDenied: (() -> Unit)?, action: (AccessCallBackHolder) -> Unit) =
                action(AccessCallBackHolder(null, null))

            override fun applyAccessState(state: AccessViewState) {}
        })

        assertEquals(listOf(0L, 950L, MailBoxFolder.trashFolderId()), interactor.folders.value.folders.map { it.id })
    }

    /**
     * Each call is answered by method name alone, with the arguments ignored; the cast matches
     * because the proxy implements exactly type.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T> stub(type: Class<T>, answer: (String) -> Any?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) } as T
}
