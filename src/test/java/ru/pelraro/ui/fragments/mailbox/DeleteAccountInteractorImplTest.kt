/*
 * Drives the delete-account interactor through a fake repository whose answer can be swapped
 * between calls, and a network check that reads a mutable flag. Each outcome is read from the
 * interactor's state, event and progress flows. Every call runs inside runBlocking and the fake
 * answers synchronously, so each assertion sees the flows as the preceding call left them. The
 * first test takes one account through a request, a failed confirm, a good confirm and an offline
 * request; the second feeds answers without the code details.
 */
package ru.pelraro.ui.fragments.mailbox

import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.NetworkManager
import ru.pelraro.logic.content.RequestError

/**
 * Delete account: a confirmed deletion signs the account out locally before reporting it
 * deleted; used-up attempts drop the pending code; offline nothing is sent.
 */
class DeleteAccountInteractorImplTest {

    /** The account server: answers each step with [answer]; records the local logout. */
    private class ServerRepository(var answer: (DeleteAccountRepository.Listener) -> Unit) : DeleteAccountRepository {
        /**
         * Each repository call adds one entry here, and the confirm entry carries its account,
         * token and code, so a test can check what was sent and in which order.
         */
        val calls = mutableListOf<String>()
        override suspend fun requestDeleteAccount(accessCallBackHolder: AccessCallBackHolder, account: String, callback: DeleteAccountRepository.Listener) {
            calls += "request"; answer(callback)
        }
        override suspend fun requestMakeCall(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String, callback: DeleteAccountRepository.Listener) {
            calls += "call"; answer(callback)
        }
        override suspend fun confirmDeleteAccount(accessCallBackHolder: AccessCallBackHolder, account: String, regTokenId: String, code: String, callback: DeleteAccountRepository.Listener) {
            calls += "confirm $account $regTokenId $code"; answer(callback)
        }
        override fun logoutAccount(account: String, listener: DataManager.LogoutLastAccountListener) {
            // Calls the logout listener at once, so a confirmed deletion can finish inside the
            // same suspended call.
            calls += "logout $account"; listener.onLogout(null, true)
        }
    }

    /**
     * An error whose message resource id and error code are both 7; that 7 comes back in the
     * ErrorOccurred event together with the type's name.
     */
    private class Error(private val type: RequestError.Type) : RequestError {
        override fun getType() = type
        override fun getMessageResId() = 7
        override fun getErrorCode() = 7
        override fun getName() = type.name
    }

    private var online = true
    /**
     * A proxy that answers every analytics call with null, so the interactor can report events
     * without any tracker behind it.
     */
    private val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MailAppAnalytics::class.java)) { _, _, _ -> null } as MailAppAnalytics
    private val holder = AccessCallBackHolder(null, null)

    @Test
    fun deletionFlowLogsOutOnConfirmResetsOnAttemptsExceededAndSendsNothingOffline() = runBlocking {
        val repository = ServerRepository { it.onSuccess("reg-token", 6, 60) }
        val interactor = DeleteAccountInteractorImpl(repository, object : NetworkManager {
            override fun isNetworkAvailable() = online
        }, analytics)

        interactor.makeDeleteCall(holder, "ann@mail.example")
        assertEquals(DeleteAccountState.WaitingConfirmCodeInSms("reg-token", 6, 60), interactor.state.value)

        repository.answer = { it.onError(Error(RequestError.Type.ATTEMPTS_EXCEEDED)) }
        interactor.confirmDeleteAccount(holder, "reg-token", "ann@mail.example", "000000")
        assertEquals(DeleteAccountEvent.ErrorOccurred(7, "ATTEMPTS_EXCEEDED"), interactor.eventFlow.value)
        assertEquals(DeleteAccountState.DefaultState, interactor.state.value)
        assertFalse(interactor.progressFlow.value)

        repository.answer = { it.onSuccess() }
        interactor.confirmDeleteAccount(holder, "reg-token", "ann@mail.example", "123456")
        assertEquals(DeleteAccountEvent.AccountDeleted(true), interactor.eventFlow.value)
        assertEquals("logout ann@mail.example", repository.calls.last())

        // Offline: the network flag goes false and the call log is cleared, so the empty-list
        // check below shows that no repository call was made.
        online = false
        repository.calls.clear()
        interactor.makeDeleteCall(holder, "ann@mail.example")
        assertEquals(DeleteAccountEvent.RequestDeleteAccountError, interactor.eventFlow.value)
        assertEquals(emptyList<String>(), repository.calls)
    }

    @Test
    fun anAnswerWithoutTheCodeDetailsEndsTheProgress() = runBlocking {
        // Every answer is a success with all three values null, which must leave the interactor
        // neither in progress nor waiting for a code.
        val repository = ServerRepository { it.onSuccess(null, null, null) }
        val interactor = DeleteAccountInteractorImpl(repository, object : NetworkManager {
            override fun isNetworkAvailable() = online
        }, analytics)

        interactor.makeDeleteCall(holder, "ann@mail.example")
        assertEquals(DeleteAccountState.DefaultState, interactor.state.value)
        assertFalse(interactor.progressFlow.value)

        // The call request gets the same all-null answer and must also end in DefaultState with
        // progress off.
        interactor.requestMakeCall(holder, "ann@mail.example", "reg-token")
        assertEquals(DeleteAccountState.DefaultState, interactor.state.value)
        assertFalse(interactor.progressFlow.value)
    }
}
