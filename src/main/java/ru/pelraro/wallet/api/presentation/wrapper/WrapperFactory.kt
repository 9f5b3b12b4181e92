/*
 * Declares an empty factory interface with no members to implement.
 */
package ru.pelraro.wallet.api.presentation.wrapper

interface WrapperFactory {
}
