/*
 * Declares an empty class that has no members, state or behaviour.
 */
package ru.pelraro.ui.auth

class PreAuthSuccessOperation
