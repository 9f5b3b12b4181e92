package ru.pelraro.mailbox.cmd;

/**
 * Order in which queued commands leave a prioritised pool: HIGH first, LOW last.
 */
public enum Priority {
    HIGH,
    MEDIUM,
    LOW
}
