/*
 * Plain exception type with no message or cause of its own.
 */
package ru.pelraro.error

class NetworkConnectionException : Exception()
