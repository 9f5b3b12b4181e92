/*
 * A thread whose run method throws a RemoteException at once, so starting it ends the thread with
 * an uncaught exception.
 */
package ru.pelraro.ui.fragments.settings

class ThreadException : Thread() {
    override fun run() {
        RemoteExceptionThrower().throwRemoteException()
    }
}
