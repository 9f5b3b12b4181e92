/*
 * Reports that the user cancelled ESIA auth on the named screen.
 */
package ru.pelraro.ui.auth.universal.esia

interface UserCancelEsiaAuthDelegate {

    fun cancelEsiaAuth(screen: String)
}
