package ru.pelraro.pin.check

/**
 * Outcome of comparing an entered PIN with the stored one. ERROR: the stored PIN could not be
 * read (for example, its key is gone), which is not a wrong attempt.
 */
enum class CheckPinStatus {
    VALID,
    INVALID,
    ERROR
}
