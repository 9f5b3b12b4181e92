package ru.pelraro.logic.cmd.sendmessage;

/**
 * Abstract with no members. It is separate from SendMessageState.SERVER_ERROR.
 */
public abstract class ServerErrorState {
}
