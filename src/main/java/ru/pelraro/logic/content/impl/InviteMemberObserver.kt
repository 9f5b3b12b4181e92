/*
 * Maps an invite future to a Result whose failure is a CallsRepository.Error: OK succeeds, an
 * InviteForbiddenError becomes InviteForbidden with its data, and every other outcome becomes
 * EmptyError.
 */
package ru.pelraro.logic.content.impl

import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseInviteErrorProcessor
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ObservableFuture

class InviteMemberObserver : ObservableFuture.Observer<Any> {

    lateinit var callback: (result: Result<Unit, CallsRepository.Error>) -> Unit

    override fun onCancelled() {
        callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
    }

    override fun onDone(result: Any?) {
        // Branches are checked in order, so a value matching neither OK nor InviteForbiddenError,
        // null included, falls to EmptyError, as do cancellation and onError.
        when (result) {
            is CommandStatus.OK<*> -> callback.invoke(Result.success())
            is CallsResponseInviteErrorProcessor.InviteForbiddenError -> callback.invoke(Result.failureWith(CallsRepository.Error.InviteForbidden(result.data)))
            else -> callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
        }
    }

    override fun onError(exception: Exception?) {
        callback.invoke(Result.failureWith(CallsRepository.Error.EmptyError))
    }
}
