package ru.pelraro.data.cmd.imap.room

/**
 * Where a stored IMAP provider setting came from. Stored by ordinal (see SourceTypeConverter), so
 * the order of the constants must stay.
 */
enum class Source {
    PREDEFINED,
    CONFIG,
    EXTERNAL,
    DEBUG,
}
