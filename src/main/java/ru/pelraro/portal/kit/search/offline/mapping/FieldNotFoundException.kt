/*
 * Thrown when a required field key is absent from the values map.
 */
package ru.pelraro.portal.kit.search.offline.mapping

class FieldNotFoundException(message: String) : FieldMappingException(message)
