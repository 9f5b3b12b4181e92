/*
 * Throws an android.os.RemoteException every time throwRemoteException is called.
 */
package ru.pelraro.ui.fragments.settings

import android.os.RemoteException

class RemoteExceptionThrower {

    fun throwRemoteException() {
        throw RemoteException()
    }
}
