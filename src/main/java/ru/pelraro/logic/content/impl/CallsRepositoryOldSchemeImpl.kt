/*
 * Joins a calls room for a login once a token has been obtained, turning the outcome into a Result
 * for a caller's callback. JoinTokenCallback receives the token request's result and, when a token
 * is present, passes it to executeJoin. executeJoin wraps a V1 join request in an authorized
 * command, runs it on the default executor and observes it on the main thread, so the callback is
 * invoked on the main thread. Every outcome that is not OK, including errors and cancellation,
 * ends in the same EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsAuthProvider
import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomRequest
import ru.pelraro.data.cmd.server.calls.CallsJoinRoomV1Request
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.logic.content.DataManager
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorSelectors
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.serverapi.AuthorizedCommandImpl
import ru.pelraro.serverapi.FolderState

/**
 * The superclass gets the same DataManager and auth provider that the joins here use.
 */
class CallsRepositoryOldSchemeImpl protected constructor(
    private val dataManager: DataManager,
    private val authProvider: CallsAuthProvider
) : CallsRepositoryImpl(dataManager, authProvider) {

    /**
     * Builds the success value of a join; only the token comes from this flow, and the other two
     * fields are passed as blank strings.
     */
    private fun createMemberResult(token: String): CallsRepository.RequestMemberResult {
        return CallsRepository.RequestMemberResult(token, "", "");
    }

    /**
     * Calls callback exactly once, from whichever observer method fires, and never throws errors
     * back to the caller.
     */
    private fun executeJoin(
        login: String,
        folderState: FolderState,
        roomId: String,
        token: String,
        callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit
    ) {
        // The display name for the login goes into the join parameters next to the room and folder
        // state.
        val fullName = dataManager.getDisplayName(login)
        val cmd = CallsJoinRoomV1Request(
            dataManager.applicationContext,
            CallsJoinRoomRequest.Params(roomId, login, fullName, folderState),
            authProvider
        )
        // The raw join request runs inside an authorized command bound to the same login and
        // folder state.
        val command = AuthorizedCommandImpl(
            dataManager.applicationContext,
            cmd,
            login,
            folderState
        )
        command.execute(ExecutorSelectors.defaultSelector())
            .observe(Schedulers.mainThread(), object : ObservableFuture.Observer<Any?> {
                override fun onDone(result: Any?) {
                    callback
                        .invoke(
                            if (result is CommandStatus.OK<*>) {
                                // The token is the one given to this method, not data from the
                                // command status.
                                Result.successWith(createMemberResult(token))
                            } else {
                                Result.failureWith(CallsRepository.Error.EmptyError)
                            }
                        )
                }

                // An exception is not passed on; the caller sees it as EmptyError.
                override fun onError(e: Exception?) {
                    callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
                }

                override fun onCancelled() {
                    callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
                }
            })
    }

    // Joins the room once a token has been received, otherwise reports an empty error.
    private class JoinTokenCallback(
        private val callback: (Result<CallsRepository.RequestMemberResult, CallsRepository.Error>) -> Unit,
        private val impl: CallsRepositoryOldSchemeImpl,
        private val login: String,
        private val folderState: FolderState,
        private val roomId: String
    ) : (Result<CallsRepository.RequestTokenResult, Unit>) -> Unit {

        /**
         * Implements the function type itself, so an instance can be handed to the token request
         * wherever a plain lambda is expected.
         */
        override fun invoke(result: Result<CallsRepository.RequestTokenResult, Unit>) {
            // A failed token request has no success value, so it is reported without sending any
            // join request.
            val token = result.successOrNull()
            if (token == null) {
                callback(Result.failureWith(CallsRepository.Error.EmptyError))
            } else {
                impl.executeJoin(login, folderState, roomId, token.token, callback)
            }
        }
    }
}
