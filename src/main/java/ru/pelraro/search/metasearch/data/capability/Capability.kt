package ru.pelraro.search.metasearch.data.capability

/**
 * What the search of a host app can find and offer. Screens pass capabilities by ordinal, so
 * new constants go at the end.
 */
enum class Capability {
    MAIL,
    CLOUD,
    CONTACTS,
    SITES,
    SUGGESTS,
    AUTO_COMPLETE_SUGGESTS,
    SPELLCHECKER,
    MAIL_HISTORY,
    WEB_HISTORY,
    MAIL_MULTISELECT
}
