/*
 * Sealed base for field mapping errors, so subclasses must stay in this package.
 */
package ru.pelraro.portal.kit.search.offline.mapping

sealed class FieldMappingException(
    message: String,
    exception: Exception? = null
) : RuntimeException(message, exception)
