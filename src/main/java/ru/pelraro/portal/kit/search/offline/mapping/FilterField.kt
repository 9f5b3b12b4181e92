/*
 * Declares an empty internal object with no members of its own.
 */
package ru.pelraro.portal.kit.search.offline.mapping

internal object FilterField
