package ru.pelraro.utils.json.modifier

/**
 * A JSON key appeared twice with the same priority, so neither value can win.
 */
class DuplicateKeyException(val key: String) : RuntimeException("Duplicate key: $key")
