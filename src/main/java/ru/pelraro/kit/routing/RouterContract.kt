/*
 * Declares an empty singleton object with no members.
 */
package ru.pelraro.kit.routing

object RouterContract
