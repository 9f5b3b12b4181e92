/*
 * Builds the header, content and unsubscribe interactors for one account, and sets the opened
 * letter's header directly on the header flow. It then attaches the unsubscribe interactor's scope
 * and runs the paused main looper. The header and content interactors share a scope that is never
 * attached, while the unsubscribe interactor has its own scope, so only its work starts. After
 * idling, the letter's unsubscribe state must be enabled.
 */
package ru.pelraro.ui.fragments.mailbox.mailview.interactor

import android.os.Looper
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.MessageContentRepository
import ru.pelraro.logic.header.HeaderInfoBuilder
import ru.pelraro.march.viewmodel.SharedViewModelScope
import ru.pelraro.ui.fragments.mailbox.mailview.SharedAccessor
import ru.pelraro.util.log.EmptyLogger
import ru.pelraro.utils.Locator

/** The unsubscribe state of an opened letter is worked out (the feature check took the context in an array). */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class UnsubscribeAvailableInteractorTest {

    @Test
    fun openedLetterGetsItsUnsubscribeState() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        app.dataManager.setAccount(MailboxProfile("ann@mail.example"))
        // never attached: the header and content loads stay queued, their flows are set here
        val idle = SharedViewModelScope(Dispatchers.Unconfined)
        val headers = HeaderInfoInteractor(idle, SharedAccessor(), app.dataManager)
        val content = MessageContentInteractor(idle, SharedAccessor(), app.dataManager, app, EmptyLogger(),
            MailAppDependencies.analytics(app), headers,
            MessageContentRepository(app.dataManager, Locator.from(app).locate(RequestArbiter::class.java)))
        val scope = SharedViewModelScope(Dispatchers.Unconfined)
        val unsubscribe = UnsubscribeAvailableInteractor(scope, app.dataManager, app, content, headers)
        // The header is set before the scope is attached, so the unsubscribe interactor already
        // has a letter when its scope starts.
        headers.headerInfoFlow.value = HeaderInfoBuilder.createFromMessage(MailMessage().apply {
            id = "1"; folderId = 0; accountName = "ann@mail.example"
        })
        // Attaching to a throwaway view model starts the scope; idling the main looper then lets
        // its queued work finish before the state is read.
        scope.attach(object : ViewModel() {})
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(unsubscribe.state.value.enabled)
    }
}
