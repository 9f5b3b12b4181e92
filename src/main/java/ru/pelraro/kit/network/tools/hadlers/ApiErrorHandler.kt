/*
 * Declares an error-handler interface with no members, implemented by ApiErrorHandlerImpl.
 */
package ru.pelraro.kit.network.tools.hadlers

interface ApiErrorHandler {
}
