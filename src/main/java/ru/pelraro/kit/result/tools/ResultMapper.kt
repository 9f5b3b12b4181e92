/*
 * Declares an empty singleton object with no members.
 */
package ru.pelraro.kit.result.tools

object ResultMapper
