/*
 * Contract for noting an autologin, with an account count defaulting to 1, and later passing snack
 * data to a lifecycle-bound callback.
 */
package ru.pelraro.credentialsexchanger.autologin

import androidx.lifecycle.LifecycleOwner

internal interface AutoLoginSnackShowDelegate {
    fun setWasAutologin(accountsCount: Int = 1)
    fun showSnack(lifecycle: LifecycleOwner, activeLogin: String?, onSigned: (AutologinSnackData) -> Unit)
}
