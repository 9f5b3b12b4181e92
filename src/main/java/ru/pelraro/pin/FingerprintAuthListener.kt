/*
 * Receives fingerprint outcomes from FingerPrintAuthCallback: success, lockout, failed match.
 */
package ru.pelraro.pin

interface FingerprintAuthListener {

    fun onAuthSucceeded()

    fun onTooManyAttempts()

    fun onAuthFailed()

}
