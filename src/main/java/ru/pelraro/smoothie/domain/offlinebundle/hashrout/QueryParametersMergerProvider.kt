/*
 * Declares an empty singleton object that has no members or behavior.
 */
package ru.pelraro.smoothie.domain.offlinebundle.hashrout

object QueryParametersMergerProvider {
}
