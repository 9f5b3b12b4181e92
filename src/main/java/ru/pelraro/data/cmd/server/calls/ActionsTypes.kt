package ru.pelraro.data.cmd.server.calls

/**
 * Command names of the calls API room actions ("commands" entries of the room action answer).
 */
internal enum class ActionsTypes(val actionName: String) {
    ACCEPT_CALL("accept_call"),
    ADD_PARTICIPANT("add_participant"),
    CALL("call")
}
