package ru.pelraro.logic.cmd.sendmessage;

/**
 * Abstract with no members. It is separate from SendMessageState.SENDING_EXCEPTION_ERROR.
 */
public abstract class SendingExceptionErrorState {
}
