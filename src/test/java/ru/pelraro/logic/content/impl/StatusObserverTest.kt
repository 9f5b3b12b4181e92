/*
 * Collects every Result the observer emits into one list, drives the observer through five
 * outcomes in a fixed order, and compares the whole list at once.
 */
package ru.pelraro.logic.content.impl

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.pelraro.calls.CallsRepository
import ru.pelraro.data.cmd.server.calls.CallsResponseNoRoomAccessProcessor
import ru.pelraro.kit.result.tools.Result
import ru.pelraro.mailbox.cmd.CommandStatus

/** Turns a calls command's outcome into the repository Result for a room action. */
class StatusObserverTest {

    private val results = mutableListOf<Result<CallsRepository.Action, CallsRepository.Error>>()
    /**
     * The callback is set before any onDone call, and each result is appended in call order, so
     * the expected list below is positional.
     */
    private val observer = StatusObserver().apply { callback = { results += it } }

    @Test
    fun okGivesActionNoRoomAccessKeepsReasonAndAnythingElseIsEmptyError() {
        val action = CallsRepository.Action.Call("op", "params", "conv", "caller")
        val noAccess = CallsRepository.Error.NoAccessToRoom("closed")

        observer.onDone(CommandStatus.OK(action))
        observer.onDone(CallsResponseNoRoomAccessProcessor.NO_ACCESS_TO_ROOM(noAccess))
        observer.onDone(CommandStatus.ERROR<Any>())
        observer.onError(RuntimeException())
        observer.onCancelled()

        val empty = Result.failureWith(CallsRepository.Error.EmptyError)
        // An ERROR status, a thrown exception and a cancellation all map to the same EmptyError
        // failure, which is why one empty value stands for the last three entries.
        assertEquals(listOf(Result.successWith(action), Result.failureWith(noAccess), empty, empty, empty), results)
    }
}
