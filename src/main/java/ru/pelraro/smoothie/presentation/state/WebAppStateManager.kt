/*
 * Declares an empty interface with no members, so implementing it requires no methods.
 */
package ru.pelraro.smoothie.presentation.state

interface WebAppStateManager
