/*
 * Declares a singleton object with no members.
 */
package ru.pelraro.kit.network.tools

object HttpMapper
