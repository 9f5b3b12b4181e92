/*
 * Thrown when a present field value fails to parse, keeping the cause.
 */
package ru.pelraro.portal.kit.search.offline.mapping

class FieldInvalidFormatException(message: String, exception: Exception) : FieldMappingException(message, exception)
