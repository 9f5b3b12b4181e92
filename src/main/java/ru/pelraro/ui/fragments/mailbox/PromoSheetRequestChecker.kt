package ru.pelraro.ui.fragments.mailbox

import kotlinx.coroutines.flow.MutableStateFlow
import ru.pelraro.data.cmd.server.GolangUserShortCommand
import ru.pelraro.data.cmd.server.RequestListenerManager
import ru.pelraro.data.cmd.server.UserSecurityCommand
import ru.pelraro.data.cmd.server.UserShortCommand
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Log

/**
 * Tracks, per mailbox account, whether user info and security data have loaded; flags reset only
 * when the account changes, so readiness stays once reached for the same account.
 */
class PromoSheetRequestChecker(
    private val requestListenerManager: RequestListenerManager,
    private val state: MutableStateFlow<PromoState>,
    private val mailboxContext: MailboxContext,
) {

    private var userShortLoaded = false
    private var golangUserLoaded = false
    private var securityLoaded = false
    private var flagsLogin = mailboxContext.profile?.login

    private fun resetFlagsOnAccountChange() {
        val login = mailboxContext.profile?.login
        if (login != flagsLogin) {
            flagsLogin = login
            userShortLoaded = false
            golangUserLoaded = false
            securityLoaded = false
        }
    }

    private val requestListener = object : RequestListenerManager.RequestListener {
        override fun onRequestExecuted(request: NetworkCommand<*, *>, response: RequestListenerManager.ResponseStatus) {
            // Responses for other logins, or after the last sign-out, are ignored.
            if (response.login == mailboxContext.profile?.login) {
                resetFlagsOnAccountChange()

                val requestName = request.javaClass.simpleName
                log.d("onRequestExecuted(request=$requestName)")

                // Matched by simple class name, so subclasses named differently do not count.
                when (requestName) {
                    UserShortCommand::class.java.simpleName -> {
                        userShortLoaded = true
                        updateRequestsReady()
                    }
                    GolangUserShortCommand::class.java.simpleName -> {
                        golangUserLoaded = true
                        updateRequestsReady()
                    }
                    UserSecurityCommand::class.java.simpleName -> {
                        securityLoaded = true
                        updateRequestsReady()
                    }
                }
            }
        }
    }

    private fun updateRequestsReady(): Boolean {
        resetFlagsOnAccountChange()
        // Either user command suffices: e.g. Golang plus security is ready, user short alone is
        // not.
        val areRequestsReady = (userShortLoaded || golangUserLoaded) && securityLoaded
        // Only the empty state moves on: a later request must not override a sheet being shown
        // (it was lost before the view saw it) or one already shown.
        if (areRequestsReady && state.value is PromoState.EmptyPromoState) {
            log.d("requests are ready")
            state.value = PromoState.RequestsCheckedState
        }
        return areRequestsReady
    }

    fun checkRequestsReady() {
        log.d("checkRequestsReady")
        if (updateRequestsReady().not()) {
            log.d("checkRequestsReady() add listener")
            requestListenerManager.addListener(true, requestListener)
        }
    }

    companion object {
        private val log = Log.getLog("PromoSheetRequestChecker")
    }
}
