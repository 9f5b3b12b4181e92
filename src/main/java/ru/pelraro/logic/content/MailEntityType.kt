package ru.pelraro.logic.content

/**
 * Kind of mail entity a stored reference points at.
 */
enum class MailEntityType {
    MESSAGE,
    THREAD,
    META_THREAD
}
