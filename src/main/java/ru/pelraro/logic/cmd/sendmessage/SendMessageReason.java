package ru.pelraro.logic.cmd.sendmessage;

/**
 * Why a letter goes to the server: sent now, saved as a draft, or scheduled for later sending.
 */
public enum SendMessageReason {
    NEW_MAIL,
    DRAFT,
    SCHEDULE
}
